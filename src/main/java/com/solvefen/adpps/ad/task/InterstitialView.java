package com.solvefen.adpps.ad.task;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.solvefen.adpps.PredesInterstitialManager;

/**
 * Shows the predes page given in "extra.url", with the manager's JS interface attached so the page
 * can open store links and close this screen. Closing it tells the manager's listener.
 */
public class InterstitialView extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle b) {
        super.onCreate(b);
        final PredesInterstitialManager manager = PredesInterstitialManager.getInstance(this);
        manager.jsInterface.activity = this;
        final WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(manager.jsInterface, "JSInterface");
        setContentView(webView);
        final String url = getIntent().getStringExtra("extra.url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onDestroy() {
        final PredesInterstitialManager manager = PredesInterstitialManager.getInstance(this);
        if (manager.jsInterface.activity == this) {
            manager.jsInterface.activity = null;
        }
        if (manager.listener != null) {
            manager.listener.onCloseAd();
        }
        super.onDestroy();
    }
}
