/*
 * Builds a round, tappable button from an outline ellipse and a centred text view that shows one
 * character from the symbol font. Colours come in three pairs of fill and text colour: normal,
 * disabled and pressed. setEnabled switches between the normal and disabled pairs. The touch
 * listener swaps in the pressed pair on ACTION_DOWN and restores the normal pair on release, and
 * also runs the scale and alpha helpers. onSizeChanged keeps the glyph at half the button's width.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.EllipseView;

public class OvalButton extends RelativeLayout{
    private final TextView mTextView;
    private final EllipseView mEllipse;
    private Symbols mSymbol;
    /**
     * Loaded on the first construction and shared by every later instance, so the font asset is
     * read once.
     */
    private static Typeface symbolFace;
    private int mBackground = Color.argb(0,0,0,0);
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0,0,0,0);
    /**
     * Derived from the starting foreground only; a later setForeground does not change it.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);
    /**
     * The pressed fill starts as the normal text colour and the pressed text as the theme
     * background, which inverts the button while it is held.
     */
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    public OvalButton(Context context) {
        super(context);

        RelativeLayout.LayoutParams txtViewParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtViewParams.addRule(RelativeLayout.CENTER_VERTICAL);

        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        if (symbolFace == null) {
            symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");
        }
        mTextView.setTypeface(symbolFace);
        mTextView.setTextColor(mForeground);
        mTextView.setIncludeFontPadding(false);
        mTextView.setLayoutParams(txtViewParams);
        // Being clickable makes the view's own touch handling consume ACTION_DOWN, so the later UP
        // or CANCEL still reaches the listener that restores the colours.
        this.setClickable(true);

        mEllipse = new EllipseView(context);
        mEllipse.setStrokeWidth(3);

        this.addView(mEllipse);
        this.addView(mTextView);

        this.setOnTouchListener(new OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                // Returning false lets the normal click handling run after the colour change.
                return false;
            }
        });

    }

    public Symbols getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        mTextView.setText(symbol.c);
    }

    /**
     * While disabled, the new fill is only stored and appears at the next setEnabled(true).
     */
    public void setBackground(int background) {
        mBackground = background;
        if (this.isEnabled())
            mEllipse.setColor(background);

    }

    public void setForeground(int foreground) {
        mForeground = foreground;
        // The text colour changes at once, even while disabled or pressed; the stroke takes the
        // new colour only at the next setEnabled call.
        mTextView.setTextColor(foreground);
    }

    public int getDisabledBackground() {
        return mDisabledBackground;
    }

    public void setDisabledBackground(int disabledBackground) {
        mDisabledBackground = disabledBackground;
        if (!this.isEnabled())
            mEllipse.setColor(disabledBackground);
    }

    public void setDisabledForeground(int disabledForeground) {
        mDisabledForeground = disabledForeground;
        if (!this.isEnabled())
            mTextView.setTextColor(disabledForeground);
    }

    public int getPressedBackground() {
        return mPressedBackground;
    }

    public void setPressedBackground(int pressedBackground) {
        // Only stored; it is used from the next ACTION_DOWN.
        mPressedBackground = pressedBackground;
    }

    public int getPressedForeground() {
        return mPressedForeground;
    }

    public void setPressedForeground(int pressedForeground) {
        mPressedForeground = pressedForeground;
    }

    public void setSize(int size){
        this.setMinimumWidth(size);
        this.setMinimumHeight(size);
        // Before the view has layout params, only the minimum size is set; existing params are
        // changed in place.
        if (this.getLayoutParams() != null) {
            this.getLayoutParams().width = size;
            this.getLayoutParams().height = size;
        }
    }

    private void onTouched(MotionEvent event) {
        // A press the system cancels, such as by a scroll, restores the colours as a release does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mEllipse.setColor(mPressedBackground);
            mTextView.setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTextView.setTextColor(mForeground);
            mEllipse.setColor(mBackground);
        }
        AnimationHelper.scaleXY(this, event, 0.93f, 0.93f);
        AnimationHelper.alpha(this, event, 0.93f);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            mEllipse.setColor(mBackground);
            mEllipse.setStrokeColor(mForeground);
            mTextView.setTextColor(mForeground);
        }else {
            mEllipse.setColor(mDisabledBackground);
            mEllipse.setStrokeColor(mDisabledForeground);
            mTextView.setTextColor(mDisabledForeground);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The glyph size in pixels is half the width, e.g. a 120 px wide button gets 60 px text;
        // integer division drops the half pixel of odd widths.
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, w / 2);
    }
}
