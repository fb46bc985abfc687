/*
 * A tappable menu tile that stacks an icon above a one-line label, centered horizontally. In
 * FLAT_MODE a theme-tinted circle sits behind the icon. The mode passed at construction fixes the
 * sizes: FLAT_MODE uses a 40 dp icon and 14 sp text, and any other value uses a 30 dp icon and 12
 * sp text with no circle. Touches run a press animation but return false, so normal click handling
 * still follows.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.R;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class FlatMenuButton extends RelativeLayout implements IMenuButton {

    public static final int FLAT_MODE = 2;
    public static final int THREE_D_MODE = 3;

    private final Context mContext;
    /**
     * Any value other than FLAT_MODE, including THREE_D_MODE, takes the non-flat branch.
     */
    private final int mMode;
    private final ImageView mCircleViewer;
    private final ImageView mIconViewer;
    private final TextView mTextViewer;

    @Override
    public void setIcon(int imageResource){
        mIconViewer.setImageResource(imageResource);
    }

    @Override
    public void setText(String text){
        mTextViewer.setText(text);
    }

    public FlatMenuButton(Context context, int mode) {
        super(context);
        mContext = context;
        mMode = mode;

        setClickable(true);

        int i10Dpi = PixelHelper.getPixels(context,10);

        LayoutParams circleViewerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        circleViewerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        circleViewerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // A 60 dp circle anchored at the top. In flat mode the icon's 10 dp top margin and 40 dp
        // size leave 10 dp of circle on every side of it.
        circleViewerParams.height = i10Dpi * 6;
        circleViewerParams.width = i10Dpi * 6;
        mCircleViewer = new ImageView(context);
        mCircleViewer.setLayoutParams(circleViewerParams);
        mCircleViewer.setImageResource(R.drawable.transcircle);
        mCircleViewer.setColorFilter(Settings.getThemeColor());

        LayoutParams iconViewerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconViewerParams.setMargins(0, i10Dpi, 0, 0);
        iconViewerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        iconViewerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        iconViewerParams.height = mMode == FLAT_MODE ? i10Dpi * 4 : i10Dpi * 3;
        iconViewerParams.width = mMode == FLAT_MODE ? i10Dpi * 4 : i10Dpi * 3;
        mIconViewer = new ImageView(mContext);
        mIconViewer.setLayoutParams(iconViewerParams);

        LayoutParams textViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The label's top margin places it below the icon. Flat mode gives 10 + (10 + 40) = 60 dp,
        // lining up with the bottom of the circle, and other modes give 0 + (10 + 30) = 40 dp. The
        // 10 dp bottom margin pads the tile.
        textViewParams.setMargins(0,
                (mMode == FLAT_MODE ? i10Dpi : 0) + (iconViewerParams.topMargin + iconViewerParams.height), 0,
                i10Dpi);
        textViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        textViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mTextViewer = new TextView(mContext);
        mTextViewer.setTextSize(mMode == FLAT_MODE ? 14:12);
        mTextViewer.setTextColor(Settings.getFontColor());

        mTextViewer.setLayoutParams(textViewParams);
        mTextViewer.setMaxLines(1);

        if(mMode == FLAT_MODE) { addView(mCircleViewer); }
        addView(mIconViewer);
        addView(mTextViewer);

        // Returning false leaves the event unconsumed, so clicks set on this view still fire after
        // the animation starts.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AnimationHelper.pressFlip(FlatMenuButton.this,event);
                return false;
            }
        });
    }

    @Override
    public void updateColor() {
        if (mMode == FLAT_MODE) {
            mCircleViewer.setColorFilter(Settings.getThemeColor());
        }
        mTextViewer.setTextColor(Settings.getFontColor());
    }

}
