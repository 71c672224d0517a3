/*
 * Draws a round countdown badge: a filled circle, a stroked arc that grows clockwise from the top
 * as time passes, and centered text showing whole seconds. Colors, stroke width, text and text
 * size come from six styled attributes read once in the constructor, after which initPaints builds
 * the paints and a StaticLayout for the initial text. startCountDown runs a CountDownTimer ticking
 * every 50 ms; each tick updates sweepAngle and text and calls invalidate, and onFinish completes
 * the circle and notifies the listener. timeLength sets both the timer duration and the arc scale.
 */
package com.ixletro.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ex.zcdzz.mi.R;

import app.util.Logger2;

public class CircleCountdownView extends View {

    private static final String TAG = CircleCountdownView.class.getSimpleName();

    private static final float DEFAULT_TEXT_SIZE = 50;
    private static final int DEFAULT_TEXT_COLOR = 0xFFFFFFFF;
    private static final int DEFAULT_ARC_COLOR = 0x50555555;
    private static final int DEFAULT_STROKE_COLOR = 0xFF6ADBFE;

    private static final float DEFAULT_STROKE_WIDTH = 5;

    private int strokeColor;
    private float sweepAngle = 0;
    private int fillColor;
    private float strokeWidth;
    private String text;
    private String defaultEndText = "";
    private int textColor;
    private float textSize;
    /**
     * Total length in milliseconds, default 5 seconds; it divides every sweepAngle calculation, so
     * it must be positive.
     */
    private long timeLength = 5000;
    private Paint fillPaint;
    private TextPaint textPaint;
    private Paint strokePaint;
    /**
     * Built once from the text present at construction and not rebuilt afterwards; onMeasure uses
     * its size when the spec is not EXACTLY.
     */
    private StaticLayout textLayout;
    private CountDownListener listener;
    public CountDownTimer timer = null;

    public CircleCountdownView(Context context){
        this(context, null);
    }

