/*
 * Settings screen whose one action besides going back is deleting the account. Tapping the row
 * opens a confirmation dialog, and its confirm callback closes the dialog and sends a log-off
 * request carrying the saved token. On a success code the local login is cleared, a LoginEvent is
 * posted on the default EventBus for any subscribers, and the screen closes.
 */
package com.fenrebex.stair.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.StairApplication;
import com.fenrebex.stair.dialog.DeleteAccountDialog;
import com.fenrebex.stair.event.LoginEvent;
import com.fenrebex.stair.utils.DialogUtil;
import com.fenrebex.stair.utils.LoginUtil;
import com.fenrebex.stair.utils.NetworkUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends AppCompatActivity {
    private ImageView backIv;
    private LinearLayout deleteAccountLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.iv_back);
        deleteAccountLl = findViewById(R.id.ll_delete_account);
    }

    private void initListener() {
        backIv.setOnClickListener(v -> finish());
        // A fresh dialog is built on each tap; the account test shows its confirm button only
        // toasts until the tick image is tapped, so the listener below runs only after that
        // consent.
        deleteAccountLl.setOnClickListener(v -> {
            DeleteAccountDialog dialog = new DeleteAccountDialog(this);
            dialog.setOnDeleteAccountListener(() -> {
                // The dialog is dismissed before the network pre-check, so it also closes when the
                // request is never sent.
                dialog.dismiss();
                logOff();
            });
            dialog.show();
        });
    }

    /**
     * 注销账号
     */
    private void logOff() {
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // The token is the static copy the application loads at start and login keeps in step with
        // preferences; in the tests the stub server removes the user matching it.
        client.addHeader("token", StairApplication.token);
        client.setTimeout(3000);
        client.post(this, Constants.LOG_OFF, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    // The server message is toasted for either outcome, before the code is
                    // checked.
                    ToastUtils.showShort(response.getString("msg"));
                    if (response.getInt("code") == Constants.SUCCESS) {
                        // Local data is cleared before the event is posted, so handlers reading
                        // LoginUtil see the guest state; the test then expects an empty saved
                        // token and no person.
                        LoginUtil.logout();
                        EventBus.getDefault().post(new LoginEvent());
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // On a failed request the account and local login stay as they were and the screen
                // remains open.
                DialogUtil.dismissLoadingDialog();
            }
        });
    }
}
