package app.launch.flow;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import com.alvoto.PopupActivity;
import com.ex.zcdzz.mi.R;
import com.reyun.tracking.utils.az;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.message.dispatch.MessageDispatcher;
import app.core.ResultCode;
import app.core.SdkBridge;
import app.core.SdkEvent;
import app.ui.statusbar.StatusBarServiceImpl;
import app.ui.dialog.ConfirmDialog;
import app.util.AppContextHolder;
import app.util.MmkvStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The route gate: what each route value opens on the game screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LaunchGateTest {
    private Activity game;
    private LaunchGate gate;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        MmkvStore.init(app);
        AppContextHolder.prefs = null;
        AppContextHolder.init(app);
        SdkBridge.getSdk().applicationOnCreate(app);
        game = Robolectric.setupActivity(Activity.class);
        SdkBridge.getSdk().updateActivity(game);
        gate = new LaunchGate();
    }

    @Test
    public void otherRouteValueShowsConfirmDialog() {
        // Every value the gate names is a hidden string; any other value takes the dialog branch
        az.jDHjdiquEzfVtxqbrMOU = "notice";
        gate.dispatchRoute();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ConfirmDialog);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.u_n).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void shownSplashArmsTheGateOnce() {
        gate.registerListener(true);
        assertFalse(LaunchGate.getHandled(gate));

        SdkBridge.getSdk().dispatchEvent(SdkEvent.SPLASH_SHOW, ResultCode.SUCCESS);
        assertTrue(LaunchGate.getHandled(gate));
    }

    @Test
    public void pollShowsToastOnceTheGateIsArmed() throws InterruptedException {
        new StatusBarServiceImpl().setLightStatusBar(true);
        LaunchGate.getInstance().launchWorker();

        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(game.getString(R.string.fbi), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dispatcherTakesAMessageWhileNoOneListens() {
        MessageDispatcher.getInstance().sendEmptyMessage(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, MessageDispatcher.getInstance().getListenerCount());
    }

    @Test
    public void popupClosesOnItsButton() {
        PopupActivity popup = Robolectric.setupActivity(PopupActivity.class);
        popup.findViewById(R.id.as2).performClick();
        assertTrue(popup.isFinishing());
    }
}
