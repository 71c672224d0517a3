package ads.util.display;

import android.content.Context;

import app.device.info.DeviceUtils;

/** Converts dp sizes to pixels for the screen of the given context (DeviceUtils does the work). */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return DeviceUtils.dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        // Does the same conversion as dpToPx.
        return DeviceUtils.dp2px(context, dp);
    }

    /** A width in px as dp of the given screen. */
    public static int convertWidth(Context context, int px) {
        // Converts pixels to dp, returned as an int.
        return DeviceUtils.px2dp(context, px);
    }
}
