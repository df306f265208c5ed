/*
 * Shows the home page: a two-column grid of calculator entries built from a shared image array and
 * a string array of titles, plus a banner ad slot. initViews must run before initViewData, which
 * fills the list once, attaches the adapter, creates the ad client and requests a banner. The
 * loaded banner renders asynchronously, and its view goes into fl_ad only in onRenderSuccess.
 * Whether fl_ad is shown depends on a stored flag and on the logged-in user's VIP status, and the
 * kept ad in mTTAd is released in onDestroy.
 */
package com.fenrebex.stair.fragment;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrebex.stair.R;
import com.fenrebex.stair.adapter.MainAdapter;
import com.fenrebex.stair.base.BaseFragment;
import com.fenrebex.stair.base.Data;
import com.fenrebex.stair.bean.MainBean;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.utils.DensityUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.SPManager;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    private RecyclerView calculatorRv;
    private FrameLayout fl_ad;

    /**
     * Lives as long as the fragment, not the view, which is why loadData skips refilling when the
     * list is not empty.
     */
    private List<MainBean> data = new ArrayList<>();

    private TTAdNative mTTAdNative;
    /**
     * Ad kept from the last successful load; null until then, which onDestroy checks.
     */
    private TTNativeExpressAd mTTAd;

    @Override
    public void initViews(View v) {
        calculatorRv = v.findViewById(R.id.rv_calculator);
        fl_ad =  v.findViewById(R.id.fl_ad);
    }

    @Override
    public void initViewData() {
        // Fills data before the adapter is built, so the adapter has the full list on first
        // layout.
        loadData();

        MainAdapter adapter = new MainAdapter(getContext(), data);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        calculatorRv.setLayoutManager(manager);
        calculatorRv.setAdapter(adapter);
        // With nested scrolling off, the grid does not pass its scroll events to a
        // nested-scrolling parent.
        calculatorRv.setNestedScrollingEnabled(false);

        //step1:创建TTAdNative对象，用于调用广告请求接口
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(getActivity());

        //加载广告并展示
        loadAd();

        // Ad frame visibility changes only when the stored isAdOpen flag is true: hidden for VIP
        // users (isVip == 1), shown for non-VIP and logged-out users. With the flag false, fl_ad
        // keeps whatever visibility the layout gave it.
        if(SPManager.readBoolean("calculate", "isAdOpen", false)) {
            PersonBean person = LoginUtil.getPerson();
            if (person != null) {
                fl_ad.setVisibility(person.isVip == 1 ? View.GONE : View.VISIBLE);
            } else {
                fl_ad.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void initListeners() {
        super.initListeners();

    }

    @Override
    public int setView() {
        return R.layout.fragment_home;
    }


    /**
     * Returns early on a non-empty list so repeated calls do not duplicate entries. Titles are
     * paired by index with Data.outsideImg, so the titles array needs at least as many items, or
     * titles[i] throws ArrayIndexOutOfBoundsException.
     */
    public void loadData() {
        if (data.size() > 0) {
            return;
        }

        String[] titles = getResources().getStringArray(R.array.titles);
        MainBean bean;
        for (int i = 0; i < Data.outsideImg.length; i++) {
            bean = new MainBean();
            bean.setSrc(Data.outsideImg[i]);
            bean.setTitle(titles[i]);
            data.add(bean);
        }
    }


    /**
     * Requests banner ads sized to the screen width, with height = width × 45 / 300, so a 360 dp
     * wide screen asks for a 360 × 54 dp view; results arrive later in the listener.
     */
    private void loadAd(){
        Log.i("TAG", "loadAd: =======穿山甲版本号=======" + TTAdSdk.getAdManager().getSDKVersion());

        //step3:创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(DensityUtil.getScreenWidthDp(),DensityUtil.getScreenWidthDp() * 45f / 300)//期望模板广告view的size,单位dp
                .setNativeAdType(AdSlot.TYPE_BANNER)
                .setAdCount(3) //请求广告数量
                .build();

        //step5:请求广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // Load failures are only logged; fl_ad is left as it was.
                Log.i("TAG", "onError: ========code错误码======" + code + "=======message错误信息======" + message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves mTTAd unchanged; up to three ads are requested but
                // only the first is used.
                if (ads == null || ads.isEmpty()){
                    return;
                }
                mTTAd = ads.get(0);
                mTTAd.setSlideIntervalTime(60 * 1000/2);  //广告每30秒轮播刷新一次
                bindAdListener(mTTAd);
                mTTAd.render();//调用render进行渲染，在onRenderSuccess()回调中获取view，并在addView()添加进布局中
            }
        });
    }



    /**
     * Attaches the render and dislike callbacks, plus download callbacks for download-type ads;
     * the load callback calls it before render() so that onRenderSuccess is in place when
     * rendering finishes.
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
                // Clearing first keeps fl_ad to a single ad view if render succeeds more than
                // once.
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
            public void onCancel() {}

            @Override
            public void onShow() {}
        });
        // Only download-type ads get a download listener, and every callback in it is empty.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mTTAd stays null if no ad ever loaded, hence the check.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
    }
}
