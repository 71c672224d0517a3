/*
 * Shows a countdown inside an inflated layout and runs a one-second tick loop that is posted on
 * this view's own message queue. configure, or setTotalCount with a fixed count of 5, sets the
 * starting count and listener and sends clicks to that listener. start clamps the count and posts
 * the first tick. Each tick counts down only while the focus flag, updated by
 * onWindowFocusChanged, is true. Once the count falls below zero, the listener gets
 * onCountdownFinished and no further tick is posted.
 */
package com.jd.ad.sdk.core.express.splash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ex.zcdzz.mi.R;

import java.util.Locale;

public class JadRectangleSkipView extends FrameLayout {
    public TextView countView;
    public SkipListener listener;
    /**
     * Remaining seconds. The loop ends once this drops below zero.
     */
    public int countdown;
    /**
     * Starts true, so counting runs before any focus callback arrives.
     */
    public boolean windowFocused = true;
    // Shows the count once per second; it only goes down while the window has focus
    public Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // If the layout had no count view, the loop stops for good and the finish callback
            // never fires.
            if (countView == null) {
                return;
            }
            countView.setText(String.format(Locale.getDefault(), "", countdown));
            if (windowFocused) {
                countdown--;

            }
            // Example: starting at 5 with focus, runs show 5 through 0. The sixth run moves the
            // count to -1 and finishes, about five seconds after start.
            if (countdown < 0) {
                if (listener != null) {
                    listener.onCountdownFinished(JadRectangleSkipView.this);
                }
            } else {
                postDelayed(tickRunnable, 1000);
            }
        }
    };

    public JadRectangleSkipView(Context context) {
        super(context);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public JadRectangleSkipView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean windowFocused) {
        super.onWindowFocusChanged(windowFocused);
        this.windowFocused = windowFocused;
    }

    public boolean getWindowFocused() {
        return this.windowFocused;
    }

    /**
     * Uses a default total of 5 together with the given listener.
     */
    public void setTotalCount(SkipListener configure) {
        configure(5, configure);
    }

    /**
     * Each call replaces the listener and the click handler. The handler reads the field at click
     * time, so clicks reach the latest listener.
     */
    public void configure(int totalCount, SkipListener configure) {
        this.countdown = totalCount;
        this.listener = configure;
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    public void start() {
        // Zero, negative or over-30 counts fall back to 5.
        if (countdown < 1 || countdown > 30) {
            countdown = 5;
        }
        post(tickRunnable);
    }

    private void initView(Context context) {
        // Inflating with a null root and then calling addView gives the child FrameLayout's
        // default layout params.
        View v = LayoutInflater.from(context).inflate(R.layout.n0e, null);
        countView = v.findViewById(R.id.tv_count);
        addView(v);
    }

    public interface SkipListener {
        void onClick(View v);

        void onCountdownFinished(View view);
    }
}
