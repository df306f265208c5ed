/*
 * Shows a web page inside the app, taking its address and heading from the launching Intent's
 * "url" and "title" extras. ButterKnife injects the back icon, title and WebView, and tapping the
 * back icon closes the screen.
 */
package com.fenrebex.stair.activity;

import android.os.Bundle;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrebex.stair.R;

public class WebActivity extends AppCompatActivity {

    @BindView(R.id.iv_back)
    ImageView backIv;
    @BindView(R.id.tv_title)
    TextView titleTv;
    @BindView(R.id.web)
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        // Must come after setContentView, because the ids are looked up in the layout that call
        // inflated; until it returns, the three fields are null.
        ButterKnife.bind(this);

        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        titleTv.setText(title);

        backIv.setOnClickListener(v -> finish());

        web.loadUrl(url);
        // Loading the request's URL in the same view and returning true keeps followed links
        // inside this WebView, instead of letting the system hand them elsewhere.
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });
    }
}
