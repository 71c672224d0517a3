/*
 * Converts dp values to pixels using the screen density, and hands out one shared set of bitmap
 * decode options that is built on first use. The options use 16-bit color to save memory, and on
 * older devices they also halve each image dimension.
 */
package app.net.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;

public class BitmapUtils {

    /**
     * Stays null until the first getDecodeOptions call and is then reused by every caller, so
     * changing its fields changes all later decodes.
     */
    public static BitmapFactory.Options sharedOptions = null;

    /**
     * dp转换为px
     */
    public static int dpToPx(Context context, int dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Rounds to the nearest pixel; for example, 10 dp at density 1.5 gives 15 px.
        return Math.round(dp * metrics.density);
    }

    public static BitmapFactory.Options getDecodeOptions() {
        if (null == sharedOptions) {
            sharedOptions = new BitmapFactory.Options();
            sharedOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                // API 19及以下按一半尺寸解码
                sharedOptions.inSampleSize = 2;
            }
        }
        return sharedOptions;
    }
}
