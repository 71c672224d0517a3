package app.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ex.zcdzz.mi.R;
import com.quanerel.DeepLinkActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import app.sdk.core.lib.plugin.SdkHolder;

/**
 * The app's start under Robolectric (its host here), run by the README's start command: the Application from the
 * manifest, the launcher, the screens the flow leads to, and what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Android log output is sent to the console next to the start lines.
        ShadowLog.stream = System.out;
        say("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        // Only public fields are listed, and get(null) needs them to be static.
        for (Field field : SdkHolder.class.getFields()) {
            Object module = field.get(null);
            say("  module " + field.getName() + " = " + (module == null ? "-" : module.getClass().getName()));
        }

        Activity screen = Robolectric.buildActivity(DeepLinkActivity.class).setup().get();
        show(screen);
        Intent next = shadowOf(screen).getNextStartedActivity();
        // Each screen is built from the intent the one before it started, until no screen starts
        // another.
        while (next != null) {
            say("started: " + next.getComponent().getClassName());
            // asSubclass throws ClassCastException when a started class is not an Activity.
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity opened = Robolectric.buildActivity(type, next).setup().get();
            show(opened);
            // A screen with this button is agreed to by a tap, so the flow can go on to its next
            // screen.
            View agree = opened.findViewById(R.id.fn);
            if (agree != null) {
                say("tap agree");
                agree.performClick();
            }
            next = shadowOf(opened).getNextStartedActivity();
            // A next screen may be started by the first screen and not by the one just opened, so
            // both are checked.
            if (next == null) {
                next = shadowOf(screen).getNextStartedActivity();
            }
            screen = opened;
        }
        for (UnityPlayer.Message message : UnityPlayer.sent) {
            say("sent to the game: " + message);
        }
        // The flow has to end on this activity.
        assertEquals("com.obdelor.bridge.ObdeLorActivity", screen.getClass().getName());
    }

    private static void show(Activity activity) {
        say("screen " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        texts(activity.getWindow().getDecorView(), "    ");
    }

    /**
     * Text views are printed at the same indent at any depth, and empty ones are skipped.
     */
    private static void texts(View view, String indent) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            say(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    private static void say(String line) {
        System.out.println("[start] " + line);
    }
}
