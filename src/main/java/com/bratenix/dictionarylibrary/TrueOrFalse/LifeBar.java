/*
 * Shows a life value from 0 to 100 as a horizontal bar: a bordered rectangle, a fill rectangle
 * whose width and colour follow the value, and the number centred on top. Callers change the value
 * through setLife or gather. Both clamp the value, redraw the fill and the label, and tell a
 * listener when the value reaches 0. The fill width is set both on each change and on every
 * resize, and both paths read the current value.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.RectangleView;

class LifeBar extends RelativeLayout {

    public interface OnLifeFinishedListener {
        void finished();
    }

    /**
     * These are the bounds that onLifeChanged clamps to; the fill width is the value taken as a
     * fraction of the maximum.
     */
    private static final int _maxLife = 100;
    private static final int _minLife = 0;

    private final Context mContext;
    private int mLife = _maxLife;

    private final RectangleView mRectBorder;
    private final RectangleView mRectFill;
    private final TextView mTxtLife;

    private OnLifeFinishedListener mOnLifeFinishedListener;

    public LifeBar(Context context) {
        super(context);

        mContext = context;

        LayoutParams lRelativeLayoutParams =
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        lRelativeLayoutParams.height = PixelHelper.getPixels(mContext, 60);
        mRectBorder = new RectangleView(mContext);
        mRectBorder.setStrokeWidth(2);
        mRectBorder.setStrokeColor(Settings.getFontColor());
        mRectBorder.setLayoutParams(lRelativeLayoutParams);

        lRelativeLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lRelativeLayoutParams.height = PixelHelper.getPixels(mContext, 60);
        lRelativeLayoutParams.addRule(ALIGN_PARENT_LEFT);
        mRectFill = new RectangleView(mContext);
        mRectFill.setColor(getLifeColor());
        mRectFill.setStrokeWidth(2);
        // An alpha of 1 out of 255 makes the fill's stroke almost invisible, so only the border
        // rectangle draws an outline.
        mRectFill.setStrokeColor(Color.argb(1, 0, 0, 0));
        mRectFill.setLayoutParams(lRelativeLayoutParams);

        lRelativeLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lRelativeLayoutParams.addRule(CENTER_HORIZONTAL);
        lRelativeLayoutParams.addRule(CENTER_VERTICAL);
        mTxtLife = new TextView(mContext);
        mTxtLife.setTextSize(24);
        mTxtLife.setText(String.valueOf(mLife));
        mTxtLife.setTextColor(Settings.getFontColor());
        mTxtLife.setLayoutParams(lRelativeLayoutParams);

        addView(mRectBorder);
        addView(mRectFill);
        addView(mTxtLife);

    }

    public int getLife() {
        return mLife;
    }

    public void setLife(int value) {
        mLife = value;
        onLifeChanged();
    }

    public void setOnLifeFinishedListener(OnLifeFinishedListener listener) {
        mOnLifeFinishedListener = listener;
    }

    /**
     * The value is clamped first, so gather(-7) at life 3 ends at 0 rather than -4. The width,
     * colour and text then all use the clamped value, and the listener fires on every call that
     * leaves life at 0.
     */
    private void onLifeChanged() {
        if (mLife > _maxLife)
            mLife = _maxLife;
        else if (mLife < _minLife)
            mLife = _minLife;

        mRectFill.setColor(getLifeColor());

        // Uses the last measured width, which is 0 before the first measure pass, so the first
        // real size comes from onSizeChanged.
        mRectFill.getLayoutParams().width =
                (int) (getMeasuredWidth() * ((float) mLife / _maxLife));
        mTxtLife.setText(String.valueOf(mLife));

        if(mLife == _minLife && mOnLifeFinishedListener != null)
            mOnLifeFinishedListener.finished();
    }

    /**
     * Red rises and green falls as life drops: at 100 the colour is (30, 230, 5), at 50 it is
     * (130, 130, 5) and at 0 it is (230, 30, 5). Clamping keeps each channel within 0 to 255.
     */
    private int getLifeColor () {
        return Color.argb(255, (_maxLife - mLife) * 2 + 30, mLife * 2 + 30, 5);
    }

    public void gather(int amount) {
        setLife(mLife + amount);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight){
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // Example: life 50 on a width of 404 pixels gives 50 * 404 / 100 - 4 = 198 pixels.
        mRectFill.getLayoutParams().width =
                (int) ((float) (mLife * width) / _maxLife) - 4;
    }
}
