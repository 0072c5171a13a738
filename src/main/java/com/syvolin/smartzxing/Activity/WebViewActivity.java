/*
 * Shows a web page whose title and URL come from the launching intent's "title" and "url" extras.
 * intentMethod runs both in onCreate and in onNewIntent, so a reused instance reloads with the new
 * extras. Each load opens a loading dialog, which the page-finished callback hides. JavaScript is
 * enabled, and links are kept inside the WebView.
 */
package com.syvolin.smartzxing.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvolin.smartzxing.R;
import com.youyi.yyviewsdklibrary.LoadingDialog;
import com.youyi.yyviewsdklibrary.View.TitleBarView;

public class WebViewActivity extends AppCompatActivity {
    TitleBarView mIdTitleBar;
    WebView      mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxingac_webview);
        initView();
        intentMethod(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        intentMethod(intent);
    }

    private String mUrl;

    private void intentMethod(Intent intent) {
        String title = intent.getStringExtra("title");
        mUrl = intent.getStringExtra("url");
        Log.d("WebViewActivity", mUrl);
        mIdTitleBar.setTitle(title);
        // The listener is replaced on each new intent. Only back does anything, and it closes the
        // screen.
        mIdTitleBar.setOnItemClickListener(new TitleBarView.onItemClickListener() {
            @Override
            public void onTitleClick(View view) {

            }

            @Override
            public void onMenuClick(View view) {

            }

            @Override
            public void onBackClick(View view) {
                finish();
            }
        });

        // The dialog is shown before loadUrl starts, and onPageFinished below hides it.
        LoadingDialog.show(this, LoadingDialog.DialogType.CENTER, true, "");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same WebView, and returning true marks the URL as
                // handled, so no outside browser is opened.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for each finished page, including pages reached through links, although the
                // dialog is shown only once per intent.
                LoadingDialog.hidden();
            }
        });

        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        mIdTitleBar = findViewById(R.id.id_title_bar);
        mWebView = findViewById(R.id.webView);
    }

}
