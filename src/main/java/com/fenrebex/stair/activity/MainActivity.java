/*
 * Hosts the app's two main pages, HomeFragment and MineFragment, in a ViewPager, with two bottom
 * tabs whose icons are tinted to mark the current page. On creation it restores a saved login
 * token and refreshes the user's profile through LoginUtil. It then asks the server for an
 * announcement and for the latest version, showing a dialog for each when warranted. Each time the
 * screen resumes, it checks whether notifications are allowed and keeps at most one prompt open
 * until they are.
 */
package com.fenrebex.stair.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.adapter.VPMainAdapter;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.bean.NoticeBean;
import com.fenrebex.stair.bean.UpdateBean;
import com.fenrebex.stair.dialog.NoticeDialog;
import com.fenrebex.stair.dialog.StairDialog;
import com.fenrebex.stair.dialog.UpdateDialog;
import com.fenrebex.stair.fragment.HomeFragment;
import com.fenrebex.stair.fragment.MineFragment;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.SystemUtil;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity{

    /**
     * ButterKnife.bind in onCreate fills these fields, so they are null until that call.
     */
    @BindView(R.id.vpMain)
    ViewPager vpMain;
    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;
    @BindView(R.id.iv_home)
    ImageView homeIv;
    @BindView(R.id.iv_mine)
    ImageView mineIv;
    /**
     * Non-null only while the notification prompt is tracked, so checkPermission can avoid opening
     * a second one.
     */
    private StairDialog stairDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        initViewData();
    }

    public void initViewData() {
        // Tints the tabs for page 0 before the adapter is set, matching the ViewPager's initial
        // page.
        reset(0);

        List<Fragment> fragments = new LinkedList<>();
        fragments.add(new HomeFragment());
        fragments.add(new MineFragment());
        vpMain.setAdapter(new VPMainAdapter(getSupportFragmentManager(), fragments));

        ll1.setOnClickListener(v -> {
            vpMain.setCurrentItem(0);
            reset(0);
        });

        ll2.setOnClickListener(v -> {
            vpMain.setCurrentItem(1);
            reset(1);
        });

        // With only two pages, a limit of 1 keeps both fragments alive instead of recreating them
        // on each switch.
        vpMain.setOffscreenPageLimit(1);
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping fires this as well, so the tab tint follows pages changed by gesture as
                // well as by tab tap.
                reset(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Reads the same person/token preference that LoginActivity writes. An empty or missing
        // token means no saved session, so no profile request is made.
        String token = SPManager.readString("person", "token");
        if (!TextUtils.isEmpty(token)) {
            StairApplication.token = token;
            LoginUtil.getUserInfo(this);
        }
        notice();
        update();
    }

    private void reset(int pos){
        // Every call first applies the page-0 tint, so any position other than 0 or 1 leaves the
        // home icon highlighted.
        homeIv.setColorFilter(getResources().getColor(R.color.gold));
        mineIv.setColorFilter(getResources().getColor(R.color.darkGray));
        switch (pos){
            case 0:
                homeIv.setColorFilter(getResources().getColor(R.color.gold));
                mineIv.setColorFilter(getResources().getColor(R.color.darkGray));
                break;
            case 1:
                // For example, reset(1) ends with home in darkGray and mine in gold.
                homeIv.setColorFilter(getResources().getColor(R.color.darkGray));
                mineIv.setColorFilter(getResources().getColor(R.color.gold));
                break;
        }
    }

    /**
     * 公告
     */
    private void notice() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The request is posted with no body, and a failure only gets the default handling, so
        // nothing is shown when it fails.
        client.post(this, Constants.NOTICE, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                NoticeBean bean = new Gson().fromJson(response.toString(), NoticeBean.class);
                // The announcement shows only when the code is 200, data is present and isEnable
                // equals 1.
                if (200 == bean.getCode()) {
                    if (bean.getData() != null && bean.getData().getIsEnable() == 1) {
                        NoticeDialog noticeDialog = new NoticeDialog(MainActivity.this, bean.getData().getNoticeContent());
                        noticeDialog.show();
                        // The window background is cleared after show(), so only the dialog's own
                        // layout is drawn.
                        noticeDialog.getWindow().setBackgroundDrawable(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 升级
     */
    private void update() {
        AsyncHttpClient client = new AsyncHttpClient();
        // Also posted with no body, and a failure likewise shows nothing.
        client.post(this, Constants.VERSION, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                UpdateBean bean = new Gson().fromJson(response.toString(), UpdateBean.class);
                if (200 == bean.getCode()) {
                    int versionNum = AppUtils.getAppVersionCode();
                    // Compares the server's integer version number with the installed version
                    // code. For example, 12 against an installed 11 shows the dialog, while 11 or
                    // lower shows nothing.
                    if (bean.getData().getVersionNum() > versionNum) {
                        UpdateDialog updateDialog = new UpdateDialog(MainActivity.this, bean.getData().getUpdateContent(), bean.getData().getVersion());
                        // Touches outside the dialog do not dismiss the update prompt.
                        updateDialog.setCanceledOnTouchOutside(false);
                        updateDialog.show();
                        updateDialog.getWindow().setBackgroundDrawable(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 检查通知权限
     */
    private void checkPermission() {
        // Runs on every resume, so returning from the settings screen re-evaluates the permission.
        if (!NotificationManagerCompat.from(this).areNotificationsEnabled()) {
            // If a prompt is already tracked, nothing new is created.
            if (null == stairDialog) {
                stairDialog = new StairDialog(this
                        , 1
                        , getString(R.string.tips)
                        , getString(R.string.set_notice_permission)
                        , getString(R.string.cancel)
                        , getString(R.string.go_set));
                // The right button opens settings without dismissing, so the prompt stays until a
                // resume finds notifications enabled.
                stairDialog.setOnRightClickListener(() -> SystemUtil.openNotificationSettingsForApp(this));
                stairDialog.setOnLeftClickListener(() -> {
                    stairDialog.dismiss();
                    stairDialog = null;
                });
                // Back presses and outside touches cannot close it. Only the left button, or a
                // later resume with notifications allowed, removes it.
                stairDialog.setCancelable(false);
                stairDialog.setCanceledOnTouchOutside(false);
                stairDialog.show();
            }
        } else {
            // Once notifications are allowed, an open prompt is closed and the field cleared, so a
            // later revocation can show a fresh prompt.
            if (null != stairDialog && stairDialog.isShowing()) {
                stairDialog.dismiss();
                stairDialog = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermission();
    }
}
