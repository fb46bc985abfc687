/*
 * Shows one bar item as a symbol glyph in a 40 dp square on top, with a label of up to two lines
 * below it, both centred horizontally. Colours come in three sets: normal, disabled and pressed. A
 * touch listener swaps to the pressed set on press and back to the normal set on release or
 * cancel, while setEnabled switches between the normal and disabled sets. Setters always store a
 * colour but repaint only when it belongs to the current state.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ApplicationBarButton extends RelativeLayout implements IApplicationBarItem {

    /**
     * Width in dp; ApplicationBar converts it to pixels for each button's layout width.
     */
    public static final int width = 48;

    /**
     * Shared by all instances and loaded from the app's assets only when the first button is
     * built.
     */
    public static Typeface symbolFace;

    private final TextView mTxtSymbol;
    private final TextView mTxtText;

    private Symbols mSymbol;
    private String mText;

    /**
     * Defaults are a transparent background, the font colour from Settings, and a pressed state
     * that uses that font colour as its background; mDisabledForeground and mPressedBackground
     * depend on mForeground being declared above them.
     */
    private int mBackground = Color.argb(0, 0, 0, 0);
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    public ApplicationBarButton(Context context) {
        super(context);

        this.setClickable(true);
        this.setBackgroundColor(mBackground);

        RelativeLayout.LayoutParams txtSymbolParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtSymbolParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        txtSymbolParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        mTxtSymbol = new TextView(context);
        mTxtSymbol.setGravity(Gravity.CENTER);
        mTxtSymbol.setLayoutParams(txtSymbolParams);
        mTxtSymbol.setId(View.generateViewId());
        // The glyph size is set in pixels converted from 20, whereas the label's 11 uses
        // setTextSize's default scaled unit.
        mTxtSymbol.setTextSize(TypedValue.COMPLEX_UNIT_PX, PixelHelper.getPixels(context, 20f));
        mTxtSymbol.setWidth(PixelHelper.getPixels(context, 40f));
        mTxtSymbol.setHeight(PixelHelper.getPixels(context, 40f));

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

        mTxtSymbol.setTypeface(symbolFace);
        mTxtSymbol.setTextColor(mForeground);

        addView(mTxtSymbol);

        RelativeLayout.LayoutParams txtTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The BELOW rule needs the symbol view's generated id.
        txtTextParams.addRule(RelativeLayout.BELOW, mTxtSymbol.getId());

        mTxtText = new TextView(context);
        mTxtText.setGravity(Gravity.CENTER);
        mTxtText.setLayoutParams(txtTextParams);
        mTxtText.setTextSize(11f);
        mTxtText.setMaxLines(2);

        addView(mTxtText);

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
                // Returning false leaves the event to normal click handling, so the click listener
                // still fires.
                return false;
            }
        });

    }

    @Override
    public String getText() {
        return mText;
    }

    @Override
    public void setText(String text) {
        this.mText = text;
        mTxtText.setText(text);
    }

    @Override
    public Symbols getSymbol() {
        return mSymbol;
    }

    @Override
    public void setSymbol(Symbols symbol) {
        this.mSymbol = symbol;
        // The symbol must be non-null; its c field supplies the displayed text.
        mTxtSymbol.setText(symbol.c);
    }

    @Override
    public void setBackground(int background) {
        // Stored in every case but painted only while enabled; otherwise setEnabled(true) applies
        // it later.
        this.mBackground = background;

        if (isEnabled())
            setBackgroundColor(background);
    }

    @Override
    public void setForeground(int foreground) {
        this.mForeground = foreground;

        mTxtSymbol.setTextColor(foreground);
        mTxtText.setTextColor(foreground);
    }

    @Override
    public void setDisabledBackground(int disabledBackground) {
        this.mDisabledBackground = disabledBackground;

        if (!isEnabled())
            setBackgroundColor(disabledBackground);
    }

    @Override
    public void setDisabledForeground(int disabledForeground) {
        this.mDisabledForeground = disabledForeground;

        if (!isEnabled()) {
            mTxtSymbol.setTextColor(disabledForeground);
            mTxtText.setTextColor(disabledForeground);
        }
    }

    @Override
    public void setPressedBackground(int pressedBackground) {
        // Pressed colours are only stored and take effect on the next press.
        this.mPressedBackground = pressedBackground;
    }

    @Override
    public void setPressedForeground(int pressedForeground) {
        this.mPressedForeground = pressedForeground;
    }

    /**
     * Android calls touch listeners only on enabled views, so a disabled button keeps its disabled
     * colours. Release and cancel both restore the normal colours, so an interrupted press is not
     * left painted as pressed.
     */
    private void onTouched(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setBackgroundColor(mPressedBackground);
            mTxtSymbol.setTextColor(mPressedForeground);
            mTxtText.setTextColor(mPressedForeground);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
            setBackgroundColor(mBackground);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Repaints the background, glyph and label from the stored normal or disabled set, so
        // colours set while the button was in the other state appear here.
        super.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(mBackground);
            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        } else {
            setBackgroundColor(mDisabledBackground);
            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }

    }
}
