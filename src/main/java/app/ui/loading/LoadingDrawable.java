/*
 * Draws a black background, a line of text near the screen centre, and three dots to the right of
 * the text that bob up and down. The constructor has to run its steps in a set order. First
 * initPaints measures the text and fixes its position, then initDots places the dots from that
 * position, and then initAnimators builds one looping animator per dot, with a range that depends
 * on the text height. Each animator writes a dot's centre Y through a Property and invalidates the
 * drawable, and draw repaints everything from the shared dots list.
 */
package app.ui.loading;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.view.animation.CycleInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import app.util.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LoadingDrawable extends Drawable implements Animatable {


    /**
     * Holds one Property per dot index, and each is bound to its index so that an animator moves
     * only its own dot.
     */
    public List<Property<LoadingDrawable, Integer>> properties;

    public int dotRadius = 8, dotSpacing = 30;

    public Paint textPaint, dotPaint;

    public List<ValueAnimator> animators;

    public int textWidth, textHeight, textY, textX;

    public List<Dot> dots;

    public String text;

    public class Dot {

        public int radius;

        public int centerX;

        public int centerY;

        public Dot(int x, int y, int radius) {
            this.centerX = x;
            this.centerY = y;
            this.radius = radius;
        }

        public int getRadius() {
            return radius;
        }

        public int getCenterX() {
            return centerX;
        }

        public int getCenterY() {
            return centerY;
        }

        public void setCenterY(int centerY) {
            this.centerY = centerY;
        }
    }

    /**
     * The order matters because the dot positions and animator ranges read textX, textY, textWidth
     * and textHeight, and those stay zero until initPaints has measured the text.
     */
    public LoadingDrawable(Activity mResource, String text) {
        this.text = text;
        initPaints(mResource);
        initDots();
        initAnimators();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        //填充整个画布
        canvas.drawColor(Color.BLACK);
        canvas.drawText(text, textX, textY, textPaint);
        //draw dot
        for (Dot dot : dots) {
            canvas.drawCircle(dot.getCenterX(), dot.getCenterY(), dot.getRadius(), dotPaint);
        }
    }

    //get， set 方法
    public final void setDotCenterY(int y, int position) {
        // A position outside the list is ignored instead of throwing, so a stray index leaves
        // every dot unchanged.
        if (dots != null && dots.size() > position) {
            dots.get(position).setCenterY(y);
        }
    }

    //读取的值未被使用，始终返回 0
    public final int getDotCenterY(int position) {
        if (dots != null && dots.size() > position) {
            dots.get(position).getCenterY();
        }
        return 0;
    }

    //property for y
    public final Property<LoadingDrawable, Integer> createDotProperty(final int position) {
        // ObjectAnimator writes each frame's value through set, which passes it to setDotCenterY
        // for the captured position.
        return new Property<LoadingDrawable, Integer>
                (Integer.class, Base64DecryptUtils.decrypt(new byte[]{}, 32)) {
            @Override
            public Integer get(LoadingDrawable object) {
                return object.getDotCenterY(position);
            }

            @Override
            public void set(LoadingDrawable object, Integer value) {
                object.setDotCenterY(value, position);
            }
        };
    }

    //开始动画
    public final void startStaggered() {
        if (animators != null) {
            // Posting on the main looper delays each start by 100 ms per index, so the three dots
            // start at 0, 100 and 200 ms and move out of phase.
            Handler handler = new Handler(Looper.getMainLooper());
            for (int i = 0; i < animators.size(); i++) {
                final int index = i;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animators.get(index).start();
                    }
                }, i * 100);
            }
        }
    }

    public final void initDots() {
        dots = new ArrayList<>();
        // The dots are spaced 30 px apart, beginning one spacing past the text's right edge, and
        // they share the text's Y. For example, textX 390 and textWidth 200 put them at x 620, 650
        // and 680.
        dots.add(new Dot(textX + textWidth + dotSpacing, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 2, textY, dotRadius));
        dots.add(new Dot(textX + textWidth + dotSpacing * 3, textY, dotRadius));
        dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(Color.WHITE);
        dotPaint.setAntiAlias(false);
        dotPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    //计算文本 宽 高
    public final void computeTextPosition(Activity mResources) {
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        textWidth = rect.width();
        textHeight = rect.height();

        // Centres the text box on the screen, then shifts it 50 px left to leave room for the
        // dots. For example, a 1080x1920 screen with text measuring 200x50 gives textX 390 and
        // textY 935.
        textX = DeviceInfo.getScreenSize(mResources).getFirst() / 2 - textWidth / 2 - 50;
        textY = DeviceInfo.getScreenSize(mResources).getSecond() / 2 - textHeight / 2;
    }

    public final void initAnimators() {
        properties = new ArrayList<>();
        properties.add(0, createDotProperty(0));
        properties.add(1, createDotProperty(1));
        properties.add(2, createDotProperty(2));

        animators = new ArrayList<>();

        // Integer division truncates before the multiply. A textHeight of 50 gives a range from
        // textY-25 to textY-15, while a textHeight of 47 gives textY-20 to textY-12.
        animators.add(0, createAnimator(PropertyValuesHolder.ofInt(properties.get(0), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(1, createAnimator(PropertyValuesHolder.ofInt(properties.get(1), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));
        animators.add(2, createAnimator(PropertyValuesHolder.ofInt(properties.get(2), textY - textHeight / 10 * 5, textY - textHeight / 10 * 3)));

    }

    public final ObjectAnimator createAnimator(PropertyValuesHolder values) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this, values);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Every frame moves a dot, so the drawable has to invalidate itself for draw to
                // run again with the new positions.
                invalidateSelf();
            }
        });
        // CycleInterpolator(1f) traces one sine cycle, so the value swings to the end value, back
        // past the start by the same distance, and then returns. With the 50 px example, a dot
        // travels between textY-35 and textY-15 every 800 ms, and it repeats without end.
        animator.setInterpolator(new CycleInterpolator(1f));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        start();
        return animator;
    }

    public final void initPaints(Activity mResources) {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(70);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setStrokeWidth(7);
        textPaint.setStrokeCap(Paint.Cap.ROUND);

        computeTextPosition(mResources);

    }

    @Override
    public void setAlpha(int alpha) {
        textPaint.setAlpha(255);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        textPaint.setColorFilter(colorFilter);
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getOpacity() {
        return 1;
    }

    @Override
    public void start() {
        if (animators != null) {
            for (ValueAnimator anim : animators) {
                anim.start();
            }
        }
    }

    @Override
    public void stop() {
        if (animators != null) {
            for (ValueAnimator anim : animators) {
                anim.end();
            }
        }
    }

    @Override
    public boolean isRunning() {
        // Only the first animator's state is checked.
        return animators != null && animators.get(0).isRunning();
    }


    @Override
    public void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // Running animators are ended before the restart, so each bounds change begins the
        // staggered bounce again from the start.
        if (isRunning()) {
            stop();
        }
        startStaggered();
    }
}
