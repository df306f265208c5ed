/*
 * Startup gate. On first launch a non-cancelable consent dialog must be accepted, which stores a
 * flag so later launches go straight on. Either way the ad switch is then fetched and stored, and
 * the app moves to MainActivity whatever the outcome, finishing the splash. Declining closes the
 * splash without opening anything.
 */
package com.fenrebex.stair.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fenrebex.stair.R;
import com.fenrebex.stair.base.Constants;
import com.fenrebex.stair.dialog.SplashDialog;
import com.fenrebex.stair.utils.ResourcesManager;
import com.fenrebex.stair.utils.SPManager;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页：同意隐私政策后获取广告开关，再进入首页
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout is ever set here, so on this path only the window background shows while the
        // request runs.
        if (SPManager.readBoolean(SPManager.SPLASH, SPManager.IS_SHOWED)) {
            isAdOpen();
            return;
        }
        SplashDialog splashDialog = new SplashDialog(this);
        // Type 1 opens the privacy policy; any other type opens the user agreement, both in
        // WebActivity with title and url extras, and the dialog stays up meanwhile.
        splashDialog.setTextOnClickListener(type -> {
            Intent intent = new Intent(this, WebActivity.class);
            if (type == 1) {
                intent.putExtra("title", ResourcesManager.getString(R.string.privacy_policy));
                intent.putExtra("url", Constants.PRIVACY_POLICY);
            } else {
                intent.putExtra("title", ResourcesManager.getString(R.string.user_agreement));
                intent.putExtra("url", Constants.USER_AGREEMENT);
            }
            startActivity(intent);
        });
        splashDialog.setSureOnClickListener(() -> {
            // The flag is saved before the request, so consent counts even if the app is closed
            // while waiting.
            SPManager.save(SPManager.SPLASH, SPManager.IS_SHOWED, true);
            splashDialog.dismiss();
            isAdOpen();
        });
        splashDialog.setCancelOnClickListener(() -> {
            splashDialog.dismiss();
            finish();
        });
        // Back press can't dismiss it, so agree and decline are the only ways out.
        splashDialog.setCancelable(false);
        splashDialog.show();
    }

    /**
     * 广告开关
     */
    private void isAdOpen() {
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(3000);
        client.post(this, Constants.IS_AD_OPEN, null, null, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    // Only a 200 code overwrites the stored switch; otherwise the value saved
                    // earlier is kept.
                    if (response.getInt("code") == 200) {
                        SPManager.save(SPManager.CALCULATE, SPManager.IS_AD_OPEN, response.getBoolean("data"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the try so a malformed reply still leads to the main screen.
                toMain();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                toMain();
            }

            // Both failure overloads are handled, for JSON and non-JSON error bodies, so a failed
            // request of either kind still proceeds.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                toMain();
            }
        });
    }

    private void toMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
