package com.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.graphics.Paint;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

@SuppressLint("AppCompatCustomView")
public class GifView extends View {

    public Movie movie;
    public boolean playing;
    public long startTime;
    public int movieWidth, movieHeight;
    public Paint paint;
    public float scaleX, scaleY;
    public float offsetX, offsetY;

    public GifView(Context context) {
        super(context);
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (playing) {
            long now = SystemClock.uptimeMillis();
            if (startTime == 0) {
                startTime = now;
            }
            if (movie != null) {
                paint.setAntiAlias(true);
                int dur = movie.duration();
                if (dur == 0) {
                    dur = 1000;
                }
                int relTime = (int) ((now - startTime) % dur);
                movie.setTime(relTime);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint);
                } else {
                    canvas.saveLayer(0, 0, getWidth(), getHeight(), paint, Canvas.ALL_SAVE_FLAG);

                }
                canvas.scale(scaleX, scaleY);
                movie.draw(canvas, offsetX / scaleX, offsetY / scaleY);

                canvas.restore();

                invalidate();


            }
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        offsetX = (getWidth() - this.movieWidth) / 2f;
        offsetY = (getHeight() - this.movieHeight) / 2f;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if (movie != null) {


            int movieWidth = movie.width();
            int movieHeight = movie.height();


            float scaleW = 1, scaleH = 1;
            int measureModeWidth = MeasureSpec.getMode(widthMeasureSpec);
            if (measureModeWidth != MeasureSpec.UNSPECIFIED) {

                int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

                if (movieWidth > maximumWidth) {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                } else {
                    scaleW = (float) maximumWidth / (float) movieWidth;
                }
            }


            int measureModeHeight = MeasureSpec.getMode(heightMeasureSpec);
            if (measureModeHeight != MeasureSpec.UNSPECIFIED) {

                int maximumHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (movieHeight > maximumHeight) {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                } else {
                    scaleH = (float) maximumHeight / (float) movieHeight;
                }
            }

            scaleY = scaleH;

            scaleX = scaleW;


            this.movieWidth = (int) (movieWidth * scaleW);
            this.movieHeight = (int) (movieHeight * scaleH);
            setMeasuredDimension((int) (movieWidth * scaleW), (int) (movieHeight * scaleH));


        } else {
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }

    }

}
