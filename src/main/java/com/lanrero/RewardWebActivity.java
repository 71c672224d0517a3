/*
 * Shows a reward web page in a WebView and reports the outcome to the launching activity through
 * result codes. onCreate sets up the WebView, reads the page URL and display options from the
 * launching Intent, then loads the page. PageClient switches the loading view and the retry
 * container around each load, and errorState carries an error from onReceivedError to
 * onPageFinished. The page talks to the activity through JsBridge, whose calls set RESULT_REWARD
 * or RESULT_SKIP or close the screen. ChromeClient and onActivityResult share fileCallback to
 * answer the page's file chooser, and DownloadHandler asks before handing a download to
 * DownloadScheduler.
 */
package com.lanrero;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.util.Logger2;
import app.share.ShareItem;
import app.download.DownloadScheduler;

import java.math.BigDecimal;

public class RewardWebActivity extends Activity
{
    /**
     * Custom result codes, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can
     * tell a granted reward (2) from a skip (3) or a plain close.
     */
    public static final int RESULT_REWARD = 2;
    public static final int RESULT_SKIP = 3;
    /**
     * Request code passed to startActivityForResult by openFileChooser; onActivityResult only
     * hands a picked file to the page when this code comes back.
     */
    public static final int FILE_CHOOSER_CODE = 36865;

    /**
     * Pending answer to the page's file chooser, set in onShowFileChooser and cleared to null once
     * onActivityResult has delivered a result.
     */
    public ValueCallback<Uri[]> fileCallback;

    public RelativeLayout container;
    public View loadingView = null;
    public WebView webView;
    public TextView retryView;
    /**
     * Latest load progress (0 to 100) reported by ChromeClient.onProgressChanged.
     */
    public int progress;
    /**
     * 0 while loading normally, 1 after onReceivedError; onPageFinished shows the retry container
     * only while it is 1, and a retry click resets it to 0.
     */
    public int errorState = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        getPackageName();

        setContentView(R.layout.tcl);
        loadingView = findViewById(R.id.k10);
        container = findViewById(R.id.e30);
        retryView = findViewById(R.id.wzh);

        // The retry container starts hidden and is shown only after a load error.
        container.setVisibility(View.GONE);

        TextView freegetBtn = findViewById(R.id.ycw);

