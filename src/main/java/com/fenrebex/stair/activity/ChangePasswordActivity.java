/*
 * Lets a user reset an account password by phone: the entered number is checked, a verification
 * code is requested from the server, and the code plus a new password are posted back. While a
 * code request is out, the code button is disabled, and a 60-second CountDownTimer then shows the
 * seconds left on it. The timer's onFinish is also called directly to re-enable the button when
 * the server rejects the request or the call fails. After a successful reset, onSubmitted opens
 * LoginActivity with the phone and new password. Both URLs and the success step are protected
 * methods, so a subclass can run the same flow against other endpoints.
 */
package com.fenrebex.stair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.utils.DialogUtil;
import com.fenrebex.stair.utils.JsonUtil;
import com.fenrebex.stair.utils.NetworkUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {
    private ImageView backIv;
    private EditText accountEt, verificationCodeEt, passwordEt;
    private Button verificationCodeBtn, forgetBtn;
    /**
     * Created in initListener and then used by the code click handler, both code response handlers
     * and onDestroy, so initListener must run before any of them.
     */
    private CountDownTimer codeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        initView();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.iv_back);
        accountEt = findViewById(R.id.et_account);
        verificationCodeEt = findViewById(R.id.et_verification_code);
        passwordEt = findViewById(R.id.et_password);
        verificationCodeBtn = findViewById(R.id.btn_verification_code);
        forgetBtn = findViewById(R.id.btn_forget);
    }

    private void initListener() {
        backIv.setOnClickListener(v -> finish());
        verificationCodeBtn.setOnClickListener(v -> {
            String account = accountEt.getText().toString();
            if (validatePhone(account)) {
                getForgetCode(account);
            }
        });
        forgetBtn.setOnClickListener(v -> {
            String account = accountEt.getText().toString();
            String code = verificationCodeEt.getText().toString();
            String password = passwordEt.getText().toString();
            if (validateSubmitData(account, code, password)) {
                submit(account, code, password);
            }
        });
        // Counts down 60000 ms in 1000 ms steps. onTick writes whole seconds left, so 42500 ms
        // remaining shows as 42s. onFinish leaves the button enabled with the reacquire text.
        codeCount = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                verificationCodeBtn.setText((millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                verificationCodeBtn.setEnabled(true);
                verificationCodeBtn.setText(ResourcesManager.getString(R.string.reacquire));
            }
        };
    }

    /**
     * Accepts a non-empty value that starts with the character 1 and is exactly 11 characters
     * long, such as 1 followed by ten digits; only those two properties are checked. Each failure
     * shows its own toast and returns false.
     */
    private boolean validatePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_account));
            return false;
        }
        if (!phone.startsWith("1") || phone.length() != 11) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_correct_account));
            return false;
        }
        return true;
    }

    /**
     * Runs the phone check first, then requires a non-empty code and a non-empty password. It
     * stops at the first failure, so only one toast is shown.
     */
    private boolean validateSubmitData(String phone, String phoneCode, String password) {
        if (!validatePhone(phone)) {
            return false;
        }
        if (TextUtils.isEmpty(phoneCode)) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_verification_code));
            return false;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showShort(ResourcesManager.getString(R.string.input_password));
            return false;
        }
        return true;
    }

    private void getForgetCode(String phone) {
        // If the network pre-check returns false, no request is sent and the code button stays
        // enabled.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        // Disabled before sending so repeated taps cannot fire a second code request; only the
        // timer's onFinish turns it back on.
        verificationCodeBtn.setEnabled(false);
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(paramsJson);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The timeout is in milliseconds, so the request gives up after three seconds.
        asyncHttpClient.setTimeout(3000);
        asyncHttpClient.post(this, codeUrl(),
                entity, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismissLoadingDialog();
                        try {
                            ToastUtils.showShort(response.getString("msg"));
                            // On success the countdown starts with the button still disabled.
                            // Otherwise onFinish is called at once to re-enable it without waiting
                            // out the 60 seconds.
                            if (response.getInt("code") == Constants.SUCCESS) {
                                codeCount.start();
                            } else {
                                codeCount.onFinish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        DialogUtil.dismissLoadingDialog();
                        // A failed request re-enables the code button right away so the user can
                        // ask again.
                        codeCount.onFinish();
                    }
                });
    }

    /**
     * Posts phone, phoneCode and password as JSON to submitUrl. The server's msg is shown whatever
     * the code, and only a code equal to Constants.SUCCESS goes on to onSubmitted.
     */
    private void submit(String phone, String phoneCode, String password) {
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("phone", phone);
            paramsJson.put("phoneCode", phoneCode);
            paramsJson.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(paramsJson);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        asyncHttpClient.setTimeout(3000);
        asyncHttpClient.post(this, submitUrl(),
                entity, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismissLoadingDialog();
                        try {
                            ToastUtils.showShort(response.getString("msg"));
                            if (response.getInt("code") == Constants.SUCCESS) {
                                onSubmitted(phone, password);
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer so no tick or finish callback touches the button after the activity is
        // destroyed.
        codeCount.cancel();
    }

    protected String codeUrl() {
        return Constants.FORGET_PASSWORD_CODE;
    }

    protected String submitUrl() {
        return Constants.FORGET_PASSWORD;
    }

    /**
     * Passes the phone and new password to LoginActivity under the account and password extras,
     * then finishes so this screen is not left on the back stack.
     */
    protected void onSubmitted(String phone, String password) {
        Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class);
        intent.putExtra("account", phone);
        intent.putExtra("password", password);
        startActivity(intent);
        finish();
    }
}
