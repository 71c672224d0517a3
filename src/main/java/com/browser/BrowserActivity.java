package com.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.share.ShareItem;

/**
 * Shows the link of the ShareItem it is started with (ShareHelper.shareInBackground).
 */
public class BrowserActivity extends Activity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShareItem item = getIntent().getParcelableExtra(HexDecryptUtils.decrypt(new byte[]{}, 0xF4));
        // Without an item or a link the screen closes at once.
        if (item == null || item.link == null) {
            finish();
            return;
        }
        webView = new WebView(this);
        // With a client set, links open inside this WebView, not in another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(item.link);
    }
}
