/*
 * Shows a membership purchase dialog. On creation it requests the goods list and fills in the
 * price views, lets the user pick a payment channel, and on the buy tap posts an order whose
 * returned data goes to Alipay or WeChat through PayUtil. Payment outcomes reach payHandler, which
 * on success re-fetches the user profile, saves it through LoginUtil and closes the dialog. goods
 * and payMethod are the shared state: loadGoodsData sets goods, the channel rows set payMethod,
 * and openVip reads both, so a purchase depends on the goods request having filled goods first.
 */
package com.fenrebex.stair.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.activity.WebActivity;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.bean.GoodsBean;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.utils.DialogUtil;
import com.fenrebex.stair.utils.JsonUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.NetworkUtil;
import com.fenrebex.stair.utils.PayUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.fenrebex.stair.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通会员
 */

public class OpenVipDialog extends Dialog {
    Activity mContext;
    /**
     * Set from the last element of the goods list and null until loadGoodsData parses one; openVip
     * sends its id.
     */
    private GoodsBean goods;
    private ImageView closeIv;
    private TextView priceTv, originalPriceTv, vipAgreementTv, buyTv;
    private LinearLayout zfbLl, wxLl;
    private ImageView zfbIv, wxIv;
    /**
     * 0 means Alipay and 1 means WeChat; it is sent as paymentMethod and picks how the order
     * response is parsed. As an int field it starts at 0, so the Alipay branch is used until the
     * WeChat row is tapped.
     */
    private int payMethod;

