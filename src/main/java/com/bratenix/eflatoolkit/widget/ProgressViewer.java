/*
 * Draws a determinate progress bar: a full-size back rectangle, a front rectangle whose width is
 * the given share of the view's width, and a centered percent label. setPercent clamps the value
 * and updates the front width and the label. onSizeChanged rescales the front width whenever the
 * view is resized. Both paths use the same rule, percent times width over 100.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ProgressViewer extends RelativeLayout {

    private final RectangleView mBackRect;
    private final RectangleView mFrontRect;
    private final TextView mTxtView;

    public void setBackColor(int backColor) {
        mBackRect.setColor(backColor);
    }

    /**
     * The front color also becomes the outline of both rectangles, so the bar's frame matches its
     * fill.
     */
    public void setFrontColor(int frontColor) {
        mFrontRect.setColor(frontColor);
        mFrontRect.setStrokeColor(frontColor);
        mBackRect.setStrokeColor(frontColor);
    }

    public void setTextColor(int textColor) {
        mTxtView.setTextColor(textColor);
    }

    public void setTextSize(float textSize) {
        mTxtView.setTextSize(textSize);
    }

    private int mPercent;

    /**
     * Values below 0 or above 100 are clamped to 0 or 100 and always refreshed; an in-range value
     * equal to the current one returns early without refreshing.
     */
    public void setPercent(int percent) {
        if (percent < 0)
            mPercent = 0;
        else if (percent > 100)
            mPercent = 100;
        else if (percent == mPercent)
            return;
        else
            this.mPercent = percent;

        refreshPercent();
    }

    public int getPercent() {
        return mPercent;
    }

    public ProgressViewer(Context context) {
        super(context);

        LayoutParams backParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,   // width
                LayoutParams.MATCH_PARENT   // height
        );
        mBackRect = new RectangleView(context);
        mBackRect.setStrokeWidth(PixelHelper.getPixels(context,1f));
        mBackRect.setLayoutParams(backParams);
        mBackRect.setColor(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        mBackRect.setStrokeColor(Settings.getFontColor());

        LayoutParams frontParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,   // width
                LayoutParams.MATCH_PARENT   // height
        );
        // The front bar starts with no width, matching the starting 0 percent.
        frontParams.width = 0;
        mFrontRect = new RectangleView(context);
        mFrontRect.setLayoutParams(frontParams);
        mFrontRect.setColor(Settings.getFontColor());
        mFrontRect.setStrokeColor(Settings.getFontColor());

        LayoutParams txtParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mTxtView = new TextView(context);
        // The label uses the settings' back color, while both bars are drawn in the font color.
        mTxtView.setTextColor(Settings.getBackColor());
        mTxtView.setTextSize(12f);
        mTxtView.setLayoutParams(txtParams);
        // The label shows the starting 0%, which setPercent(0) would not set again.
        mTxtView.setText(String.valueOf(mPercent) + "%");

        this.addView(mBackRect);
        this.addView(mFrontRect);
        this.addView(mTxtView);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackRect.getLayoutParams().width = w;
        mBackRect.getLayoutParams().height = h;
        mFrontRect.getLayoutParams().height = h;
        // For example, w of 250 at 40 percent gives a front width of 100 pixels.
        mFrontRect.getLayoutParams().width = (int) (mPercent * w / 100f);
        // The bar was measured with its old width, so it asks for another layout pass.
        mFrontRect.requestLayout();
    }

    private void refreshPercent() {
        // Uses the current measured width, so 300 pixels at 40 percent gives 120. Before the first
        // layout getWidth() is 0, so the width stays 0 until onSizeChanged sets it from the real
        // size.
        mFrontRect.getLayoutParams().width = (int) (getWidth() * mPercent / 100f);
        mTxtView.setText(String.valueOf(mPercent) + "%");
    }
}
