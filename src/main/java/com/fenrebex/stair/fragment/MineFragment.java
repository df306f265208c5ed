/*
 * Shows the user's profile page: avatar, name, VIP badge and expiry, a banner ad, and entries that
 * open other screens. initViewData registers with EventBus and requests the ad, initListeners
 * wires the clicks, and loginState reads the current user from LoginUtil, stores it in person and
 * redraws the profile views. loginState runs whenever the page becomes visible, after a LoginEvent
 * and after logout, and the click handlers' login checks read the person it last stored. onDestroy
 * unregisters from EventBus and releases the ad.
 */
package com.fenrebex.stair.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.activity.CustomSizeActivity;
import com.fenrebex.stair.activity.FeedbackActivity;
import com.fenrebex.stair.activity.LoginActivity;
import com.fenrebex.stair.activity.OpenVipActivity;
import com.fenrebex.stair.activity.ServiceActivity;
import com.fenrebex.stair.activity.SettingActivity;
import com.fenrebex.stair.activity.WebActivity;
import com.fenrebex.stair.base.BaseFragment;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.event.LoginEvent;
import com.fenrebex.stair.utils.DensityUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.fenrebex.stair.utils.glide.ImageLoad;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment {

    private LinearLayout userLl;
    private ImageView userHeadIv;
    private TextView userNameTv;
    private TextView vipExpirationTimeTv;
    private ImageView vipIv;
    private FrameLayout fl_ad;

    private LinearLayout customSizeLL;
    private LinearLayout openVipLL;
    private LinearLayout feedbackLL;
    private LinearLayout privacyPolicyLL;

    private LinearLayout userAgreementLL;
    private LinearLayout customerServiceLl;

    private LinearLayout logoutLL;
    private TextView versionTv;

    /**
     * User value stored by loginState; null means logged out. The click handlers read this field
     * instead of asking LoginUtil, so it is only as current as the last loginState call.
     */
    private PersonBean person;
    private TTAdNative mTTAdNative;
    private TTNativeExpressAd mTTAd;

    @Override
    public void initViews(View view) {
        userLl = view.findViewById(R.id.ll_user);
        userHeadIv = view.findViewById(R.id.iv_user_head);
        userNameTv = view.findViewById(R.id.tv_user_name);
        vipExpirationTimeTv = view.findViewById(R.id.tv_vip_expiration_time);
        vipIv = view.findViewById(R.id.iv_vip);

        customSizeLL = view.findViewById(R.id.ll_custom_size);
        openVipLL = view.findViewById(R.id.ll_open_vip);
        feedbackLL = view.findViewById(R.id.ll_feedback);
        customerServiceLl = view.findViewById(R.id.ll_customer_service);
        privacyPolicyLL = view.findViewById(R.id.ll_privacy_policy);
        userAgreementLL = view.findViewById(R.id.ll_user_agreement);
        logoutLL = view.findViewById(R.id.ll_logout);
        versionTv = view.findViewById(R.id.tv_version);
        fl_ad = view.findViewById(R.id.fl_ad);
    }

    @Override
    public void initViewData() {
        // No LoginEvent reaches onLoginEvent before this registration; onDestroy undoes it.
        EventBus.getDefault().register(this);
        //step1:创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());

        //加载广告并展示
        loadAd();
    }


    @Override
    public void initListeners() {
        super.initListeners();
        // The version label is set once, from the installed app's version name.
        versionTv.setText("当前版本:" + AppUtils.getAppVersionName());
        // Logged-out users go to login and logged-in users go to settings; the choice depends on
        // person as loginState last set it.
        userLl.setOnClickListener(view -> {
            if (!checkIsLogin()) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            } else {
                startActivity(new Intent(getActivity(), SettingActivity.class));
            }
        });

        // Unlike the user row, a logged-out tap here also shows a toast and starts login for a
        // result with request code 100.
        customSizeLL.setOnClickListener(view -> {
            if (!checkIsLogin()) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.login_first));
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
            } else {
                startActivity(new Intent(getActivity(), CustomSizeActivity.class));
            }
        });

        openVipLL.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), OpenVipActivity.class));
        });

        feedbackLL.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), FeedbackActivity.class));
        });

        customerServiceLl.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), ServiceActivity.class));
        });

        // Both policy rows open the same web screen and differ only in the title and url extras.
        privacyPolicyLL.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), WebActivity.class)
                    .putExtra("title", ResourcesManager.getString(R.string.privacy_policy))
                    .putExtra("url", Constants.PRIVACY_POLICY));
        });

        userAgreementLL.setOnClickListener(view -> {
            startActivity(new Intent(getActivity(), WebActivity.class)
                    .putExtra("title", ResourcesManager.getString(R.string.user_agreement))
                    .putExtra("url", Constants.USER_AGREEMENT));
        });

        // After LoginUtil.logout, loginState reads the user again, so the page shows whatever
        // LoginUtil now returns before the toast appears.
        logoutLL.setOnClickListener(view -> {
            LoginUtil.logout();
            loginState();
            ToastUtils.showShort(ResourcesManager.getString(R.string.logout_success));
        });

    }


    @Override
    public int setView() {
        return R.layout.fragment_mine;
    }


    /**
     * Same banner request as the home page but without setNativeAdType; the height is screen width
     * × 45 / 300, e.g. 360 dp wide gives 54 dp.
     */
    private void loadAd(){
        Log.i("TAG", "loadAd: =======穿山甲版本号=======" + TTAdSdk.getAdManager().getSDKVersion());

        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidthDp(),DensityUtil.getScreenWidthDp() * 45f / 300)//期望模板广告view的size,单位dp
                .setAdCount(3) //请求广告数量
                .build();

        //step5:请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i("TAG", "onError: ========code错误码======" + code + "=======message错误信息======" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // Logs the count (0 for null) and returns, leaving any earlier ad in place.
                if (ads == null || ads.size() == 0){
                    Log.i("TAG", "onNativeExpressAdLoad: =============" + (ads == null ? 0 : ads.size()));
                    return;
                }

                // Keeps only the first of up to three requested ads; its callbacks are bound
                // before render so onRenderSuccess can insert its view.
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(60 * 1000/2);  //广告每30秒轮播刷新一次
                bindAdListener(mTTAd);
                mTTAd.render();//调用render进行渲染，在onRenderSuccess()回调中获取view，并在addView()添加进布局中
            }
        });
    }


    /**
     * On render success the rendered view replaces fl_ad's content, a dislike choice empties
     * fl_ad, and only download-type ads get a download listener, whose callbacks do nothing.
     */
    public void bindAdListener(TTNativeExpressAd ad){
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
            }

            @Override
            public void onAdShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
            }

            @Override
            public void onRenderSuccess(View view, float width, float height){
                //返回view的宽高 单位 dp
                fl_ad.removeAllViews(); //移除
                // Clearing first keeps fl_ad to one ad view if render succeeds more than once.
                fl_ad.addView(view);//添加
            }
        });

                //设置dislike弹窗
        ad.setDislikeCallback(getActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                //用户选择不喜欢原因后，移除广告展示
                fl_ad.removeAllViews();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onShow() {
            }
        });
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }


    /**
     * True only when loginState last found a user; before loginState has run, it returns false.
     */
    private boolean checkIsLogin() {
        return person == null ? false : true;
    }

    /**
     * A missing user counts as non-VIP, and only isVip == 1 counts as VIP.
     */
    private boolean checkIsVip() {
        return person != null && person.getIsVip() == 1;
    }

    /**
     * Refreshes the profile each time the page becomes visible, so a login or VIP change made on
     * another screen shows up here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            loginState();
        }
    }

    /**
     * Reads the stored isAdOpen flag and the current user, then sets the profile views for either
     * the logged-in or the logged-out case.
     */
    public void loginState() {
        boolean isAdOpen = SPManager.readBoolean("calculate", "isAdOpen", false);
        person = LoginUtil.getPerson();
        if (person != null) {
            logoutLL.setVisibility(View.VISIBLE);
            // A null or empty avatar path falls back to the default drawable.
            if (person.getHeadPortraitPath() != null && !person.getHeadPortraitPath().isEmpty()) {
                ImageLoad.load(userHeadIv, person.getHeadPortraitPath());
            } else {
                ImageLoad.load(userHeadIv, R.drawable.user_head_default);
            }
            userNameTv.setText(person.getName());

            // Expiry text is set only for VIP users: the value 永久会员 is shown as is, and any other
            // value gets the 到期时间： prefix.
            if (person.isVip == 1) {
                vipExpirationTimeTv.setVisibility(View.VISIBLE);
                if ("永久会员".equals(person.getVipExpirationTime())) {
                    vipExpirationTimeTv.setText(person.getVipExpirationTime());
                } else {
                    vipExpirationTimeTv.setText("到期时间：" + person.getVipExpirationTime());
                }
            }
            vipIv.setVisibility(person.isVip == 1 ? View.VISIBLE : View.GONE);

            // As on the home page, ad visibility changes only when isAdOpen is true: hidden for
            // VIP, shown otherwise.
            if(isAdOpen) {
                fl_ad.setVisibility(person.isVip == 1 ? View.GONE : View.VISIBLE);
            }

        } else {
            // Logged-out state: default avatar, the login string as the name, VIP views hidden,
            // and the ad frame shown when ads are enabled.
            logoutLL.setVisibility(View.GONE);
            ImageLoad.load(userHeadIv, R.drawable.user_head_default);
            userNameTv.setText(R.string.login);
            vipIv.setVisibility(View.GONE);
            vipExpirationTimeTv.setVisibility(View.GONE);
            if(isAdOpen) {
                fl_ad.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After unregistering, a LoginEvent no longer calls loginState on this fragment; any held
        // ad is then released.
        EventBus.getDefault().unregister(this);
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }

    /**
     * Delivered on the main thread because loginState updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent loginEvent) {
        loginState();
    }

}