    /**
     * 添加超时倒计时
     */
    public CircleCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Indices in the reads below follow this array's order: 0 fill color, 1 stroke color, 2
        // stroke width, 3 text, 4 text color, 5 text size.
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {R.attr.qps,R.attr.ds7,R.attr.rdc, R.attr.hvr, R.attr.c4e, R.attr.ls7});

        fillColor = a.getColor(0, DEFAULT_ARC_COLOR);
        strokeWidth = a.getDimension(2, DEFAULT_STROKE_WIDTH);
        strokeColor = a.getColor(1, DEFAULT_STROKE_COLOR);
        text = a.getString(3);
        if (text == null){
            text = defaultEndText;
        }
        textSize = a.getDimension(5, DEFAULT_TEXT_SIZE);
        textColor = a.getColor(4, DEFAULT_TEXT_COLOR);
        // Recycle only after every attribute has been read.
        a.recycle();
        initPaints();
    }

    private void initPaints(){

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setDither(true);
        fillPaint.setColor(fillColor);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(strokeColor);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setStyle(Paint.Style.STROKE);

        // The layout width equals the text's single-line measured width, so the initial text is
        // laid out on one line.
        int width = (int) textPaint.measureText(text);
        textLayout = new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
    }

    /**
     * 取消计时器
     */
    public void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     *
     * @param elapsed  已经过去的时间（毫秒）
     */
    public void startCountDown(long elapsed) {
        if (listener != null) {
            listener.onCountDownStart();
        }

        // Cancelling first keeps a restart from leaving two timers that both write sweepAngle and
        // text.
        if (timer != null) {
            timer.cancel();
        }

        // 已经过去一段时间：按比例恢复进度
        if (elapsed > 0) {
            // With timeLength 5000 and elapsed 1000: (5000 - 1000) / 5000 * 360 = 288 degrees, and
            // text becomes "1".
            sweepAngle = (float) (timeLength - elapsed) / timeLength * 360;
            text = String.valueOf(elapsed / 1000);
            // When the whole-second text matches a fixed string and at least 50 ms have elapsed, a
            // different fixed text is shown instead.
            if (text.equals(HexDecryptUtils.decrypt(new byte[]{}, 156))) {
                if (elapsed / 50 > 0) {
                    text = Base64DecryptUtils.decrypt(new byte[]{}, 70);
                }
            }
            invalidate();
        } else {
            sweepAngle = 0;
            // Zero or negative elapsed is clamped to 0, so the timer runs the full length.
            elapsed = 0;
        }

        Logger2.logTrace(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 137) + timeLength + HexDecryptUtils.decrypt(new byte[]{}, 66) + elapsed);

        // The timer runs only for the remaining time; a 50 ms interval gives about 20 redraws per
        // second.
        timer = new CountDownTimer(timeLength - elapsed, 50) {
            @Override
            public void onFinish() {
                // Forces a full circle, since the last tick may stop short of 360.
                sweepAngle = 360;
                invalidate();
                if (listener != null) {
                    listener.onCountDownFinish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // With timeLength 5000 and 3500 ms left: 1500 / 5000 * 360 = 108 degrees; integer
                // division makes the text "3".
                sweepAngle = (float) (timeLength - millisUntilFinished) / timeLength * 360;
                text = String.valueOf(millisUntilFinished / 1000);
                if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 24))) {
                    // Integer division by 50 is nonzero only while at least 50 ms remain.
                    if (millisUntilFinished / 50 > 0) {
                        text = Base64DecryptUtils.decrypt(new byte[]{}, 104);
                    }
                }
                invalidate();
            }
        }.start();
    }

    @Override
    public void onDraw(Canvas canvas) {

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Integer division happens before widening: width 101 and height 80 give radius 40.
        float radius = Math.min(width, height) / 2;

        canvas.drawCircle(width / 2, height / 2, radius, fillPaint);

        RectF rect = null;
        // The arc bounds form a square of side min(width, height), centered and inset by half the
        // stroke width so the stroke stays inside. With width 200, height 100 and stroke 5:
        // marginX 50 gives (52.5, 2.5, 147.5, 97.5).
        if (width > height) {
            int marginX = width / 2 - height / 2;
            rect = new RectF(marginX + strokeWidth / 2, strokeWidth / 2, width / 2
                    + height / 2 - strokeWidth / 2, height - strokeWidth / 2);
        } else {
            int marginY = height / 2 - width / 2;
            rect = new RectF(strokeWidth / 2, marginY + strokeWidth / 2, width
                    - strokeWidth / 2, height / 2 + width / 2 - strokeWidth / 2);
        }

        // Start angle -90 puts the arc's start at twelve o'clock, and a positive sweep runs
        // clockwise.
        canvas.drawArc(rect, -90, sweepAngle, false, strokePaint);
        // Shifting the baseline down by half the text size, less the descent, roughly centers the
        // glyphs vertically.
        canvas.drawText(text, width / 2, height / 2 - textPaint.descent()
                + textPaint.getTextSize() / 2, textPaint);
        canvas.translate(width / 2, height / 2 - textLayout.getHeight() / 2);
        textLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);

        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        // For AT_MOST or UNSPECIFIED the view takes the text layout's size; an exact spec is used
        // as given.
        int contentWidth = (widthMode != MeasureSpec.EXACTLY) ? textLayout.getWidth() : widthSize;
        int contentHeight = (heightMode != MeasureSpec.EXACTLY) ? textLayout.getHeight() : heightSize;
        setMeasuredDimension(contentWidth, contentHeight);
    }

    /**
     * @param listener 设置各阶段回调
     */
    public void setCountDownTimerListener(CountDownListener listener) {
        this.listener = listener;
    }

    public void setEndText(String text) {
        // A running timer's next tick overwrites this text.
        this.text = text;
        if (textPaint != null && !TextUtils.isEmpty(text)) {
            // A matching fixed text shrinks the paint to 35; no method shown here sets the size
            // back.
            if (text.equals(Base64DecryptUtils.decrypt(new byte[]{}, 86))) {
                textPaint.setTextSize(35);
            }
        }
        invalidate();
    }

    /**
     * 设置超时时间
     */
    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
        // The shown text resets to whole seconds, so 5000 becomes "5".
        this.text = String.valueOf(timeLength / 1000);
        invalidate();
    }

    public interface CountDownListener {
        /**
         * 倒计时开始
         */
        void onCountDownStart();

        /**
         * 倒计时结束
         */
        void onCountDownFinish();
    }
}
