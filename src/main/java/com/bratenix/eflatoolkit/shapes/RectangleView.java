/*
 * Draws a filled rectangle with a border over the whole view, and onSizeChanged sets its corners
 * to the view's bounds. The fill starts transparent and the border uses the font color from
 * Settings. Setters redraw only once the view has been drawn.
 */
package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class RectangleView extends View {
    private Coordinate mCoordinate;
    private final Paint mFillPaint;
    private final Paint mStrokePaint;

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
        mFillPaint.setStrokeWidth(width);
        if(isDrawn){
            invalidate();
        }
    }

    public RectangleView(Context context) {
        super(context);
        mFillPaint = new Paint();
        mFillPaint.setColor(Color.argb(0,0,0,0));
        mFillPaint.setStyle(Paint.Style.FILL);

        mStrokePaint = new Paint();
        mStrokePaint.setColor(Settings.getFontColor());
        mStrokePaint.setStrokeWidth(1);
        mStrokePaint.setStyle(Paint.Style.STROKE);

        // A default Coordinate is in place so onDraw has corners before the first size change.
        mCoordinate = new Coordinate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        isDrawn = true;
        float strokeW = mStrokePaint.getStrokeWidth();

        // The fill covers the full bounds, and the border is drawn on top of it.
        canvas.drawRect(mCoordinate.X1, mCoordinate.Y1, mCoordinate.X2, mCoordinate.Y2, mFillPaint);

        // Each side is inset by half the stroke width so it lies inside the bounds, and the
        // vertical sides stop strokeW short of top and bottom so the corners aren't painted twice.
        // For 100x50 with stroke 4, the top is at y 2 and the right side is at x 98, running from
        // y 4 to 46.
        canvas.drawLine(mCoordinate.X1, mCoordinate.Y1 + strokeW / 2, mCoordinate.X2, mCoordinate.Y1 + strokeW / 2, mStrokePaint);
        canvas.drawLine(mCoordinate.X2 - strokeW / 2, mCoordinate.Y1 + strokeW, mCoordinate.X2 - strokeW / 2, mCoordinate.Y2 - strokeW, mStrokePaint);
        canvas.drawLine(mCoordinate.X2, mCoordinate.Y2 - strokeW / 2, mCoordinate.X1, mCoordinate.Y2 - strokeW / 2, mStrokePaint);
        canvas.drawLine(mCoordinate.X1 + strokeW / 2, mCoordinate.Y2 - strokeW, mCoordinate.X1 + strokeW / 2, mCoordinate.Y1 + strokeW, mStrokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCoordinate = new Coordinate(0, 0, w, h);
    }
}
