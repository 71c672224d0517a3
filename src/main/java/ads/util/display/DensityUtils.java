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
}
