package com.lanrero;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.ex.zcdzz.mi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page: it loads the page it is given, and its JS bridge hands the reward and skip results back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RewardWebActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pageLoadsAndBridgeReturnsResults() throws Exception {
        File page = folder.newFile("reward.html");
        Files.write(page.toPath(), "<button onclick=\"reward.giveReward('gold')\">ok</button>".getBytes("UTF-8"));
        String url = page.toURI().toString();
        // The page's extra names are hidden strings (""), as ShareHelper puts them
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardWebActivity.class).putExtra("", url);
        RewardWebActivity web = Robolectric.buildActivity(RewardWebActivity.class, open).setup().get();

        WebView view = web.findViewById(R.id.xw4);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        RewardWebActivity.JsBridge bridge = (RewardWebActivity.JsBridge) shadowOf(view).getJavascriptInterface("");

        bridge.giveReward("gold");
        ShadowActivity shadow = shadowOf(web);
        assertEquals(RewardWebActivity.RESULT_REWARD, shadow.getResultCode());
        assertEquals("gold", shadow.getResultIntent().getStringExtra(""));

        bridge.jumpTo("shop");
        assertEquals(RewardWebActivity.RESULT_SKIP, shadow.getResultCode());
        assertEquals("shop", shadow.getResultIntent().getStringExtra(""));

        bridge.goback();
        assertTrue(web.isFinishing());
    }

    @Test
    public void confirmedDownloadGoesToTheDownloadManager() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RewardWebActivity.class).putExtra("", "about:blank");
        RewardWebActivity web = Robolectric.buildActivity(RewardWebActivity.class, open).setup().get();
        WebView view = web.findViewById(R.id.xw4);

        // the first prompt is dismissed with the back key; the next download asks again
        shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 1024);
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        first.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(view).getDownloadListener().onDownloadStart("http://127.0.0.1/game.apk", "", "", "application/vnd.android.package-archive", 1024);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(first, ask);
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowDownloadManager downloads = shadowOf((DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
    }

    @Test
    public void noLinkClosesThePage() {
        RewardWebActivity web = Robolectric.buildActivity(RewardWebActivity.class).setup().get();
        assertTrue(web.isFinishing());
    }
}
