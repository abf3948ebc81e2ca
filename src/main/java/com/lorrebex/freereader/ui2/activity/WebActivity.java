/*
 * Opens a WebView on the URL that launch puts in the intent, under a back toolbar, and destroys
 * the WebView together with the activity.
 */
package com.lorrebex.freereader.ui2.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorrebex.freereader.R;
import com.lorrebex.freereader.base.BaseActivity;

/**
 * Shows the web page it is given (the chapter's source page).
 */
public class WebActivity extends AppCompatActivity {

    public static final String INTENT_URL = "url";

    private WebView mWebView;

    public static void launch(Context context, String url) {
        // The URL travels as the INTENT_URL extra, which is the key onCreate reads back.
        context.startActivity(new Intent(context, WebActivity.class).putExtra(INTENT_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        BaseActivity.initBackToolbar(this).setTitle(R.string.web_title);

        mWebView = findViewById(R.id.wvWebPage);
        // Setting a plain WebViewClient makes links load inside this WebView instead of being
        // handed to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(INTENT_URL));
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView's internal resources; the WebView must not be used after this call.
        mWebView.destroy();
        super.onDestroy();
    }
}
