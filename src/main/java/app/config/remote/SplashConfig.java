package app.config.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.config.ConfigReader;

/**
 * The launch and display settings: orientation, splash switches, the agreement's tags and links.
 * Config values come from the native config (ConfigReader); the rest are plain settings.
 */
public final class SplashConfig {
    /**
     * Created eagerly; getInstance() and instance() return this same object.
     */
    private static final SplashConfig sInstance = new SplashConfig();

    public int displayMode = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public boolean enableVideo;
    public boolean skippable;
    public boolean preload;
    public int adType;
    public String fallbackUrl = "";
    public String actionUrl = "";
    public String label = "";
    public String footerText = "";
    public String titleSize = "";
    public String actionText = "";
    /**
     * The string fields start as "" and tags as an empty array, so getters return null only if a
     * field is set to null.
     */
    public String[] tags = new String[0];

    public static SplashConfig getInstance() {
        return sInstance;
    }

    public static SplashConfig instance() {
        return sInstance;
    }

    public String getConfigValue(String key) {
        // Reads ConfigReader on every call; nothing is cached here.
        return ConfigReader.getConfigValue(key);
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public boolean isEnableVideo() {
        return enableVideo;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean isPreload() {
        return preload;
    }

    public int getAdType() {
        return adType;
    }

    // Local class name of the game's main activity
    public String getFallbackUrl() {
        return fallbackUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getFooterText() {
        return footerText;
    }

    public String getTitleSize() {
        return titleSize;
    }

    public String[] getTags() {
        return tags;
    }

    // The tip text shown for an age flag; none without a flag
    public String resolveActionText(Context context, int flag) {
        // Every nonzero flag gives the same actionText, and the context is not read.
        return flag == 0 ? "" : actionText;
    }

    public void showDialog(Activity activity, String text) {
        // A dialog on a finishing activity may fail to attach its window, so nothing is shown
        // then. Nothing is shown for empty text either.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        // A null button listener means OK simply dismisses the dialog.
        new AlertDialog.Builder(activity).setMessage(text).setPositiveButton(android.R.string.ok, null).show();
    }

    public void applyFullscreen(Activity activity) {
        // Unlike showDialog, this does not check for null; the activity must be non-null.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void hideSystemUi(Activity activity) {
        // With IMMERSIVE_STICKY, a swipe brings the bars back briefly and they hide again by
        // themselves.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    // The splash view: the app's icon over the whole container
    public View createView(Activity activity, boolean clickable) {
        if (activity == null) {
            return null;
        }
        ImageView view = new ImageView(activity);
        view.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        // CENTER_INSIDE only ever shrinks the icon to fit; it never enlarges it.
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // A clickable view consumes touches, so they do not reach the views beneath it.
        view.setClickable(clickable);
        return view;
    }
}
