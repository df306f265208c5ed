/*
 * Sends free-text feedback to the server. The submit button requires non-empty text, then posts
 * the content as JSON with a fixed type of 2 and the app's version name. When
 * StairApplication.token is set, it goes in a token header and the post goes to
 * Constants.FEEDBACK. Otherwise the post goes to Constants.FEEDBACK_WITHOUT_TOKEN with no header.
 * The server's data field is shown as a toast, and the text box is cleared only when the code
 * equals Constants.SUCCESS.
 */
package com.fenrebex.stair.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.AppUtils;
import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.base.StairApplication;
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

public class FeedbackActivity extends AppCompatActivity {
    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.btn_submit)
    Button submitBtn;
    @BindView(R.id.edit_body)
    EditText bodyEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        submitBtn.setOnClickListener(v -> {
            // Empty text never reaches submit; a short toast asks for content instead.
            if (!TextUtils.isEmpty(bodyEt.getText().toString())) {
                submit(bodyEt.getText().toString());
            } else {
                Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
            }
        });
        backIv.setOnClickListener(v -> finish());
    }

    private void submit(String description) {
        // When the network pre-check returns false, nothing is sent and the typed text is kept.
        if (!NetworkUtil.preHandleRequest(this, ResourcesManager.getString(R.string.requesting))) {
            return;
        }
        JSONObject paramsJson = new JSONObject();
        try {
            paramsJson.put("content", description);
            paramsJson.put("type", 2);
            paramsJson.put("version", AppUtils.getAppVersionName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpEntity entity = JsonUtil.Json2Entity(paramsJson);
        AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
        // The same token check picks both the header and the URL, so a request with a token header
        // always goes to the token endpoint.
        if (!TextUtils.isEmpty(StairApplication.token)) {
            asyncHttpClient.addHeader("token", StairApplication.token);
        }
        asyncHttpClient.setTimeout(3000);
        asyncHttpClient.post(this, TextUtils.isEmpty(StairApplication.token)
                        ? Constants.FEEDBACK_WITHOUT_TOKEN
                        : Constants.FEEDBACK,
                entity, null, new JsonHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        DialogUtil.dismissLoadingDialog();
                        try {
                            // Text is cleared only on success, so a rejected submission keeps what
                            // the user typed. The data field is shown in both cases.
                            if (response.getInt("code") == Constants.SUCCESS) {
                                bodyEt.setText("");
                            }
                            ToastUtils.showShort(response.getString("data"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        // A failed request only dismisses the loading dialog, leaving the text in
                        // place for another try.
                        DialogUtil.dismissLoadingDialog();
                    }
                });
    }
}
