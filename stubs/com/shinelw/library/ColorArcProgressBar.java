/*
 * Setting a value clamps it to 0–100 and redraws; onDraw makes the stroke a twelfth of the smaller
 * side and sweeps the teal arc proportionally from 135 degrees.
 */
package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ColorArcProgressBar library, which no registry serves: a plain View that
 * draws its current value, out of 100, as an arc over a grey 270-degree track.
 */
public class ColorArcProgressBar extends View {
    private static final float MAX_VALUE = 100;
    private static final float SWEEP = 270;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float currentValue;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setCurrentValues(float value) {
        currentValue = Math.max(0, Math.min(value, MAX_VALUE));
        invalidate();
    }

    public float getCurrentValues() {
        return currentValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 135, SWEEP, false, paint);
        paint.setColor(Color.rgb(0, 150, 136));
        canvas.drawArc(bounds, 135, SWEEP * currentValue / MAX_VALUE, false, paint);
    }
}
