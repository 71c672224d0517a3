package app.ui.session;

import android.app.Activity;

import app.core.config.ConfigManager;

/** Whether an account is signed in, and leaving the game after the account's exit. */
public class LoginState {

    public static boolean isLoggedIn() {
        return ConfigManager.getInstance().account != null;
    }

    public static void exitGame(Activity activity) {
        if (activity != null) {
            // Closes every activity of the task first. A null activity still ends the process.
            activity.finishAffinity();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
