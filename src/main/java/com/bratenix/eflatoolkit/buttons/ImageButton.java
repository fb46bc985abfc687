/*
 * A clickable tile with an image centered at the top and a caption centered below it, arranged by
 * RelativeLayout rules. Every touch event goes to AnimationHelper.pressFlip, and disabling fades
 * the whole tile to 60% opacity.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ImageButton extends RelativeLayout{
    private final Context mContext;
    private final ImageView mImageView;

    public void setImageSource(int res){
        // res is a drawable resource id.
        mImageView.setImageResource(res);
    }

    private final TextView mTextView;

    public void setText(String text){
        mTextView.setText(text);
    }

    public void setTextSize(float size){
        mTextView.setTextSize(size);
    }

    public void setTextColor(int color){
        mTextView.setTextColor(color);
    }

    public void setColorFilter(int color){
        mImageView.setColorFilter(color);
    }

    /**
     * The argument is in dp. The params are changed in place without requestLayout, so the
     * change shows on the next layout pass.
     */
    public void setImageSizeDp(int dp){
        int pixels = PixelHelper.getPixels(mContext, dp);

        mImageView.getLayoutParams().height = pixels;
        mImageView.getLayoutParams().width = pixels;
    }


    public ImageButton(Context context){
        super(context);

        mContext = context;

        this.setClickable(true);

        LayoutParams lpImg = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // The image defaults to 64 dp square; its 3-unit margins are raw pixels, not dp.
        int pixels = PixelHelper.getPixels(mContext, 64);
        lpImg.width = pixels;
        lpImg.height = pixels;
        lpImg.setMargins(3,3,3,3);
        lpImg.addRule(CENTER_HORIZONTAL);

        mImageView = new ImageView(context);
        mImageView.setLayoutParams(lpImg);
        // The caption's BELOW rule needs a real id on the image, so one is generated here.
        mImageView.setId(View.generateViewId());

        LayoutParams lpTxt = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Positions the caption under the image and centers it horizontally.
        lpTxt.addRule(BELOW, mImageView.getId());
        lpTxt.addRule(CENTER_HORIZONTAL);


        mTextView = new TextView(context);
        mTextView.setLayoutParams(lpTxt);
        mTextView.setTextColor(Settings.getFontColor());

        this.addView(mImageView);
        this.addView(mTextView);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch event is passed on, and returning false keeps click handling running
                // afterwards.
                AnimationHelper.pressFlip(ImageButton.this, event);
                return false;
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Only the alpha marks the disabled state; the child views are not recolored.
        setAlpha(enabled ? 1f : 0.6f);
    }
}
