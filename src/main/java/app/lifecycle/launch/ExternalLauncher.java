package app.lifecycle.launch;

import android.app.Activity;
import android.app.AlertDialog;

import app.sdk.facade.SdkFacade;

/**
 * The game screen's debug panel: a dialog over the game screen with the app's identifiers as the SDK sees them.
 */
public class ExternalLauncher {
    private static final ExternalLauncher instance = new ExternalLauncher();

    public Activity activity;

    public static ExternalLauncher getInstance() {
        return instance;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void launch() {
        // A dialog cannot be shown on a missing or finishing activity, so nothing is shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        SdkFacade facade = SdkFacade.getInstance();
        // One identifier per line: package name, version name, channel, Android id.
        String info = facade.getPkgName() + "\n" + facade.getVerName() + "\n" + facade.getChannel() + "\n"
                + facade.getAndroidId();
        new AlertDialog.Builder(activity).setTitle(facade.getAppName()).setMessage(info)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
