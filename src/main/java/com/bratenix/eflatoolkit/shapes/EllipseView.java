/*
 * Draws a circle with a fill and an outline in the top-left square of the view, sized to the
 * shorter side; the fill starts transparent and the outline uses the font color from Settings.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class EllipseView extends View {
    private float mRadius;

    private final Paint mFillPaint;
    private final Paint mStrokePaint;
    /**
     * Set by the first onDraw; the setters redraw only after that, since the first draw picks up
     * their values anyway.
     */
    private boolean isDrawn = false;

    public void setColor(int color){
        mFillPaint.setColor(color);
        if(isDrawn){
            invalidate();
        }
    }
    public void setStrokeColor(int color){
        mStrokePaint.setColor(color);
        if(isDrawn){
            invalidate();
        }
    }
    public void setStrokeWidth(float width){
        mStrokePaint.setStrokeWidth(width);
        if(isDrawn){
            invalidate();
        }
    }

    public EllipseView(Context context) {
        super(context);
        mFillPaint = new Paint();
        mFillPaint.setColor(Color.argb(0,0,0,0));
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint();
        mStrokePaint.setColor(Settings.getFontColor());
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        isDrawn = true;
        // The radius shrinks by half the stroke width so the outline, centered on its path, stays
        // inside the square: radius 40 with stroke 4 draws at 38, reaching out to 40.
        canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth() / 2, mFillPaint);
        canvas.drawCircle(mRadius, mRadius, mRadius - mStrokePaint.getStrokeWidth() / 2, mStrokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Integer division happens before the float assignment: w 101 and h 80 give 40.
        mRadius = Math.min(w, h) / 2;
    }
}
