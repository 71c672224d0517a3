/*
 * Frame layout that hosts one transparent WebView, renders template HTML in it and connects page
 * script to the ad action listener through a JavaScript bridge. The WebView is built in the
 * constructor. The listener has to be set through setTemplateUIControllerAdListener before
 * loadHtml, because each bridge takes the listener at the moment it is created. On detach the
 * WebView is stopped, cleared, destroyed and released.
 */
package app.template.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import ad.template.TemplateAdPresenter;
import ad.template.TemplateJsInterface;

public class WebTemplateLayout extends EventRecordFrameLayout {
    public WebView webView;
    /**
     * Passed into each TemplateJsInterface when loadHtml runs; assigning a new listener afterwards
     * does not change a bridge that is already bound.
     */
    public TemplateAdPresenter.TemplateAdActionListener adListener;

    public WebViewClient client = new WebViewClient() {
    };

    public WebTemplateLayout(Context context) {
        super(context);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public final void initWebView(Context context) {
        // The application context is used so that the WebView keeps no reference to an Activity.
        webView = new WebView(context.getApplicationContext());
        webView.setWebViewClient(client);
        // JavaScript must be on for the page to call the bridge; file access is turned off and
        // password saving disabled.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.setHorizontalScrollBarEnabled(false); //滚动条去除
        webView.setVerticalScrollBarEnabled(false);//滚动条去除
        webView.getSettings().setAllowFileAccess(false);
        // The transparent background lets whatever is behind this layout show through pages that
        // do not paint their own.
        webView.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(webView, lp);
    }

    public void loadHtml(String html) {
        // Null or empty HTML returns early, leaving the current page and bridges untouched.
        if (TextUtils.isEmpty(html)) {
            return;
        }
        // Three named interfaces are removed before the template bridge is added, so the loaded
        // page cannot reach them.
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 29));
        webView.removeJavascriptInterface(HexDecryptUtils.decrypt(new byte[]{}, 188));
        webView.removeJavascriptInterface(Base64DecryptUtils.decrypt(new byte[]{}, 137));
        // A new bridge is made on every call, wrapping the listener held at that moment.
        TemplateJsInterface adInterface = new TemplateJsInterface(adListener);
        webView.addJavascriptInterface(adInterface, HexDecryptUtils.decrypt(new byte[]{}, 238));
        // Null base and history URLs; the MIME type and encoding come from resolved strings.
        webView.loadDataWithBaseURL(null, html, HexDecryptUtils.decrypt(new byte[]{}, 235), Base64DecryptUtils.decrypt(new byte[]{}, 160), null);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Children are removed first, so the WebView is detached from this layout before it is
        // torn down.
        removeAllViews();
        if (null != webView) {
            webView.stopLoading();
            webView.onPause();
            webView.clearHistory();
            webView.removeAllViews();
            // Loading is stopped and the view paused before destroy, and the field is then nulled
            // to drop the destroyed instance.
            webView.destroy();
            webView = null;
        }
    }

    public void setTemplateUIControllerAdListener(TemplateAdPresenter.TemplateAdActionListener listener) {
        this.adListener = listener;
    }
}
