/*
 * A ring of 51 tick marks that colours the ticks up to a progress value (0 to 100) and greys out
 * the rest. The starting progress comes from the stored "professionDegree" preference. An
 * ObjectAnimator drives the "progress" property through setProgress from 0 up to that value when
 * the view is attached and finishes it on detach. Each setProgress call invalidates the view, so
 * onDraw repaints the ticks with the new value.
 */
package com.zalretec.metronome.wighet;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.zalretec.metronome.R;

import core.metronome.app.util.DisplayUtil;
import app.util.PrefsUtil;

public class ProcessView extends View {
    public final float ringRadius = DisplayUtil.dpToPx(72.0F);
    public final float tickLength = DisplayUtil.dpToPx(8.0F);
    public Paint paint;
    public float tickAngle = 5.4F;
    public Context context;
    /**
     * Maps the stored value from 30..250 onto 0..100: 30 gives 0, 140 gives 50, 250 gives 100. The
     * default of 30 gives 0.
     */
    public float progress = (PrefsUtil.getInt("professionDegree", 30) - 30) * 100 / 220F;
    /**
     * Built at field initialisation, so it always runs from 0 to the progress read from
     * preferences. Later setProgress calls do not change its end value.
     */
    public ObjectAnimator animator = ObjectAnimator.ofFloat(this, "progress", 0F, progress);

    //进度转换颜色的方法
    public static int progressColor(float progress, int total) {
        // Red is fixed and blue is zero, so ticks run from pure red toward orange. Green grows
        // linearly up to 106 when progress equals total. For example, i = 25 of 50 gives green 53.
        int red = 255;
        int blue = 0;
        int step = (int) (106.0F / total * progress);
        int green = 0 + step;
        return Color.rgb(red, green, blue);
    }

    public float getProgress() {
        return progress;
    }

    public ProcessView(Context context) {
        super(context);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DisplayUtil.dpToPx(40.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        // A 10 ms duration makes the fill-in effectively immediate.
        animator.setDuration(10);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        this.context = context;
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DisplayUtil.dpToPx(40.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(10);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        this.context = context;
    }

    public ProcessView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(DisplayUtil.dpToPx(40.0F));
        paint.setTextAlign(Paint.Align.CENTER);
        animator.setDuration(10);
        animator.setInterpolator(new FastOutSlowInInterpolator());
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        animator.start();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // end() jumps the animation to its final value rather than leaving it mid-way.
        animator.end();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Integer division before the float conversion, so odd sizes round the centre down.
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setStrokeWidth(DisplayUtil.dpToPx(2.0F));
        canvas.save();
        //画刻度线
        for (int i = 0; i < 51; i++) {
            if (progress != 0) {
                paint.setColor(progressColor(i, 50));
            } else {
                paint.setColor(context.getResources().getColor(R.color.bg_scale));
            }
            // Only ticks 0 to progress/2 keep their colour, so progress 0..100 lights 0..50 extra
            // ticks. For example, progress 50 lights ticks 0 to 25. At progress 0 every tick takes
            // the bg_scale colour.
            if (i > (int) (progress / 2)) {
                paint.setColor(context.getResources().getColor(R.color.bg_scale));
            }
            canvas.drawLine(centerX - ringRadius, centerY, centerX - ringRadius + tickLength, centerY, paint);
            canvas.rotate(tickAngle, centerX, centerY);
        }
        // Undoes the accumulated rotations so later drawing is not turned.
        canvas.restore();
    }

    //设置控件的进度的方法
    public void setProgress(float progress) {
        this.progress = progress;
        // The animator also calls this on every frame, which is what redraws the ring during the
        // animation.
        invalidate();
    }
}
