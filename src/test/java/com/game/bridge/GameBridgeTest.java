package com.game.bridge;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.mmkv.MMKV;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import ad.mediation.core.AdManager2;
import ad.mediation.core.AdRequest;
import ad.reward.video.AdActionParams;
import app.core.SdkBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The game's ad calls through GameBridge. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameBridgeTest {

    @Before
    public void setUp() {
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        MMKV.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        SdkBridge.getSdk().updateActivity(activity);
        AdActionParams.instance = null;
    }

    @Test
    public void networkConfigStartsTheAdSdk() {
        GameBridge.initSdk();
        assertEquals(1, GameBridge.submitRequest("{\"appId\":\"app-1\"}"));
        ShadowLooper.idleMainLooper();

        assertTrue(AdActionParams.getInstance().isInitialized());
        assertEquals("app-1", MiMoNewSdk.appId);
    }

    @Test
    public void callbackNamingAStoredAdShowsThatAd() {
        GameBridge.submitData("[{\"name\":\"inter_pos\",\"id\":501,\"slot\":\"inter-slot\",\"type\":\"inter\"}]");
        GameBridge.onCallbackResult(2, "{\"id\":501}");
        ShadowLooper.idleMainLooper();

        AdRequest shown = AdManager2.getManager().getAd(501);
        assertEquals("inter_pos inter", shown.getAdName() + " " + shown.getAdType());
        assertEquals(AdRequest.STATE_LOADING, shown.getState());
    }

    @Test
    public void flushHidesTheAdLayoutsAndClearCacheShowsThem() {
        FrameLayout layout = AdManager2.getManager().getAdLayout("banner");
        GameBridge.flush();
        assertEquals(View.GONE, layout.getVisibility());
        GameBridge.clearCache();
        assertEquals(View.VISIBLE, layout.getVisibility());
    }
}
