package app.launch.flow.state;

import android.app.Activity;

import com.android.lib.string.decrypt.HexDecryptUtils;

import app.core.SdkBridge;
import app.util.AppContextHolder;

/**
 * What the route gate checks before it shows something: whether its tip was shown already
 * (the flag ToastTask stores), and whether no activity is in front to show it on.
 */
public final class LaunchState {
    private LaunchState() {
    }

    public static boolean isHandled() {
        // False when the flag was never stored.
        return AppContextHolder.getBoolean(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 72), false);
    }

    public static boolean isBlocked() {
        Activity activity = SdkBridge.getSdk().getCurrentActivity();
        // True when no activity was recorded, it was collected, or it is finishing.
        return activity == null || activity.isFinishing();
    }

    public static void waitMillis(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
