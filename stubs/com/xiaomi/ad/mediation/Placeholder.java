package com.xiaomi.ad.mediation;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Part of the stand-in for the mediation ad SDK (com.xiaomi.ad.mediation): the plain placeholder an
 * ad shows (a grey panel with the word "Ad", tag {@link #TAG_AD}, and a close button, tag
 * {@link #TAG_CLOSE}), and the main-thread handler the stand-in reports on.
 */
public final class Placeholder {
    public static final String TAG_AD = "mm_ad";
    public static final String TAG_CLOSE = "mm_ad_close";
    public static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Placeholder() {
    }

    public static FrameLayout create(Context context, String closeText, View.OnClickListener onClick, View.OnClickListener onClose) {
        FrameLayout panel = new FrameLayout(context);
        panel.setTag(TAG_AD);
        panel.setBackgroundColor(Color.DKGRAY);
        panel.setOnClickListener(onClick);
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        panel.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(context);
        close.setTag(TAG_CLOSE);
        close.setText(closeText);
        close.setOnClickListener(onClose);
        panel.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return panel;
    }

    public static void remove(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
