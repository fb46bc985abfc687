/*
 * A TextView button that shows one glyph from the Symbols set in a bundled symbol font. It keeps
 * normal, disabled and pressed colors. Touch down switches to the pressed pair, up or cancel
 * switches back, and setEnabled chooses between the normal and disabled pairs. The glyph scales
 * with the view, because every size change resets the text size from the new height.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class FlatButton extends TextView {
    /**
     * Loaded from assets by the first FlatButton constructed and shared by all later ones; this
     * cache is separate from the one ApplicationBarButton holds.
     */
    private static Typeface symbolFace;

    private int mBackground = Color.argb(0,0,0,0);
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0,0,0,0);
    /**
     * An alpha of 110 out of 255 applied to the font color, which the previous initializer has
     * already set.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    private final Context mContext;

    private Symbols mSymbol;

    public FlatButton(Context context) {
        super(context);

        mContext = context;

        setIncludeFontPadding(false);
        setGravity(Gravity.CENTER);

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(mContext .getAssets(), "fonts/seguisym.ttf");

        setTypeface(symbolFace);
        setTextColor(mForeground);

        setBackgroundColor(mBackground);

        // Returning false keeps TextView's own touch and click handling running after the recolor.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                return false;
            }
        });
    }

    public Symbols getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        // symbol must be non-null, because its c field is read.
        this.setText(mSymbol.c);
    }

    public void setBackground(int background){
        mBackground = background;
        // While disabled, the value is only stored until setEnabled(true) applies it.
        if (isEnabled())
            this.setBackgroundColor(background);
    }

    public void setForeground(int foreground){
        mForeground = foreground;
        // Applied at once even while disabled, unlike the background setter.
        this.setTextColor(foreground);
    }

    public int getDisabledBackground() {
        return mDisabledBackground;
    }

    public void setDisabledBackground(int disabledBackground) {
        mDisabledBackground = disabledBackground;

        if(!isEnabled())
            this.setBackgroundColor(disabledBackground);
    }

    public void setDisabledForeground(int disabledForeground) {
        mDisabledForeground = disabledForeground;

        if(!isEnabled())
            this.setTextColor(disabledForeground);
    }

    public int getPressedBackground() {
        return mPressedBackground;
    }

    public void setPressedBackground(int pressedBackground) {
        mPressedBackground = pressedBackground;
    }

    public int getPressedForeground() {
        return mPressedForeground;
    }

    public void setPressedForeground(int pressedForeground) {
        mPressedForeground = pressedForeground;
    }

    public void setSize(int pixels) {
        // Width and height get the same pixel value, so the button is square. The new height then
        // reaches onSizeChanged, which sets the glyph size.
        this.setWidth(pixels);
        this.setHeight(pixels);
    }

    private void onTouched(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Other actions, such as moves, keep the pressed colors until up or cancel.
                this.setBackgroundColor(mPressedBackground);
                this.setTextColor(mPressedForeground);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

                this.setTextColor(mForeground);
                this.setBackgroundColor(mBackground);
            }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        if(enabled){
            this.setBackgroundColor(mBackground);
            this.setTextColor(mForeground);
        }else{
            this.setBackgroundColor(mDisabledBackground);
            this.setTextColor(mDisabledForeground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // h/2 is integer division, so a 97 px height gives a 48 px glyph. The unit is pixels
        // rather than sp, so the system font scale does not enlarge it.
        super.onSizeChanged(w, h, oldw, oldh);
        // symbol takes half of the button height
        this.setTextSize(TypedValue.COMPLEX_UNIT_PX,h/2);

    }
}
