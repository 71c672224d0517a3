package com.quanerel;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.app.privacy.AgreementActivity;
import com.ex.zcdzz.mi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.SdkBootstrap;
import app.core.SdkBridge;
import app.privacy.PrivacyHelper;
import app.sdk.facade.SdkFacade;
import app.util.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch: the launcher, the agreement on first run, then the SDK start and the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeepLinkActivityTest {
    private static final String GAME = "com.obdelor.bridge.ObdeLorActivity";

    @Before
    public void setUp() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // PrivacyHelper.instance and sdkEnabled are static; resetting them keeps one test from
        // seeing another's agreement or SDK start.
        SdkBridge.getSdk().applicationOnCreate(RuntimeEnvironment.getApplication());
        PrivacyHelper.instance = null;
        SdkBootstrap.sdkEnabled = false;
    }

    @Test
    public void firstLaunchAsksAgreementThenStartsSdkAndGame() {
        Intent launch = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?from=share"))
                .setClass(RuntimeEnvironment.getApplication(), DeepLinkActivity.class)
                .putExtra("level", 3);
        DeepLinkActivity launcher = Robolectric.buildActivity(DeepLinkActivity.class, launch).setup().get();

        // Intent extras reach deeplinkParams as strings: the int 3 becomes "3".
        assertEquals("3", SdkFacade.getInstance().deeplinkParams.get("level"));
        Intent agreement = shadowOf(launcher).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // The SDK is not started until the agreement is accepted.
        assertFalse(SdkBootstrap.sdkEnabled);

        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class, agreement).setup().get();
        screen.findViewById(R.id.fn).performClick();

        assertTrue(SdkBootstrap.sdkEnabled);
        // After the agreement the launcher starts the game screen, passing on the extras and the
        // link data.
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GAME, game.getComponent().getClassName());
        assertEquals(3, game.getIntExtra("level", 0));
        assertEquals(launch.getData(), game.getData());
        // The launcher finishes once the game is started.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void secondLaunchSkipsAgreement() {
        PrivacyHelper.getInstance(RuntimeEnvironment.getApplication()).setAgreed();

        DeepLinkActivity launcher = Robolectric.buildActivity(DeepLinkActivity.class).setup().get();

        assertEquals(GAME, shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SdkBootstrap.sdkEnabled);
    }

    @Test
    public void taskBroughtToFrontOnlyFinishes() {
        Intent again = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        // A launch that only brings the task to the front finishes without starting anything.
        DeepLinkActivity launcher = Robolectric.buildActivity(DeepLinkActivity.class, again).setup().get();

        assertTrue(launcher.isFinishing());
        assertEquals(null, shadowOf(launcher).getNextStartedActivity());
    }
}
