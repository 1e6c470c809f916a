/*
 * Draws the ring from the current values on each redraw; every setter stores its value and then
 * asks for a redraw.
 */
package com.priridex.app.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that shows two counts out of max: progress as one arc from the top, second progress as a
 * second arc after it, on a circle of the circle colour. A max of 0 leaves only the circle.
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = Color.parseColor("#DDDDDD");
    private int progressColor = Color.parseColor("#3CB371");
    private int secondProgressColor = Color.parseColor("#1E90FF");
    private int max;
    private int progress;
    private int secondProgress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke style makes every arc a ring segment, not a filled wedge.
        paint.setStyle(Paint.Style.STROKE);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setSecondProgress(int secondProgress) {
        this.secondProgress = secondProgress;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 8f;
        // The radius is pulled in by half the stroke so the ring stays inside the view: a 160 by
        // 160 view gets stroke 20 and radius 70, which puts the outer edge at 80.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
        paint.setStrokeWidth(stroke);
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        paint.setColor(circleColor);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Stops before dividing by max, so a max of 0 or below draws only the circle.
        if (max <= 0) {
            return;
        }
        float first = 360f * Math.min(progress, max) / max;
        // Second progress is capped at what progress leaves. With max 100, progress 70 and second
        // 50, the arcs are 252 and 108 degrees, which together close the ring.
        float second = 360f * Math.min(secondProgress, max - Math.min(progress, max)) / max;
        paint.setColor(progressColor);
        // -90 degrees is the top of the ring, and sweeps run clockwise from there.
        canvas.drawArc(oval, -90, first, false, paint);
        paint.setColor(secondProgressColor);
        canvas.drawArc(oval, -90 + first, second, false, paint);
    }
}
