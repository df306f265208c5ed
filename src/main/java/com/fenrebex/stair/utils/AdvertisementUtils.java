/*
 * Loads a banner express ad through TTAdSdk and shows it in a caller-supplied FrameLayout.
 * loadBanner sends the slot request. When ads arrive, it takes the first one, binds listeners
 * through bindAdListener and then calls render(). The ad's view reaches the screen only in
 * onRenderSuccess, which swaps it into the container. Load errors and empty results are only
 * logged, so the container keeps whatever it held before.
 */
package com.fenrebex.stair.utils;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class AdvertisementUtils {
    public static void loadBanner(String bannerId, Context context, FrameLayout mFrame) {
        // Requests up to three banner ads for bannerId, with deep links allowed and an accepted
        // express view size of 640 by 55; only the first ad returned is used.
        TTAdSdk.getAdManager()
                .createAdNative(context)
                .loadBannerExpressAd(new AdSlot.Builder()
                                .setCodeId(bannerId)
                                .setSupportDeepLink(true)
                                .setExpressViewAcceptedSize(640, 55)
                                .setNativeAdType(AdSlot.TYPE_BANNER)
                                .setAdCount(3)
                                .build(),
                        new TTAdNative.NativeExpressAdListener() {

                            @Override
                            public void onError(int code, String message) {
                                Log.i("TAG", "onError: ========code错误码======" + code + "=======message错误信息======" + message);
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // A null or empty list logs a count of 0 and returns, leaving the
                                // container as it was.
                                if (ads == null || ads.size() == 0) {
                                    Log.i("TAG", "onNativeExpressAdLoad: =============" + (ads == null ? 0 : ads.size()));
                                    return;
                                }
                                TTNativeExpressAd mTTAd = ads.get(0);
                                mTTAd.setSlideIntervalTime(30 * 1000);
                                // Listeners are bound before render() so that the render result
                                // reaches the interaction listener that fills the container.
                                bindAdListener(mTTAd, mFrame, context);
                                mTTAd.render();
                            }
                        });
    }


    /**
     * The interaction listener's only effect is to show the ad's view in mExpressContainer after a
     * successful render; the click, show and render-failure callbacks do nothing.
     */
    public static void bindAdListener(TTNativeExpressAd ad, FrameLayout mExpressContainer, Context context) {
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
            public void onRenderSuccess(View view, float width, float height) {
                // Clearing first means each successful render replaces the previous child instead
                // of stacking views in the frame.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
            }
        });
        // Only ads of the download interaction type get a download listener, and every callback in
        // it is empty.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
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
}
