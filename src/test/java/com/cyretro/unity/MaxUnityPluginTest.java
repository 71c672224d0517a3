package com.cyretro.unity;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game's rewarded ad through the Unity plugin reaches the ad SDK stand-in and its events come back to Unity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaxUnityPluginTest {

    /**
     * Events arrive from another thread, so the list is read under its own lock.
     */
    private static int sent() {
        synchronized (UnityPlayer.sent) {
            return UnityPlayer.sent.size();
        }
    }

    @Test
    public void initializedSdkLoadsAndShowsARewardedAdAndUnityGetsItsEvents() throws Exception {
        UnityPlayer.sent.clear();
        MaxUnityPlugin.initializeSdk("sdk-key", "1.0");
        assertTrue(MaxUnityPlugin.isInitialized());

        MaxUnityPlugin.loadRewardedAd("unit-1");
        assertTrue(MaxUnityPlugin.isRewardedAdReady("unit-1"));
        MaxUnityPlugin.showRewardedAd("unit-1", "shop");
        // Waits for up to 100 × 20 ms = 2 s for at least four messages to reach Unity.
        for (int i = 0; i < 100 && sent() < 4; i++) {
            Thread.sleep(20);
        }
        boolean rewarded = false;
        synchronized (UnityPlayer.sent) {
            for (UnityPlayer.Message message : UnityPlayer.sent) {
                // The reward event must carry the placement "shop" that the ad was shown with.
                rewarded |= message.message.contains("rewarded") && message.message.contains("shop");
            }
        }
        assertTrue(rewarded);
        // Showing the ad uses it up, so another load is needed before the next show.
        assertTrue(!MaxUnityPlugin.isRewardedAdReady("unit-1"));
    }
}
