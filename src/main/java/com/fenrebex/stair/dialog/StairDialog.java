/*
 * Shows a two-button dialog whose content depends on type. Type 1 shows a title, body and button
 * labels supplied by the caller. Type 2 shows a fixed explanation of stair step ranges read
 * through SPManager, with close and custom buttons and an extra note. The strings are read only in
 * onCreate, so they must be passed at construction. The two-argument constructor leaves them null,
 * and type 2 does not use them. Button taps go to left and right listeners the caller sets.
 */
package com.fenrebex.stair.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;

public class StairDialog extends AlertDialog {
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.tv_body)
    TextView bodyTv;
    @BindView(R.id.tv_supplement)
    TextView supplementTv;
    @BindView(R.id.tv_left)
    TextView leftTv;
    @BindView(R.id.tv_right)
    TextView rightTv;
    @BindView(R.id.v_center_line)
    View centerLineView;
    /**
     * Only 1 and 2 fill views. Any other value keeps the layout's default views and texts and
     * still wires the buttons.
     */
    private int type;
    private String title, body, leftStr, rightStr;
    private OnRightClickListener rightListener;
    private OnLeftClickListener leftListener;
    private Context mContext;

    public StairDialog(Context context, int type, String title, String body, String leftStr, String rightStr) {
        super(context);
        this.mContext = context;
        this.type = type;
        this.title = title;
        this.body = body;
        this.leftStr = leftStr;
        this.rightStr = rightStr;
    }

    public StairDialog(Context context, int type) {
        super(context);
        this.mContext = context;
        this.type = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_stair);
        ButterKnife.bind(this);
        initViewData();
    }

    private void initViewData() {
        // There is no default branch, so an unknown type shows whatever the layout defines.
        switch (type) {
            case 1:
                titleTv.setVisibility(View.VISIBLE);
                bodyTv.setVisibility(View.VISIBLE);
                centerLineView.setVisibility(View.VISIBLE);
                titleTv.setText(title);
                bodyTv.setText(body);

                leftTv.setText(leftStr);
                rightTv.setText(rightStr);
                break;
            case 2: // 步高说明
                titleTv.setVisibility(View.VISIBLE);
                bodyTv.setVisibility(View.VISIBLE);
                supplementTv.setVisibility(View.VISIBLE);
                centerLineView.setVisibility(View.VISIBLE);
                titleTv.setText("计算说明");
                // Built from the stored ranges. For example, minimum 15, maximum 18 and standard
                // 16 for height give "踏步高：15cm-18cm，优选16cm", followed by the width line and a line
                // saying height wins when both cannot be met.
                bodyTv.setText("踏步高：" + SPManager.getMinStepHeight() + "cm-" + SPManager.getMaxStepHeight() + "cm，优选" + SPManager.getStandardStepHeight() + "cm\n"
                        + "踏步宽：" + SPManager.getMinStepWidth() + "cm-" + SPManager.getMaxStepWidth() + "cm，优选" + SPManager.getStandardStepWidth() + "cm\n"
                        + "两条件不能同时满足时以踏步高标准为准");
                supplementTv.setText("注意：以上区间适用绝大多数场景，特殊场景的踏步宽高区间可开通会员后自行设置。");

                leftTv.setText(ResourcesManager.getString(R.string.close));
                rightTv.setText(ResourcesManager.getString(R.string.custom));
                break;
        }
        // Attached for every type. Both listeners must be set before a tap, because each lambda
        // calls its listener directly.
        leftTv.setOnClickListener(v -> leftListener.onLeftClick());
        rightTv.setOnClickListener(v -> rightListener.onRight());
    }

    public void setOnRightClickListener(OnRightClickListener rightListener) {
        this.rightListener = rightListener;
    }

    public interface OnRightClickListener {
        void onRight();
    }

    public void setOnLeftClickListener(OnLeftClickListener leftListener) {
        this.leftListener = leftListener;
    }

    public interface OnLeftClickListener {
        void onLeftClick();
    }
}
