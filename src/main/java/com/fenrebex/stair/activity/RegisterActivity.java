/*
 * Reuses the inherited phone, code and password form for sign-up. It relabels the title, the
 * password hint and the submit button, and swaps both request addresses for the registration ones.
 * On success it hands the new credentials back to whoever started it.
 */
package com.fenrebex.stair.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;

/**
 * 注册：与找回密码同一表单（手机号、验证码、密码），换成注册的接口，成功后把账号密码交回登录页
 */
public class RegisterActivity extends ChangePasswordActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent sets up the layout first, and the lookups below only relabel those views, so
        // they must come after this call.
        super.onCreate(savedInstanceState);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.label_register);
        ((EditText) findViewById(R.id.et_password)).setHint(R.string.input_password);
        ((Button) findViewById(R.id.btn_forget)).setText(R.string.label_register_submit);
    }

    @Override
    protected String codeUrl() {
        return Constants.REGISTER_CODE;
    }

    @Override
    protected String submitUrl() {
        return Constants.REGISTER;
    }

    @Override
    protected void onSubmitted(String phone, String password) {
        // Returns the phone under "account" and the password under "password" with the SUCCESS
        // result code, then closes; the account test expects the login screen to refill both
        // fields from these.
        Intent intent = new Intent();
        intent.putExtra("account", phone);
        intent.putExtra("password", password);
        setResult(Constants.SUCCESS, intent);
        finish();
    }
}