    public OpenVipDialog(Activity context) {
        super(context);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_open_vip);
        closeIv = findViewById(R.id.iv_close);
        priceTv = findViewById(R.id.tv_price);
        originalPriceTv = findViewById(R.id.tv_original_price);
        vipAgreementTv = findViewById(R.id.tv_vip_agreement);
        zfbLl = findViewById(R.id.ll_zfb);
        wxLl = findViewById(R.id.ll_wx);
        zfbIv = findViewById(R.id.iv_zfb);
        wxIv = findViewById(R.id.iv_wx);
        buyTv = findViewById(R.id.tv_buy);
        // The views must be looked up before initData, because the goods request callback writes
        // into priceTv and originalPriceTv.
        initData();
        initListener();
    }

    private void initData() {
        loadGoodsData();
        // The strike-through flag sits on the view's paint, so it also applies to the text the
        // goods callback writes later.
        originalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initListener() {
        closeIv.setOnClickListener(v -> dismiss());
        // Opens the agreement page in WebActivity, passing the title and URL as the extras it
        // reads.
        vipAgreementTv.setOnClickListener(v -> {
            ActivityUtils.startActivity(new Intent(mContext, WebActivity.class)
                    .putExtra("title", ResourcesManager.getString(R.string.vip_agreement))
                    .putExtra("url", Constants.VIP_AGREEMENT));
        });
        zfbLl.setOnClickListener(v -> {
            // The two rows act as a radio pair: each tap sets payMethod and swaps the selected and
            // unselected icons on both rows.
            payMethod = 0;
            zfbIv.setImageResource(R.drawable.ic_selected);
            wxIv.setImageResource(R.drawable.ic_not_select);
        });
        wxLl.setOnClickListener(v -> {
            payMethod = 1;
            wxIv.setImageResource(R.drawable.ic_selected);
            zfbIv.setImageResource(R.drawable.ic_not_select);
        });
        buyTv.setOnClickListener(v -> openVip());
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the dialog. what 1
     * carries the Alipay result map from PayUtil.aliPay, and what 2 is posted by openVip after
     * WeChat pay starts.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                String resultInfo;
                // msg.obj must be a String map with resultStatus and memo keys, and resultStatus
                // must parse as an int or parseInt throws.
                HashMap<String, String> mapResult = (HashMap<String, String>) msg.obj;
                String resultString = mapResult.get("resultStatus");
                int resultStatus = Integer.parseInt(resultString);
                String memo = mapResult.get("memo");
                switch (resultStatus) {
                    // 判断resultStatus 为9000则代表支付成功
                    case 9000:
                        // Success changes nothing locally. The profile refresh's callback stores
                        // the person and closes the dialog.
                        getUserInfo(mContext, StairApplication.token);
                        break;
                    case 4000:
                        // 该笔订单支付失败
                        resultInfo = "购买失败" + memo;
                        ToastUtils.showShort(resultInfo);
                        break;
                    case 6001:
                        // 该笔订单取消支付
                        resultInfo = "购买取消";
                        ToastUtils.showShort(resultInfo);
                        break;
                    case 6002:
                        // 6002 and every unlisted status show the same text as 4000. For example,
                        // a memo of "x" toasts "购买失败x".
                        resultInfo = "购买失败" + memo;
                        ToastUtils.showShort(resultInfo);
                        break;
                    default:
                        resultInfo = "购买失败" + memo;
                        ToastUtils.showShort(resultInfo);
                        break;
                }
            } else if (msg.what == 2) {
                // Registers a callback with WXPayEntryActivity. Only errCode 10002 triggers the
                // profile refresh, and any other code is ignored here.
                WXPayEntryActivity.getResponseBody(errCode -> {
                    if (errCode == 10002) {
                        getUserInfo(mContext, StairApplication.token);
                    }
                });
            }
        }
    };

    private void loadGoodsData() {
        // A false return aborts the request. Both the success and failure callbacks call
        // DialogUtil.dismissLoadingDialog.
        if (!NetworkUtil.preHandleRequest(mContext, ResourcesManager.getString(R.string.requesting))) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // The same type value 2 is also sent with the OPEN_VIP order request.
            jsonObject.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(jsonObject);
        AsyncHttpClient client = new AsyncHttpClient();
        // Timeout in milliseconds, 3 seconds.
        client.setTimeout(3000);
        client.post(mContext, Constants.GET_GOODS_LIST, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    // The HTTP status is not checked. The body's code must be 200, otherwise the
                    // server's msg is toasted.
                    if (response.getInt("code") == 200) {
                        JSONArray jsonArray = response.getJSONArray("data");
                        if (null != jsonArray && jsonArray.length() > 0) {
                            // Each element overwrites goods and both price texts, so with two
                            // items goods ends up as the second. An empty array leaves goods
                            // unchanged, and a missing data key throws JSONException, which is
                            // caught and printed.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                goods = (GoodsBean) JsonUtil.toBean(jsonArray.getJSONObject(i), new GoodsBean());
                                priceTv.setText(goods.getPrice());
                                // For example, an original price of "98" is shown as "(原价￥98元)".
                                originalPriceTv.setText("(原价￥" + goods.getOriginalPrice() + "元)");
                            }
                        }
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException | IllegalAccessException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    private void openVip() {
        if (!NetworkUtil.preHandleRequest(mContext, ResourcesManager.getString(R.string.requesting))) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // Requires goods to have been filled by loadGoodsData.
            jsonObject.put("id", goods.getId());
            jsonObject.put("type", 2);
            jsonObject.put("paymentMethod", payMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(jsonObject);
        AsyncHttpClient client = new AsyncHttpClient();
        // The order endpoint is called with the session token from StairApplication as a header.
        client.addHeader("token", StairApplication.token);
        client.setTimeout(3000);
        client.post(mContext, Constants.OPEN_VIP, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    if (response.getInt("code") == 200) {
                        // data is read as a string first. For Alipay that string is the order info
                        // handed to the SDK. For WeChat the same key is read again as an object
                        // holding partnerId, prepayId, nonceStr, timestamp and sign.
                        String orderString = response.getString("data");
                        if (null != orderString && orderString.length() > 0) {
                            if (payMethod == 0) {
                                PayUtil.aliPay(mContext, orderString, payHandler);
                            } else {
                                JSONObject jObject = response.getJSONObject("data");
                                String partnerid = jObject.getString("partnerId");
                                String prepayid = jObject.getString("prepayId");
                                String noncestr = jObject.getString("nonceStr");
                                String timestamp = jObject.getString("timestamp");
                                String sign = jObject.getString("sign");
                                PayUtil.wechatPay(mContext, partnerid, prepayid, noncestr, timestamp, sign);
                                // Posted once the WeChat payment has been started, so payHandler
                                // registers its result callback with WXPayEntryActivity.
                                payHandler.sendEmptyMessage(2);
                            }
                        }
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * Posts the app version name with the token. On code 200 it builds a PersonBean from phone,
     * name, isVip and vipExpirationTime and stores it through LoginUtil. Any missing field throws
     * JSONException, so nothing is stored and the dialog stays open.
     */
    private void getUserInfo(Context context, String token) {
        if (!NetworkUtil.preHandleRequest(context, ResourcesManager.getString(R.string.requesting))) return;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", AppUtils.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(jsonObject);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", token);
        client.setTimeout(3000);
        client.post(context, Constants.GET_USER_INFO, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    if (response.getInt("code") == 200) {
                        JSONObject dataObj = response.getJSONObject("data");
                        PersonBean personBean = new PersonBean();
                        personBean.setPhone(dataObj.getString("phone"));
                        personBean.setName(dataObj.getString("name"));
                        personBean.setIsVip(dataObj.getInt("isVip"));
                        personBean.setVipExpirationTime(dataObj.getString("vipExpirationTime"));
                        LoginUtil.setPerson(personBean);
                        // Runs only after the new profile has been saved, so the dialog closes
                        // with the VIP state already updated.
                        OpenVipDialog.this.dismiss();
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On failure the loading state is cleared but the purchase dialog stays open.
                DialogUtil.dismissLoadingDialog();
            }
        });
    }
}
