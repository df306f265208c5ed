/*
 * Shows the signed-in user's membership status, lists three membership plans priced by the server,
 * and runs a purchase through Alipay or WeChat Pay. onCreate binds views, registers for EventBus,
 * fetches plan prices and renders the login state. The click listeners only record the chosen plan
 * in goodsId and the payment channel in payMethod. The buy button sends both to the order
 * endpoint, and its reply goes to the payment SDK. Results come back through payHandler, and a
 * successful payment calls getUserInfo, which caches the new profile, broadcasts LoginEvent and
 * closes the screen.
 */
package com.fenrebex.stair.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.bean.PersonBean;
import com.fenrebex.stair.event.LoginEvent;
import com.fenrebex.stair.utils.DialogUtil;
import com.fenrebex.stair.utils.JsonUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.NetworkUtil;
import com.fenrebex.stair.utils.PayUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.fenrebex.stair.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenVipActivity extends AppCompatActivity {

    @BindView(R.id.tv_phone)
    TextView phoneTv;               // 手机号
    @BindView(R.id.tv_vip_time)
    TextView vipTimeTv;             // vip到期时间
    @BindView(R.id.tv_vip_agreement)
    TextView vipAgreementTv;        // 会员协议
    @BindView(R.id.ll_month_vip)
    LinearLayout monthVipLl;        // 月度会员
    @BindView(R.id.ll_year_vip)
    LinearLayout yearVipLl;         // 年度会员
    @BindView(R.id.ll_permanent_vip)
    LinearLayout permanentVipLl;    // 永久会员
    @BindView(R.id.tv_month_price)
    TextView monthPriceTv;               // 月度会员价格
    @BindView(R.id.tv_year_price)
    TextView yearPriceTv;                // 年度会员价格
    @BindView(R.id.tv_permanent_price)
    TextView permanentPriceTv;           // 永久会员价格
    @BindView(R.id.tv_month_original_price)
    TextView monthOriginalPriceTv;       // 月度会员原价
    @BindView(R.id.tv_year_original_price)
    TextView yearOriginalPriceTv;        // 年度会员原价
    @BindView(R.id.tv_permanent_original_price)
    TextView permanentOriginalPriceTv;   // 永久会员原价
    @BindView(R.id.rl_zfb)
    RelativeLayout zfbRl;           // 支付宝
    @BindView(R.id.rl_wx)
    RelativeLayout wxRl;            // 微信
    @BindView(R.id.iv_back)
    ImageView backIv;               // 返回
    @BindView(R.id.iv_zfb)
    ImageView zfbIv;                // 支付宝选中
    /**
     * Check mark for the WeChat option; each payment listener shows its own mark and hides the
     * other one.
     */
    @BindView(R.id.iv_wx)
    ImageView wxIv;
    @BindView(R.id.tv_buy)
    TextView buyTv;                 // 立即开通

    /**
     * Cached profile from LoginUtil, refreshed by loginState; null means no user is signed in, and
     * the buy button then opens the login screen instead of ordering.
     */
    private PersonBean person;
    /**
     * Sent as "id" to the order endpoint; only the three plan listeners set it, and it is never
     * taken from the goods list the server returns.
     */
    private int goodsId = 2;    // 支付商品ID   默认是永久vip的Id                     9 ：月度        10 ：年度
    /**
     * Sent as "paymentMethod", and it also decides how the order reply is read: 0 passes data to
     * Alipay as a string, 1 reads it as an object of WeChat parameters. As an int field it starts
     * at 0.
     */
    private int payMethod;      // 支付方式                                          0：支付宝       1微信

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_vip);

        ButterKnife.bind(this);
        // EventBus keeps each registered subscriber until it is unregistered, which onDestroy
        // does; registering here lets onLoginEvent receive posts, including the one getUserInfo
        // sends.
        EventBus.getDefault().register(this);

        initData();
        initListener();
    }

    private void initData() {
        // The price request runs asynchronously, so loginState renders the cached profile without
        // waiting for it.
        loadGoodsData();
        loginState();

        // Draws the three original-price labels struck through, so they read as the old price
        // beside the server's current price.
        monthOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        yearOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        permanentOriginalPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initListener() {
        backIv.setOnClickListener(v -> finish());

        vipAgreementTv.setOnClickListener(v ->
                startActivity(new Intent(this, WebActivity.class)
                        .putExtra("title", ResourcesManager.getString(R.string.vip_agreement))
                        .putExtra("url", Constants.VIP_AGREEMENT)));

        // Each plan listener highlights its own row, resets the other two to the plain background
        // and stores that plan's fixed id; when buying, only goodsId is read, not the backgrounds.
        monthVipLl.setOnClickListener(v -> {
            monthVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item_selected));
            yearVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            permanentVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            goodsId = 9;
        });
        yearVipLl.setOnClickListener(v -> {
            monthVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            yearVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item_selected));
            permanentVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            goodsId = 10;
        });
        permanentVipLl.setOnClickListener(v -> {
            monthVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            yearVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item));
            permanentVipLl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_goods_item_selected));
            goodsId = 2;
        });

        // The payment listeners work like the plan ones: set payMethod, then swap the check marks
        // and the backgrounds.
        zfbRl.setOnClickListener(v -> {
            payMethod = 0;
            zfbIv.setVisibility(View.VISIBLE);
            wxIv.setVisibility(View.GONE);

            zfbRl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_pay_method_selected));
            wxRl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_pay_method));
        });
        wxRl.setOnClickListener(v -> {
            payMethod = 1;
            wxIv.setVisibility(View.VISIBLE);
            zfbIv.setVisibility(View.GONE);

            wxRl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_pay_method_selected));
            zfbRl.setBackground(ResourcesManager.getDrawable(R.drawable.bg_pay_method));
        });

        buyTv.setOnClickListener(v -> {
            // person is only updated by loginState, so after a login elsewhere this check passes
            // once a LoginEvent has refreshed it.
            if (person == null) {
                ToastUtils.showShort(ResourcesManager.getString(R.string.login_first));
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                openVip();
            }
        });
    }

    /**
     * Picks one of three states from the expiry text. Empty means no membership, and the button
     * reads buy now. The exact text 永久会员 is shown as is, with the button hidden. Anything else is
     * shown after a label, with the button offering renewal. When signed out only the two labels
     * change, and the buy button keeps the visibility it had.
     */
    private void loginState() {
        person = LoginUtil.getPerson();
        if (person != null) {
            phoneTv.setText(person.getPhone());
            if (TextUtils.isEmpty(person.getVipExpirationTime())) {
                vipTimeTv.setText("暂未开通会员服务");
                buyTv.setVisibility(View.VISIBLE);
                buyTv.setText(R.string.buy_now);
            } else if ("永久会员".equals(person.getVipExpirationTime())) {
                vipTimeTv.setText(person.getVipExpirationTime());
                buyTv.setVisibility(View.GONE);
            } else {
                vipTimeTv.setText("到期时间:" + person.getVipExpirationTime());
                buyTv.setVisibility(View.VISIBLE);
                buyTv.setText(R.string.renew);
            }
        } else {
            phoneTv.setText("暂未登录");
            vipTimeTv.setText("暂未开通会员服务");
        }
    }

    /**
     * 加载商品数据
     */
    private void loadGoodsData() {
        // When preHandleRequest returns false no request is sent, so the price labels keep their
        // layout text.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }

        JSONObject map = new JSONObject();
        try {
            // The same type value 2 is sent with the order request in openVip.
            map.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(map);

        AsyncHttpClient client = new AsyncHttpClient();
        // The timeout is in milliseconds, so the request gives up after three seconds and ends in
        // onFailure, which only dismisses the loading dialog.
        client.setTimeout(3000);
        client.post(this, Constants.GET_GOODS_LIST, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                DialogUtil.dismissLoadingDialog();
                try {
                    // Rows are matched to plans by position, not by id: index 0 fills the month
                    // labels, 1 the year labels, 2 the permanent labels, and further rows are
                    // ignored. With only two rows the permanent labels keep their previous text.
                    // An originalPrice of "30" becomes "￥30元", while price is shown unchanged. A
                    // missing field raises JSONException, which is only printed, and rows already
                    // applied stay on screen.
                    if (object.getInt("code") == 200) {
                        JSONArray goodsList = object.getJSONArray("data");

                        if (goodsList.length() > 0) {
                            for (int i = 0; i < goodsList.length(); i++) {
                                if (i == 0) {
                                    monthPriceTv.setText(goodsList.getJSONObject(i).getString("price"));
                                    monthOriginalPriceTv.setText("￥" + goodsList.getJSONObject(i).getString("originalPrice") + "元");
                                } else if (i == 1) {
                                    yearPriceTv.setText(goodsList.getJSONObject(i).getString("price"));
                                    yearOriginalPriceTv.setText("￥" + goodsList.getJSONObject(i).getString("originalPrice") + "元");
                                } else if (i == 2) {
                                    permanentPriceTv.setText(goodsList.getJSONObject(i).getString("price"));
                                    permanentOriginalPriceTv.setText("￥" + goodsList.getJSONObject(i).getString("originalPrice") + "元");
                                }
                            }
                        }
                    } else {
                        ToastUtils.showShort(object.getString("msg"));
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
     *      开通会员接口
     */
    private void openVip(){
        // Same guard as in loadGoodsData: a false result means no order is sent.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }

        JSONObject map = new JSONObject();
        try {
            map.put("id", goodsId);
            map.put("type", 2);
            map.put("paymentMethod", payMethod);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(map);

        AsyncHttpClient client = new AsyncHttpClient();
        // The order request is authorized by the token held in StairApplication; getUserInfo is
        // later passed the same value.
        client.addHeader("token", StairApplication.token);
        client.setTimeout(3000);
        client.post(this, Constants.OPEN_VIP, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                DialogUtil.dismissLoadingDialog();
                try {
                    if (object.getInt("code") == 200) {
                        // getString gives the value's text form, so the non-empty check covers
                        // both the Alipay order string and the WeChat object; the WeChat branch
                        // then reads data again as an object.
                        String data = object.getString("data");
                        if (data != null && data.length() > 0) {
                            if(payMethod == 0){
                                // payHandler is passed along so results can reach handleMessage,
                                // where message 1 expects a map with resultStatus and memo.
                                PayUtil.aliPay(OpenVipActivity.this, data, payHandler);
                            } else {
                                JSONObject wxObj = object.getJSONObject("data");
                                String partnerId = wxObj.getString("partnerId");
                                String prepayId = wxObj.getString("prepayId");
                                String nonceStr = wxObj.getString("nonceStr");
                                String timestamp = wxObj.getString("timestamp");
                                String sign = wxObj.getString("sign");
                                PayUtil.wechatPay(OpenVipActivity.this, partnerId, prepayId, nonceStr, timestamp, sign);
                                // Message 2 makes the handler register a callback with
                                // WXPayEntryActivity for the WeChat result. It is posted right
                                // after the payment is launched, before the user has paid.
                                payHandler.sendEmptyMessage(2);
                            }
                        }
                    } else {
                        ToastUtils.showShort(object.getString("msg"));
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
     * 用于handler向主线程发送信号
     */
    private final Handler payHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if(msg.what == 1){
                HashMap<String, String> map = (HashMap<String, String>) msg.obj;
                // resultStatus must be a decimal string, because parseInt throws on null or other
                // text. 9000 refreshes the profile and 6001 shows a cancel toast. Any other value
                // shows the failure toast with memo appended, so memo "x" gives "购买失败x".
                int resultStatus = Integer.parseInt(map.get("resultStatus"));
                String resultMemo = map.get("memo");
                switch (resultStatus) {
                    case 9000:  //交易成功
                        getUserInfo(OpenVipActivity.this, StairApplication.token);
                        break;
                    case 6001:
                        ToastUtils.showShort("购买取消");
                        break;
                    default:
                        ToastUtils.showShort("购买失败" + resultMemo);
                        break;
                }
            }else if(msg.what == 2){
                // Only reply code 10002 refreshes the profile; any other code is dropped without a
                // message.
                WXPayEntryActivity.getResponseBody(code -> {
                    if(code == 10002){
                        getUserInfo(OpenVipActivity.this, StairApplication.token);
                    }
                });
            }
        }
    };

    /**
     * 重新获取用户信息，更新缓存
     * @param token 用户Token
     */
    private void getUserInfo(Context context, String token) {
        if (!NetworkUtil.preHandleRequest(context, ResourcesManager.getString(R.string.requesting))) {
            return;
        }

        JSONObject map = new JSONObject();
        try {
            // The app's version name is the only body field; the caller's token goes in the
            // header.
            map.put("version", AppUtils.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpEntity entity = JsonUtil.Json2Entity(map);
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("token", token);
        client.setTimeout(3000);
        client.post(context, Constants.GET_USER_INFO, entity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject object) {
                super.onSuccess(statusCode, headers, object);
                DialogUtil.dismissLoadingDialog();
                try {
                    if (object.getInt("code") == 200) {
                        JSONObject dataObject = object.getJSONObject("data");

                        // The cached profile is replaced with a fresh PersonBean parsed from the
                        // server's data, not merged into the old one.
                        LoginUtil.setPerson(new Gson().fromJson(dataObject.toString(), PersonBean.class));

                        // This activity's own onLoginEvent receives the event as well as other
                        // subscribers; finish then closes the screen after a successful refresh.
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                    } else {
                        ToastUtils.showShort(object.getString("msg"));

                        // A non-200 reply shows its message and then clears the login cache, so a
                        // failed refresh after payment signs the user out.
                        LoginUtil.logout();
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
     * ThreadMode.MAIN delivers on the main thread, which loginState needs because it updates
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(LoginEvent event) {
        loginState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the register in onCreate, so EventBus stops delivering to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
