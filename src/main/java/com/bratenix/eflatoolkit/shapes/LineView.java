/*
 * Draws one straight line between the two points of a Coordinate, using a paint that starts in the
 * font color from Settings.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class LineView extends View {
    private final Paint mPaint;
    /**
     * Stays null until setCoordinate is called; nothing is drawn until then.
     */
    private Coordinate mCoordinate;

    /**
     * Color and width changes don't invalidate, so they show on the next redraw, e.g. after
     * setCoordinate.
     */
    public void setColor(int color){
        mPaint.setColor(color);
    }

    public void setStrokeWidth(float width){
        mPaint.setStrokeWidth(width);
    }

    public void setCoordinate(Coordinate coordinate){
        mCoordinate = coordinate;
        // The new coordinate is drawn on the next frame.
        refreshDrawableState();
        invalidate();
    }


    public LineView(Context context) {
        super(context);
        // The paint's stroke width starts at 0, which Android draws as a one-pixel hairline.
        mPaint = new Paint();
        mPaint.setColor(Settings.getFontColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCoordinate != null)
            canvas.drawLine(mCoordinate.X1, mCoordinate.Y1, mCoordinate.X2, mCoordinate.Y2, mPaint);
    }
}
