/*
 * Shows customer-service text fetched from the server. On creation it wires the back arrow and
 * posts one request with no parameters, and a success reply's data string replaces the body text.
 * The pre-check is given a "requesting" message, and the loading dialog is dismissed in both
 * callbacks.
 */
package com.fenrebex.stair.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.utils.DialogUtil;
import com.fenrebex.stair.utils.NetworkUtil;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceActivity extends AppCompatActivity {
    private ImageView backIv;
    private TextView bodyTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        backIv = findViewById(R.id.iv_back);
        bodyTv = findViewById(R.id.tv_body);
        backIv.setOnClickListener(v -> finish());
        getCustomerServiceInfo();
    }

    /**
     * 客服信息
     */
    private void getCustomerServiceInfo() {
        // When the pre-check returns false nothing is sent, and the body keeps its layout text.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        AsyncHttpClient client = new AsyncHttpClient();
        // Three-second timeout; a timed-out request reaches the failure callback, which only
        // dismisses the dialog, so no message is shown.
        client.setTimeout(3000);
        client.post(this, Constants.GET_CUSTOMER_SERVICE_INFO, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                DialogUtil.dismissLoadingDialog();
                try {
                    // Replies carry code, data and msg: only a code equal to Constants.SUCCESS
                    // shows data, and any other code toasts msg instead.
                    if (response.getInt("code") == Constants.SUCCESS) {
                        bodyTv.setText(response.getString("data"));
                    } else {
                        ToastUtils.showShort(response.getString("msg"));
                    }
                } catch (JSONException e) {
                    // A reply missing code, data or msg ends here and is only logged, leaving the
                    // body unchanged.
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
}
