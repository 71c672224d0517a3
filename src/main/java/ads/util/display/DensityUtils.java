package ads.util.display;

import android.content.Context;

/** Converts dp sizes to pixels for the screen of the given context. */
public class DensityUtils {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /** A width in px as dp of the given screen. */
    public static int convertWidth(Context context, int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
