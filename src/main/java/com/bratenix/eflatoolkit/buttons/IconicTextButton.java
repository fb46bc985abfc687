/*
 * A horizontal button with a symbol glyph followed by a single-line label, both TextViews placed
 * with one shared set of margins. Its color handling works like the other buttons': normal,
 * disabled and pressed colors, with touch down and up swapping pairs and setEnabled choosing one.
 * At rest its default background is a translucent tint of the font color rather than fully
 * transparent.
 */
package com.bratenix.eflatoolkit.buttons;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class IconicTextButton extends LinearLayout {
    private final Context mContext;
    private final TextView mTxtSymbol;
    private final TextView mTxtText;
    /**
     * A font cache separate from FlatButton's and ApplicationBarButton's; it is filled by the
     * first IconicTextButton constructed.
     */
    private static Typeface symbolFace;
    private Symbols mSymbol;

    /**
     * An alpha of 70 out of 255 on the font color gives a faint tint, so the button is visible
     * before it is pressed.
     */
    private int mBackground = ColorHelper.getAlphaColor(70, Settings.getFontColor());
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    private int mDisabledForeground = ColorHelper.getAlphaColor(120, Settings.getFontColor());
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    /**
     * Despite its TextView-like name, this sets the normal foreground that release and re-enable
     * restore. It repaints both TextViews at once, even while disabled.
     */
    public void setTextColor(int foreground) {
        mForeground = foreground;

        mTxtSymbol.setTextColor(foreground);
        mTxtText.setTextColor(foreground);
    }

    public int getDisabledBackground() {
        return mDisabledBackground;
    }

    public void setDisabledBackground(int disabledBackground) {
        mDisabledBackground = disabledBackground;

        if (!isEnabled())
            this.setBackgroundColor(disabledBackground);
    }

    public void setDisabledForeground(int disabledForeground) {
        mDisabledForeground = disabledForeground;

        if (!isEnabled()) {
            mTxtSymbol.setTextColor(disabledForeground);
            mTxtText.setTextColor(disabledForeground);
        }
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

    /**
     * The symbol stays 5 units larger than the label: 18 gives an 18 sp label and a 23 sp glyph,
     * the same gap as the 22 and 27 defaults.
     */
    public void setTextSize(float textSize) {
        mTxtText.setTextSize(textSize);
        mTxtSymbol.setTextSize(5+textSize);
    }

    public Symbols getSymbol() {
        return mSymbol;
    }

    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        // symbol must be non-null, because its c field is read.
        this.mTxtSymbol.setText(mSymbol.c);
    }

    /**
     * The label text lives only in the TextView; getText reads it back from there rather than from
     * a field.
     */
    public void setText(String text){
        this.mTxtText.setText(text);
    }

    public String getText(){
        return mTxtText.getText().toString();
    }

    public void setBackground(int background) {
        mBackground = background;
        // While disabled, the value is only stored until setEnabled(true) applies it.
        if (isEnabled())
            this.setBackgroundColor(background);
    }

    public IconicTextButton(Context context) {
        super(context);


        mContext = context;

        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setBackgroundColor(mBackground);

        int margins = PixelHelper.getPixels(context, 5);

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

        LinearLayout.LayoutParams lpTxt = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpTxt.gravity = Gravity.CENTER_VERTICAL;
        // This single LayoutParams object goes to both TextViews, so changing it later affects
        // both.
        lpTxt.setMargins(margins, margins, margins, margins);

        mTxtSymbol = new TextView(context);
        mTxtSymbol.setTextColor(mForeground);
        mTxtSymbol.setTypeface(symbolFace);
        mTxtSymbol.setLayoutParams(lpTxt);
        mTxtSymbol.setTextSize(27);
        mTxtSymbol.setIncludeFontPadding(false);
        mTxtSymbol.setGravity(Gravity.CENTER);

        mTxtText = new TextView(context);
        mTxtText.setTextColor(mForeground);
        mTxtText.setLayoutParams(lpTxt);
        mTxtText.setTextSize(22);
        // Limiting the label to one line keeps the button's height from growing with long text.
        mTxtText.setMaxLines(1);

        this.addView(mTxtSymbol);
        this.addView(mTxtText);

        // Returning false lets the layout's own touch handling continue after the recolor.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                return false;
            }
        });
    }


    private void onTouched(MotionEvent event) {
        // Moves and other actions keep the pressed colors until up or cancel.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.setBackgroundColor(mPressedBackground);

            mTxtSymbol.setTextColor(mPressedForeground);
            mTxtText.setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {

            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
            this.setBackgroundColor(mBackground);

        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super runs first so isEnabled already reflects the new state.
        super.setEnabled(enabled);

        if (enabled) {
            this.setBackgroundColor(mBackground);

            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        } else {
            this.setBackgroundColor(mDisabledBackground);

            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
    }

}
