/*
 * Shows an indeterminate wait bar: a full-size back rectangle with a short front rectangle that
 * slides across it over and over. onSizeChanged sizes the back to the view and the front to a
 * tenth of its width. start makes the view visible and runs an endless translate animation on the
 * front, and stop hides the view and cancels that animation.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

public class ProgressWaitViewer extends RelativeLayout {

    private final RectangleView mBackRect;
    private final RectangleView mFrontRect;

    public void setBackColor(int backColor) {
        mBackRect.setColor(backColor);
    }

    /**
     * The front color also outlines both rectangles, so frame and sliding block share one color.
     */
    public void setFrontColor(int frontColor) {
        mFrontRect.setColor(frontColor);
        mFrontRect.setStrokeColor(frontColor);
        mBackRect.setStrokeColor(frontColor);
    }

    public ProgressWaitViewer(Context context) {
        super(context);
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,   // width
                RelativeLayout.LayoutParams.MATCH_PARENT    // height
        );

        mBackRect = new RectangleView(context);
        mBackRect.setStrokeWidth(PixelHelper.getPixels(context,1f));
        mBackRect.setLayoutParams(backParams);
        mBackRect.setColor(ColorHelper.getAlphaColor(180, Settings.getFontColor()));
        mBackRect.setStrokeColor(Settings.getFontColor());

        LayoutParams frontParams = new LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,   // width
                RelativeLayout.LayoutParams.MATCH_PARENT   // height
        );
        // The front has no width until onSizeChanged gives it a tenth of the view's width.
        frontParams.width = 0;
        mFrontRect = new RectangleView(context);
        mFrontRect.setLayoutParams(frontParams);
        mFrontRect.setColor(Settings.getFontColor());
        mFrontRect.setStrokeColor(Settings.getFontColor());

        this.addView(mBackRect);
        this.addView(mFrontRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mBackRect.getLayoutParams().width = w;
        mBackRect.getLayoutParams().height = h;
        mFrontRect.getLayoutParams().height = h;
        // For example, a 400 pixel wide view gets a 40 pixel sliding block.
        mFrontRect.getLayoutParams().width = (int) (0.1f * w);
    }

    public void start(){
        this.setVisibility(View.VISIBLE);
        // The animation runs from just past the left edge to just past the right edge. It uses the
        // width from onSizeChanged; before layout, when that is still the MATCH_PARENT value, the
        // screen's width stands for it.
        int width = mBackRect.getLayoutParams().width;
        if (width < 0)
            width = getResources().getDisplayMetrics().widthPixels;
        TranslateAnimation translateAnimation = new TranslateAnimation(-10f, width + 10, 0f, 0f);
        // Duration grows at 10 ms per pixel of width, so 400 pixels gives a 4 second sweep and the
        // block moves at about the same speed on any width.
        translateAnimation.setDuration(width * 10);
        // The sweep restarts from the left for as long as the wait goes on.
        translateAnimation.setRepeatCount(Animation.INFINITE);
        translateAnimation.setRepeatMode(Animation.RESTART);
        // The animation is attached to the front rectangle so that stop can find it through
        // getAnimation and cancel it.
        mFrontRect.setAnimation(translateAnimation);
        mFrontRect.getAnimation().start();
    }

    public void stop(){
        // INVISIBLE hides the bar but keeps its space in the layout.
        this.setVisibility(View.INVISIBLE);
        if(mFrontRect.getAnimation() != null)
            mFrontRect.getAnimation().cancel();
    }
}
