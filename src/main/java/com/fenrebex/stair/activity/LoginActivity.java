/*
 * Signs a user in with a phone-number account and password, then loads the user's profile before
 * closing. The form can be prefilled from the launching intent or from the registration screen's
 * result. A login tap goes through validateLoginData, and then login posts the credentials. On a
 * success code, login keeps the returned token in StairApplication.token and in SPManager.
 * getUserInfo then sends that token as a header to fetch the profile, stores it through LoginUtil,
 * posts a LoginEvent on EventBus and finishes with Constants.SUCCESS as the result.
 */
package com.fenrebex.stair.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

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
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    /**
     * initView assigns these view references. onCreate calls it before initData and initListener
     * because both of those read these fields.
     */
    private ImageView backIv;
    private EditText accountEt, passwordEt;
    private Button loginBtn;
    private TextView forgetPasswordTv, registerTv, userAgreementTv, privacyPolicyTv;
    private CheckBox agreementCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.iv_back);
        accountEt = findViewById(R.id.et_account);
        passwordEt = findViewById(R.id.et_password);
        loginBtn = findViewById(R.id.btn_login);
        forgetPasswordTv = findViewById(R.id.tv_forget_password);
        registerTv = findViewById(R.id.tv_register);
        userAgreementTv = findViewById(R.id.tv_user_agreement);
        privacyPolicyTv = findViewById(R.id.tv_privacy_policy);
        agreementCb = findViewById(R.id.cb_agreement);
    }

    private void initData() {
        // Either extra may be absent. A null or empty value leaves its field untouched, so only
        // supplied values prefill the form.
        String account = getIntent().getStringExtra("account");
        String password = getIntent().getStringExtra("password");
        if (!TextUtils.isEmpty(account)) {
            accountEt.setText(account);
        }
        if (!TextUtils.isEmpty(password)) {
            passwordEt.setText(password);
        }
    }

    private void initListener() {
        backIv.setOnClickListener(v -> finish());
        loginBtn.setOnClickListener(v -> {
            String account = accountEt.getText().toString();
            String password = passwordEt.getText().toString();
            // Nothing is sent when validation fails, because validateLoginData has already shown
            // the reason as a toast.
            if (validateLoginData(account, password)) {
                login(account, password);
            }
        });
        forgetPasswordTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, ChangePasswordActivity.class);
            startActivity(intent);
        });
        registerTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, RegisterActivity.class);
            // onActivityResult matches request code 1001 to copy the new account's credentials
            // back into the form.
            startActivityForResult(intent, 1001);
        });
        userAgreementTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", ResourcesManager.getString(R.string.user_agreement));
            intent.putExtra("url", Constants.USER_AGREEMENT);
            startActivity(intent);
        });
        privacyPolicyTv.setOnClickListener(v -> {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("title", ResourcesManager.getString(R.string.privacy_policy));
            intent.putExtra("url", Constants.PRIVACY_POLICY);
            startActivity(intent);
        });
    }

    /**
     * 校验登录数据
     */
    private boolean validateLoginData(String account, String password) {
        // Checks run in a fixed order, and the first failure shows its toast and returns false, so
        // each tap shows at most one message.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_account));
            return false;
        }
        // The account must be exactly 11 characters and begin with "1". For example, "12345678901"
        // passes, while "1234567890" (10 characters) or "22345678901" fails. The remaining
        // characters are not checked.
        if (!account.startsWith("1") || account.length() != 11) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_correct_account));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_password));
            return false;
        }
        // The agreement box is checked last, so input errors are reported before the agreement
        // prompt.
        if (!agreementCb.isChecked()) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.agree_login));
            return false;
        }
        return true;
    }

    /**
     * 登录
     */
    private void login(String account, String password) {
        // If this pre-check returns false, the request is abandoned before any JSON is built.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("phone", account);
            jsonObject.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity httpEntity = JsonUtil.Json2Entity(jsonObject);
        AsyncHttpClient client = new AsyncHttpClient();
        // AsyncHttpClient timeouts are in milliseconds, so this allows 3 seconds.
        client.setTimeout(3000);
        client.post(this, Constants.LOGIN, httpEntity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Both callbacks dismiss the loading dialog, so it closes whatever the outcome.
                DialogUtil.dismissLoadingDialog();
                try {
                    // The server message is toasted before the code is checked, so it appears on
                    // both success and rejection. A missing msg key throws here and skips the
                    // token handling.
                    ToastUtils.showShort(response.getString("msg"));
                    if (response.getInt("code") == Constants.SUCCESS) {
                        // The token is kept both in memory and under the person/token preference,
                        // which MainActivity reads at start-up to restore the session.
                        String token = response.getJSONObject("data").getString("token");
                        StairApplication.token = token;
                        SPManager.save("person", "token", token);
                        // The profile request is chained here, so the screen closes only after the
                        // profile has also loaded.
                        getUserInfo(LoginActivity.this, token);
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
     * 获取用户信息
     */
    private void getUserInfo(Context context, String token) {
        if (!NetworkUtil.preHandleRequest(context, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("version", AppUtils.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity httpEntity = JsonUtil.Json2Entity(jsonObject);
        AsyncHttpClient client = new AsyncHttpClient();
        // The token travels as a request header, while the body carries only the app's version
        // name.
        client.addHeader("token", token);
        client.setTimeout(3000);
        client.post(context, Constants.GET_USER_INFO, httpEntity, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    // Any code other than 200 shows the server message and leaves the user on this
                    // screen, with the token from login still saved.
                    if (response.getInt("code") == 200) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        PersonBean personBean = new PersonBean();
                        personBean.setPhone(jsonObject.getString("phone"));
                        personBean.setName(jsonObject.getString("name"));
                        personBean.setIsVip(jsonObject.getInt("isVip"));
                        personBean.setVipExpirationTime(jsonObject.getString("vipExpirationTime"));
                        // The profile is stored before LoginEvent is posted. The result is set
                        // before finish(), so the caller receives Constants.SUCCESS.
                        LoginUtil.setPerson(personBean);
                        EventBus.getDefault().post(new LoginEvent());
                        setResult(Constants.SUCCESS);
                        finish();
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A malformed profile, such as a missing field or a non-integer isVip, clears
                    // the login through LoginUtil.logout and reports the failure.
                    e.printStackTrace();
                    LoginUtil.logout();
                    ToastUtils.showShort(ResourcesManager.getString(R.string.get_user_info_failed));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // Network or HTTP errors only close the loading dialog, and the token saved by
                // login stays in place.
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a registration result with Constants.SUCCESS fills the form. It is expected to
        // carry account and password extras, which overwrite whatever the fields held.
        if (requestCode == 1001 && resultCode == Constants.SUCCESS) {
            String account = data.getStringExtra("account");
            String password = data.getStringExtra("password");
            accountEt.setText(account);
            passwordEt.setText(password);
        }
    }
}
