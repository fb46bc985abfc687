/*
 * Builds a tile-shaped menu button: a 50-unit square icon centered near the top and a single-line
 * white caption below it, on the theme color background. setIcon and setText fill these two
 * children after construction, and updateColor re-reads the theme color. Every touch plays a press
 * animation without consuming the event.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

@SuppressLint("ViewConstructor")
public class TileMenuButton extends RelativeLayout implements IMenuButton {
    private final ImageView mIconViewer;
    private final TextView mTextViewer;
    private final Context mContext;

    @Override
    public void setIcon(int icon) {
        mIconViewer.setImageResource(icon);
    }

    @Override
    public void setText(String text) {
        mTextViewer.setText(text);
    }

    @SuppressLint("ClickableViewAccessibility")
    public TileMenuButton(Context context) {
        super(context);

        mContext = context;

        setClickable(true);
        setBackgroundColor(Settings.getThemeColor());
        // Base spacing step; the icon size, its top margin and the caption offsets are all
        // multiples of it.
        int px10 = PixelHelper.getPixels(context, 10);

        LayoutParams iconViewerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewerParams.setMargins(0, px10 * 2, 0, 0);
        iconViewerParams.addRule(ALIGN_PARENT_TOP);
        iconViewerParams.addRule(CENTER_HORIZONTAL);
        iconViewerParams.height = px10 * 5;
        iconViewerParams.width = px10 * 5;
        mIconViewer = new ImageView(mContext);
        mIconViewer.setLayoutParams(iconViewerParams);

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Top margin is 5 + 2 + 1 = 8 steps, placing the caption one step below the icon's bottom
        // edge.
        textViewParams.setMargins(px10, iconViewerParams.height + iconViewerParams.topMargin + px10,  0, px10);
        textViewParams.addRule(ALIGN_PARENT_TOP);
        textViewParams.addRule(ALIGN_PARENT_LEFT);
        mTextViewer = new TextView(mContext);
        mTextViewer.setTextSize(18);
        mTextViewer.setTextColor(Color.argb(255,255,255,255));
        mTextViewer.setLayoutParams(textViewParams);
        // One line keeps long captions from adding rows to the tile.
        mTextViewer.setMaxLines(1);


        addView(mIconViewer);
        addView(mTextViewer);

        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                AnimationHelper.pressFlip(TileMenuButton.this, motionEvent);
                // Returning false lets the touch continue to normal click handling, enabled by
                // setClickable above, so the animation runs alongside clicks.
                return false;
            }
        });
    }

    @Override
    public void updateColor() {
        // The constructor reads the theme color only once, so a later theme change needs this call
        // to show.
        setBackgroundColor(Settings.getThemeColor());
    }
}
