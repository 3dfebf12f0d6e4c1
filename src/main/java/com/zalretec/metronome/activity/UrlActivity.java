/*
 * initView finds the WebView in activity_url, keeps navigation inside it and loads the stored
 * "myUrl" value once, when the activity is created.
 */
package com.zalretec.metronome.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldator.zh.bafenyilib.util.PreferenceUtil;
import com.zalretec.metronome.R;
import com.zalretec.metronome.base.BaseActivity;

/**
 * Shows the page stored as "myUrl" (MainActivity stores a notification's url there).
 */
public class UrlActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_url;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        WebView webView = findViewById(R.id.web_view);
        // Links and redirects stay in this WebView instead of opening a browser.
        webView.setWebViewClient(new WebViewClient());
        // The value is read only here, so a later change to myUrl shows only in a new UrlActivity.
        webView.loadUrl(PreferenceUtil.getString("myUrl", ""));
    }
}
