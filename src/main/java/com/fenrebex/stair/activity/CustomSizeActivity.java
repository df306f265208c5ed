/*
 * Edits the four bounds used for step calculation (minimum and maximum step height and width),
 * prefilled from SPManager. Saving needs all four fields filled, each minimum no greater than its
 * maximum, a logged-in person and VIP status. Only then are the values written to the calculate
 * store, the result is set to Constants.SUCCESS and the screen closes. Any failed check shows a
 * toast and leaves the stored values as they were.
 */
package com.fenrebex.stair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.dialog.OpenVipDialog;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;

public class CustomSizeActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.tv_save)
    TextView saveTv;
    @BindView(R.id.et_min_height)
    EditText minHeightEt;
    @BindView(R.id.et_max_height)
    EditText maxHeightEt;
    @BindView(R.id.et_min_width)
    EditText minWidthEt;
    @BindView(R.id.et_max_width)
    EditText maxWidthEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_size);
        ButterKnife.bind(this);
        initViews();
        initListener();
    }

    /**
     * Shows the currently stored bounds so the user edits from the values now in use.
     */
    private void initViews() {
        minHeightEt.setText(String.valueOf(SPManager.getMinStepHeight()));
        maxHeightEt.setText(String.valueOf(SPManager.getMaxStepHeight()));
        minWidthEt.setText(String.valueOf(SPManager.getMinStepWidth()));
        maxWidthEt.setText(String.valueOf(SPManager.getMaxStepWidth()));
    }

    private void initListener() {
        saveTv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(minHeightEt.getText().toString())
                    || TextUtils.isEmpty(maxHeightEt.getText().toString())
                    || TextUtils.isEmpty(minWidthEt.getText().toString())
                    || TextUtils.isEmpty(maxWidthEt.getText().toString())) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.custom_value_valid_notice));
                return;
            }
            int minHeight = Integer.parseInt(minHeightEt.getText().toString());
            int maxHeight = Integer.parseInt(maxHeightEt.getText().toString());
            int minWidth = Integer.parseInt(minWidthEt.getText().toString());
            int maxWidth = Integer.parseInt(maxWidthEt.getText().toString());
            // Equal bounds pass: a minimum and maximum height of 150 and 150 is valid, while 160
            // and 150 is refused.
            if (minHeight > maxHeight) {
                ToastUtils.showShort("最小台阶高度不能小于最大台阶高度");
                return;
            }
            if (minWidth > maxWidth) {
                ToastUtils.showShort("最小台阶宽度不能小于最大台阶宽度");
                return;
            }
            // Login and VIP are checked only after the value checks pass. A user who is not logged
            // in is sent to LoginActivity, and one whose getIsVip() is 0 sees the OpenVipDialog;
            // nothing is saved in either case.
            PersonBean person = LoginUtil.getPerson();
            if (person == null) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.login_first));
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (person.getIsVip() == 0) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.open_vip_function));
                new OpenVipDialog(this).show();
                return;
            }
            // Each bound is saved under its own key in the calculate group.
            SPManager.save("calculate", "minStepHeight", Integer.parseInt(minHeightEt.getText().toString()));
            SPManager.save("calculate", "maxStepHeight", Integer.parseInt(maxHeightEt.getText().toString()));
            SPManager.save("calculate", "minStepWidth", Integer.parseInt(minWidthEt.getText().toString()));
            SPManager.save("calculate", "maxStepWidth", Integer.parseInt(maxWidthEt.getText().toString()));
            ToastUtils.showShort(ResourcesManager.getString(R.string.save_success));
            // The calling screen receives Constants.SUCCESS as the result code, so it can tell a
            // save from a plain back press.
            setResult(Constants.SUCCESS);
            finish();
        });
        backIv.setOnClickListener(v -> finish());
    }
}
