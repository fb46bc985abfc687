package com.bratenix.eflatoolkit.shapes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.bratenix.eflatoolkit.helpers.Settings;

public class LineView extends View {
    private final Paint mPaint;
    /**
     * Stays null until setCoordinate is called; onDraw reads its fields directly.
     */
    private Coordinate mCoordinate;

    public void setColor(int color){
        mPaint.setColor(color);
    }

    public void setStrokeWidth(float width){
        mPaint.setStrokeWidth(width);
    }

    public void setCoordinate(Coordinate coordinate){
        mCoordinate = coordinate;
        // Only refreshes drawable state and does not invalidate, so a new coordinate may not be
        // drawn until something else triggers a redraw.
        refreshDrawableState();
    }


    public LineView(Context context) {
        super(context);
        mPaint = new Paint();
        mPaint.setColor(Settings.getFontColor());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawLine(mCoordinate.X1, mCoordinate.Y1, mCoordinate.X2, mCoordinate.Y2, mPaint);
    }
}