        String language = getResources().getConfiguration().locale.getLanguage();
        // The button label is replaced only when the button exists in the layout and the device
        // language differs from the decoded language code.
        if (freegetBtn != null && !language.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},126)))
        {
            freegetBtn.setText(HexDecryptUtils.decrypt(new byte[]{},136));
        }

        webView = findViewById(R.id.xw4);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);

        webSettings.setUseWideViewPort(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadWithOverviewMode(true);

        webSettings.setDisplayZoomControls(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webSettings.setSafeBrowsingEnabled(true);
        }

        // intent
        final Intent intent = getIntent();
        String url = intent.getStringExtra(Base64DecryptUtils.decrypt(new byte[]{},25));
        String editMode = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{},242));
        String title = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{},118));

        // Built-in zoom is enabled only when the title equals one of two decoded strings; a
        // missing or empty title keeps zoom off.
        if (TextUtils.isEmpty(title) || (!title.equals(HexDecryptUtils.decrypt(new byte[]{},107)) && !title.equals(HexDecryptUtils.decrypt(new byte[]{},20))))
        {
            webSettings.setBuiltInZoomControls(false);
        }
        else
        {
            webSettings.setBuiltInZoomControls(true);
        }

        int ori = getResources().getConfiguration().orientation;

        if(ori == Configuration.ORIENTATION_LANDSCAPE)
        {
        }
        else if(ori == Configuration.ORIENTATION_PORTRAIT)
        {
            // Text zoom scales with screen width against a base of 860 px, rounded to two
            // decimals, times 250. For example 1080 px gives 1.26 and zoom 315; 720 px gives 0.84
            // and zoom 210.
            if(!TextUtils.isEmpty(title) && title.equals(Base64DecryptUtils.decrypt(new byte[]{},39)))
            {
                float w2 = getResources().getDisplayMetrics().widthPixels;
                float seg = 860;
                double percent = new BigDecimal(w2 / seg).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                int percentInt = (int)(250 * percent);
                webSettings.setTextZoom(percentInt);
            }
        }

        // Without a URL a localized message is shown and the activity finishes; finish() only
        // schedules the close, so the rest of onCreate still runs.
        if (url != null)
        {
            webView.loadUrl(url);
        }
        else
        {
            String language2 = getResources().getConfiguration().locale.getLanguage();
            String errStr = Base64DecryptUtils.decrypt(new byte[]{},69);
            if (language2.equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{},14)))
            {
                errStr = HexDecryptUtils.decrypt(new byte[]{},119);
            }

            Toast toast = Toast.makeText(this, errStr, Toast.LENGTH_SHORT);
            toast.show();
            finish();
        }

        // The URL is concatenated as is, so a missing URL is logged as the text null.
        String logText = Base64DecryptUtils.decrypt(new byte[]{},195) + url;
        Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{},185), logText);

        retryView.setOnClickListener
        (
            new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Fades the retry view back in as click feedback before the reload starts.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, View.ALPHA, 0f, 1f).setDuration(300);
                    animator.start();

                    if (webView != null)
                    {
                        container.setVisibility(View.GONE);
                        // A reload hides the error container, shows the loading view and clears
                        // errorState, so a later onPageFinished won't show the container again
                        // unless a new error occurs.
                        if (!TextUtils.isEmpty(url))
                        {
                            if (loadingView != null)
                            {
                                loadingView.setVisibility(View.VISIBLE);
                            }
                            errorState = 0;
                            webView.loadUrl(url);
                        }
                    }
                }
            }
        );
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setDownloadListener(new DownloadHandler());

        // Exposes JsBridge to page scripts under the decoded name; the page calls giveReward,
        // jumpTo and goback through it.
        webView.addJavascriptInterface(new JsBridge(), HexDecryptUtils.decrypt(new byte[]{},181));

        if (title != null)
        {
            TextView subject = (TextView) findViewById(R.id.l3p);
            subject.setText(title);
        }

        // In edit mode the close button is removed and the WebView is stretched to fill everything
        // below the view with id ckl; this uses RelativeLayout params, so the WebView's parent
        // must be a RelativeLayout.
        if (editMode != null)
        {
            ImageButton closeBtn = (ImageButton) findViewById(R.id.lnc);
            if (closeBtn != null)
            {
                ViewGroup parentView = (ViewGroup)closeBtn.getParent();
                if (parentView != null)
                {
                    parentView.removeView(closeBtn);
                }

                RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                para.addRule(RelativeLayout.BELOW, R.id.ckl);
                para.setMargins(0, 0, 0, 0);

                webView.setLayoutParams(para);
            }
        }
    }

    public void onCloseButtonClick(View v)
    {
        onBackPressed();
    }

    /**
     * Grants the reward without extra data and closes at once, unlike JsBridge.giveReward, which
     * only sets the result.
     */
    public void onFreegetButtonClick(View v)
    {
        setResult(RESULT_REWARD);
        finish();
    }

    /**
     * The back key is consumed and routed to onBackPressed, so it always closes the activity
     * rather than stepping back through the WebView history.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onBackPressed()
    {
        // Closes with whatever result was last set; if nothing called setResult, the caller gets
        // RESULT_CANCELED.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        String logText = HexDecryptUtils.decrypt(new byte[]{},22) + requestCode + Base64DecryptUtils.decrypt(new byte[]{},159);
        Log.d(Base64DecryptUtils.decrypt(new byte[]{},186), logText);

        // With RESULT_OK, only a result for FILE_CHOOSER_CODE with a pending callback is
        // delivered, as a one-element array that holds null when no data came back. A cancel
        // delivers null to any pending callback whatever the request code. Other result codes
        // return early and leave the callback pending.
        if(resultCode == RESULT_OK)
        {
            if(requestCode != FILE_CHOOSER_CODE || fileCallback == null)
            {
                return;
            }

            Uri result = data == null ? null : data.getData();
            fileCallback.onReceiveValue(new Uri[]{ result });
        }
        else if(resultCode == RESULT_CANCELED)
        {
            if(fileCallback == null)
            {
                return;
            }

            fileCallback.onReceiveValue(null);
        }
        else
        {
            return;
        }

        // Reached only after a value was delivered, so the same callback is never answered twice.
        fileCallback = null;
    }

    /**
     * Methods called by page scripts. giveReward and jumpTo only record the result and its extra;
     * the activity still has to close (goback, back key, close button) for the caller to get it,
     * and the last setResult before closing wins.
     */
    public final class JsBridge 
    {
        @JavascriptInterface
        public void giveReward(String param)
        {
            final Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},180), param);

            setResult(RESULT_REWARD, intent);
        }

        @JavascriptInterface
        public void jumpTo(String param)
        {
            final Intent intent = new Intent();
            intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{},28), param);

            setResult(RESULT_SKIP, intent);
        }

        @JavascriptInterface
        public void goback()
        {
            onBackPressed();
        }
    }

    /**
     * Browser UI hooks: alerts become native dialogs, progress and titles are tracked, and file
     * chooser requests are routed to openFileChooser.
     */
    public class ChromeClient extends WebChromeClient
    {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result)
        {
            String logText = HexDecryptUtils.decrypt(new byte[]{},7) + message;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},184), logText);
            // The dialog's title and button text use the decoded strings for one language and a
            // second decoded set for every other language.
            AlertDialog.Builder b = new AlertDialog.Builder(view.getContext());
            String title = Base64DecryptUtils.decrypt(new byte[]{},35);
            String ok = HexDecryptUtils.decrypt(new byte[]{},48);
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},184)))
            {
                title = Base64DecryptUtils.decrypt(new byte[]{},174);
                ok = Base64DecryptUtils.decrypt(new byte[]{},170);
            }

            b.setTitle(title).setMessage(message).setPositiveButton(ok, null);
            // The key listener returns true for every key, so the back key can't dismiss the
            // alert; with setCancelable(false), only the positive button closes it.
            b.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dlg, int id, KeyEvent ev)
                {
                    String logText = HexDecryptUtils.decrypt(new byte[]{},28) + id + HexDecryptUtils.decrypt(new byte[]{},44) + ev;
                    Log.v(HexDecryptUtils.decrypt(new byte[]{},187), logText);
                    return true;
                }
            });

            b.setCancelable(false);
            b.create().show();
            // The alert is confirmed as soon as the dialog is shown, so the page's script goes on
            // without waiting for the user; returning true keeps the WebView from showing its own
            // dialog.
            result.confirm();

            return true;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            super.onProgressChanged(view, newProgress);
            String logText = HexDecryptUtils.decrypt(new byte[]{},246) + newProgress;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},104), logText);
            progress = newProgress;
        }

        @Override
        public void onReceivedTitle(WebView view, String title)
        {
            super.onReceivedTitle(view, title);
            String logText = Base64DecryptUtils.decrypt(new byte[]{},154) + title;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},252), logText);
            // The page title replaces the header text only when the launching Intent has no edit
            // mode extra or an empty one; otherwise the title from onCreate is kept.
            final Intent intent = getIntent();
            String editMode = intent.getStringExtra(HexDecryptUtils.decrypt(new byte[]{},248));
            TextView subject = (TextView) findViewById(R.id.l3p);

            if (editMode == null || editMode.length() == 0)
            {
                subject.setText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
        {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},185), HexDecryptUtils.decrypt(new byte[]{},34));
            // The callback is stored for onActivityResult, and returning true tells the WebView
            // this activity will answer it.
            fileCallback = filePathCallback;
            RewardWebActivity.this.openFileChooser();
            return true;
        }
    }

    /**
     * Tracks page loads to show the loading view and the error container, and decides which URLs
     * stay inside the WebView.
     */
    public class PageClient extends WebViewClient
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            Log.d(HexDecryptUtils.decrypt(new byte[]{},220), Base64DecryptUtils.decrypt(new byte[]{},224));
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }

            // An error sets errorState before the page finishes, so the retry container stays
            // visible even after the error handling hides it in onPageStarted.
            if (errorState == 1)
            {
                if (container != null)
                {
                    container.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
            Log.d(HexDecryptUtils.decrypt(new byte[]{},213), Base64DecryptUtils.decrypt(new byte[]{},180));
            container.setVisibility(View.GONE);
            if (loadingView != null)
            {
                loadingView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
        {
            String logText = Base64DecryptUtils.decrypt(new byte[]{},120) + description;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},30), logText);
            // Both onReceivedError overloads do the same thing: mark the error, hide the loading
            // view, load two decoded URLs into the WebView, and show the retry container.
            errorState = 1;
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null)
            {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},75));
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},97) + Base64DecryptUtils.decrypt(new byte[]{},143));
            }

            if (container != null)
            {
                container.setVisibility(View.VISIBLE);
            }
        }

        @TargetApi(23)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) 
        {
            String logText = HexDecryptUtils.decrypt(new byte[]{},204) + error;
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},39), logText);
            errorState = 1;
            if (loadingView != null)
            {
                loadingView.setVisibility(View.GONE);
            }

            if (view != null)
            {
                view.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},154));
                webView.loadUrl(Base64DecryptUtils.decrypt(new byte[]{},0) + Base64DecryptUtils.decrypt(new byte[]{},109));
            }

            if (container != null)
            {
                container.setVisibility(View.VISIBLE);
            }
        }

        /**
         * Every navigation hides the error container. URLs that start with either decoded prefix
         * load in the WebView (false); any other URL goes to an Intent built from the decoded
         * action, and true means the WebView doesn't load it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            Log.d(Base64DecryptUtils.decrypt(new byte[]{},160), HexDecryptUtils.decrypt(new byte[]{},240));
            container.setVisibility(View.GONE);

            if (url.startsWith(HexDecryptUtils.decrypt(new byte[]{},245)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{},25)))
            {
                return false;
            }

            try
            {
                Uri uri2 = Uri.parse(url);
                Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},135), uri2);
                startActivity(intent);
            }
            catch (Exception e)
            {
                // If no activity can start the Intent, or parsing fails, returning false lets the
                // WebView try to load the URL itself.
                return false;
            }

            return true;
        }
    }

    public final void openFileChooser()
    {
        Intent intent = new Intent(HexDecryptUtils.decrypt(new byte[]{},254));
        intent.addCategory(HexDecryptUtils.decrypt(new byte[]{},100));
        intent.setType(Base64DecryptUtils.decrypt(new byte[]{},35));
        // The picker is wrapped in a system chooser; its result comes back to onActivityResult
        // with FILE_CHOOSER_CODE.
        startActivityForResult(Intent.createChooser(intent, HexDecryptUtils.decrypt(new byte[]{},91)), FILE_CHOOSER_CODE);
    }

    /**
     * Turns WebView download requests into a single confirmation dialog; a download is passed to
     * DownloadScheduler only when the user confirms.
     */
    public class DownloadHandler implements DownloadListener
    {
        public Dialog confirmDialog;
        /**
         * The URL to download on confirmation; each new request overwrites it, even while a dialog
         * is open.
         */
        public String pendingUrl;

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength)
        {
            showConfirmDialog(url);
        }

        public final void downloadFile(String url)
        {
            ShareItem item = new ShareItem();
            item.version = 0;
            item.flags = 0;
            item.level = 1;
            // The task's description, chosen by device language, is also used as its task id.
            item.description = getResources().getConfiguration().locale.getLanguage().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},53)) ? Base64DecryptUtils.decrypt(new byte[]{},212) : HexDecryptUtils.decrypt(new byte[]{},173);
            item.link = url;
            item.count = 0;
 
            DownloadScheduler scheduler = DownloadScheduler.getInstance(RewardWebActivity.this);
            DownloadScheduler.DownloadTask task = new DownloadScheduler.DownloadTask(item.link);
            task.setTaskId(item.description);
            // The extra ends with the current time in milliseconds, so two downloads of the same
            // link get different extras.
            task.setExtra(HexDecryptUtils.decrypt(new byte[]{},183) + System.currentTimeMillis());
            scheduler.startDownload(task);
        }

        public final void showConfirmDialog(String url)
        {
            pendingUrl = url;
            // A new dialog is built only when none is open, so several download requests in a row
            // show one dialog, and confirming it downloads the most recent URL.
            if (confirmDialog == null)
            {
                String title = Base64DecryptUtils.decrypt(new byte[]{},122);
                String body = HexDecryptUtils.decrypt(new byte[]{},12);
                String ok = HexDecryptUtils.decrypt(new byte[]{},14);
                String no = HexDecryptUtils.decrypt(new byte[]{},53);
                String language = getResources().getConfiguration().locale.getLanguage();
                if (!language.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},37)))
                {
                    title = HexDecryptUtils.decrypt(new byte[]{},109);
                    body = HexDecryptUtils.decrypt(new byte[]{},76);
                    ok = HexDecryptUtils.decrypt(new byte[]{},164);
                    no = Base64DecryptUtils.decrypt(new byte[]{},77);
                }

                confirmDialog = new AlertDialog.Builder(RewardWebActivity.this)
                    .setTitle(title)
                    .setMessage(body)
                    .setPositiveButton(ok, new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            downloadFile(pendingUrl);
                            // Confirm, decline and cancel each clear confirmDialog, so the next
                            // download request builds a new dialog.
                            confirmDialog = null;
                        }
                    })
                    .setNegativeButton(no, new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            confirmDialog = null;
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                        @Override
                        public void onCancel(DialogInterface dialog)
                        {
                            confirmDialog = null;
                        }
                    })
                    .show();

                // Applied after show(), so tapping outside the dialog won't dismiss it; the back
                // key still cancels it and triggers onCancel.
                confirmDialog.setCanceledOnTouchOutside(false);
            }
        }
    }
}
