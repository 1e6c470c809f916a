/*
 * onDraw clips the canvas to a centred circle, fills two translucent white sine waves inside it
 * with the rear wave a quarter period ahead of the front, then strokes an optional border ring.
 * waveShiftRatio has a getter and setter, so ObjectAnimator can set it by name, and each change of
 * value triggers a redraw.
 */
package com.priridex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round view filled to half its height with two sine waves; WaveHelper moves them sideways by
 * animating waveShiftRatio. setBorder draws a ring of the given width and colour round it.
 */
public class WaveView extends View {
    /**
     * Both colours are white with partial alpha; the rear wave has the lower alpha, so it is the
     * fainter one.
     */
    private static final int BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    private static final int FRONT_WAVE_COLOR = Color.parseColor("#3CFFFFFF");
    /**
     * The water line sits at half the height, and the amplitude is 5% of the height: 10 px on a
     * 200 px view.
     */
    private static final float WATER_LEVEL_RATIO = 0.5f;
    private static final float AMPLITUDE_RATIO = 0.05f;

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private float waveShiftRatio;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
        // A width of 0 means no border; onDraw then skips the ring.
        borderPaint.setStrokeWidth(0);
    }

    public void setBorder(int width, int color) {
        borderPaint.setStrokeWidth(width);
        borderPaint.setColor(color);
        invalidate();
    }

    public float getWaveShiftRatio() {
        return waveShiftRatio;
    }

    /** Sideways offset of the waves as a part of the width, 0 to 1. */
    public void setWaveShiftRatio(float waveShiftRatio) {
        // An equal value causes no redraw.
        if (this.waveShiftRatio != waveShiftRatio) {
            this.waveShiftRatio = waveShiftRatio;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        float border = borderPaint.getStrokeWidth();
        // The radius is pulled in by half the border width so the stroke, which is centred on the
        // circle, stays inside the view: for a 200x160 view with border 4, 80 - 2 = 78.
        float radius = Math.min(w, h) / 2f - border / 2f;
        canvas.save();
        path.reset();
        path.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        // The clip keeps the waves inside the circle; restore removes it before the border is
        // drawn.
        canvas.clipPath(path);
        // The extra 0.25 shifts the rear wave a quarter wavelength, so the two waves do not
        // overlap exactly.
        drawWave(canvas, w, h, waveShiftRatio + 0.25f, BEHIND_WAVE_COLOR);
        drawWave(canvas, w, h, waveShiftRatio, FRONT_WAVE_COLOR);
        canvas.restore();
        if (border > 0) {
            canvas.drawCircle(w / 2f, h / 2f, radius, borderPaint);
        }
    }

    private void drawWave(Canvas canvas, int w, int h, float shift, int color) {
        float level = h * (1 - WATER_LEVEL_RATIO);
        float amplitude = h * AMPLITUDE_RATIO;
        path.reset();
        // The path starts at the bottom-left corner, follows the wave one pixel at a time across
        // the width, then closes along the bottom, so the area below the wave is filled.
        path.moveTo(0, h);
        for (int x = 0; x <= w; x++) {
            // One sine period spans the width: with w 200, x 50 and shift 0, the angle is π/2,
            // where sin peaks and y is largest, which is the wave's lowest point on screen.
            double angle = 2 * Math.PI * ((float) x / w + shift);
            path.lineTo(x, (float) (level + amplitude * Math.sin(angle)));
        }
        path.lineTo(w, h);
        path.close();
        wavePaint.setColor(color);
        canvas.drawPath(path, wavePaint);
    }
}
