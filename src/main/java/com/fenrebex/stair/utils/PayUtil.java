/*
 * Starts the two payment flows. Alipay runs its blocking payV2 call on a new thread and sends the
 * result map back as a message with what 1. WeChat Pay fills a PayReq from server-supplied order
 * fields and sends it through the registered app API.
 */
package com.fenrebex.stair.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.fenrebex.stair.base.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PayUtil {
    /**
     * 支付宝支付，结果以 what == 1 发给 handler
     */
    public static void aliPay(Activity activity, String orderInfo, Handler handler) {
        // payV2 blocks until the user finishes, so it runs off the main thread; the handler brings
        // the result back to whichever thread owns its looper.
        new Thread(() -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        }).start();
    }

    /**
     * 微信支付
     */
    public static void wechatPay(Context context, String partnerId, String prepayId, String nonceStr, String timestamp, String sign) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.WX_APP_ID);
        api.registerApp(Constants.WX_APP_ID);
        PayReq req = new PayReq();
        req.appId = Constants.WX_APP_ID;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        // Fixed package value WeChat app payments use; the remaining fields come from the caller
        // unchanged.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = nonceStr;
        req.timeStamp = timestamp;
        req.sign = sign;
        api.sendReq(req);
    }
}
