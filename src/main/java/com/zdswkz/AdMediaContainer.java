package com.zdswkz;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The media area of a native ad view: a FrameLayout that keeps the ad's width:height ratio
 * (0 = no ratio, sized by its layout params). In portrait (orientation 0) the height follows the
 * width, in landscape (1) the width follows the height.
 */
public class AdMediaContainer extends FrameLayout {

    /**
     * 0 (the default) or less means no ratio; the layout params alone decide the size.
     */
    private float ratio;
    private int screenOrientation;

    public AdMediaContainer(Context context) {
        super(context);
    }

    public AdMediaContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return ratio;
    }

    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            // Only an EXACTLY spec is rewritten; with AT_MOST or UNSPECIFIED the parent's specs
            // pass through unchanged.
            if (screenOrientation == 1 && MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
                int height = MeasureSpec.getSize(heightMeasureSpec);
                // Width = height × ratio, truncated. For example, 300 px high at 16/9 gives 533 px
                // wide.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (height * ratio), MeasureSpec.EXACTLY);
            } else if (screenOrientation != 1 && MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
                int width = MeasureSpec.getSize(widthMeasureSpec);
                // Height = width ÷ ratio, truncated. For example, 1080 px wide at 16/9 gives 607
                // px high.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / ratio), MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
