package com.ripple;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The call-to-action button of a native ad view: a text button with a fill colour and a ripple colour.
 */
public class RippleButtonView extends FrameLayout {

    private final TextView buttonView;
    private final GradientDrawable fill = new GradientDrawable();
    /**
     * Default ripple is white at alpha 0x40, about 25% opacity (64 of 255).
     */
    private int ripplesColor = 0x40FFFFFF;

    public RippleButtonView(Context context) {
        this(context, null);
    }

    public RippleButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonView = new TextView(context);
        buttonView.setGravity(Gravity.CENTER);
        buttonView.setTextColor(0xFFFFFFFF);
        fill.setColor(0xFF1E88E5);
        addView(buttonView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Builds the background once so the button has its default fill and ripple before any
        // setter runs.
        applyBackground();
    }

    public TextView getButtonView() {
        return buttonView;
    }

    public void setButtonColor(int color) {
        // The same fill drawable is kept; the ripple background is rebuilt around it after every
        // change.
        fill.setColor(color);
        applyBackground();
    }

    public void setRipplesColor(int color) {
        ripplesColor = color;
        applyBackground();
    }

    private void applyBackground() {
        // A null mask bounds the ripple by the fill. A new RippleDrawable is made each call, so
        // the latest ripple colour takes effect.
        buttonView.setBackground(new RippleDrawable(ColorStateList.valueOf(ripplesColor), fill, null));
    }
}
