/*
 * Starts another installed app through its package's launcher intent and reports whether an
 * activity was started.
 */
package app.launch2;

import app.launch.Logger2;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {
    /**
     * Returns false when the package has no launch intent, and also when looking it up or starting
     * it throws, logging the exception in that case.
     */
    public static boolean launchApp(Context ctx, String pkg) {
        try {
            Intent launchIntent = ctx.getPackageManager().getLaunchIntentForPackage(pkg);
            if (launchIntent == null) {
                return false;
            }
            ctx.startActivity(launchIntent);
            return true;
        } catch (Exception e) {
            Logger2.logThrowable(
                Base64DecryptUtils.decrypt(new byte[]{}, 33),
                HexDecryptUtils.decrypt(new byte[]{}, 174),
                e);
            return false;
        }
    }
}
