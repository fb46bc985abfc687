/*
 * A tappable application-bar menu row: a strip of fixed height holding a symbol glyph in a box of
 * fixed width, followed by a text label. Colors for the normal, disabled and pressed states are
 * kept in fields. Color setters store the new value and repaint only when it matches the current
 * enabled state. Touch down switches to the pressed colors, and touch up or cancel restores the
 * normal ones. setEnabled repaints from the stored normal or disabled pair.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ApplicationBarMenuItem extends RelativeLayout implements IApplicationBarItem {
    /**
     * Row height in dp. It is converted to pixels for the strip and reused as the symbol box
     * width, and ApplicationBarMenuPanel.show reads it to size the open list.
     */
    public static final int height = 42;
    private String mText;
    private Symbols mSymbol;

    private int mBackground = Color.argb(0, 0, 0, 0);
    private int mForeground = Settings.getFontColor();
    private int mDisabledBackground = Color.argb(0, 0, 0, 0);
    /**
     * Field initializers run in order, so this already sees mForeground read from Settings; an
     * alpha of 110 out of 255 gives a dimmed font color.
     */
    private int mDisabledForeground = ColorHelper.getAlphaColor(110, mForeground);
    /**
     * The pressed state inverts the scheme: the background becomes the font color and the text
     * takes the settings back color.
     */
    private int mPressedBackground = mForeground;
    private int mPressedForeground = Settings.getBackColor();

    private final TextView mTxtSymbol;
    private final TextView mTxtText;

    public ApplicationBarMenuItem(Context context) {
        super(context);

        setClickable(true);
        setBackgroundColor(mBackground);

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        llParams.height = PixelHelper.getPixels(context, height);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(llParams);


        int margins = PixelHelper.getPixels(context, 20);
        LinearLayout.LayoutParams txtSymbolParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtSymbolParams.gravity = Gravity.CENTER_VERTICAL;
        txtSymbolParams.setMargins(margins, 0, margins, 0);
        // Fixing the symbol width to the row height means glyphs of different widths take the same
        // column, so labels in stacked rows start at the same x.
        txtSymbolParams.width = PixelHelper.getPixels(context, height);

        mTxtSymbol = new TextView(context);
        mTxtSymbol.setGravity(Gravity.CENTER);
        mTxtSymbol.setIncludeFontPadding(false);
        mTxtSymbol.setLayoutParams(txtSymbolParams);
        mTxtSymbol.setTextSize(22.105263F);

        // The typeface is read from assets only when the static on ApplicationBarButton is still
        // null; every later item reuses that instance.
        if (ApplicationBarButton.symbolFace == null)
            ApplicationBarButton.symbolFace = Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf");

        mTxtSymbol.setTypeface(ApplicationBarButton.symbolFace);
        mTxtSymbol.setTextColor(mForeground);

        LinearLayout.LayoutParams txtTextParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtTextParams.gravity = Gravity.CENTER_VERTICAL;
        mTxtText = new TextView(context);
        mTxtText.setLayoutParams(txtTextParams);
        mTxtText.setTextSize(21);
        mTxtText.setTextColor(mForeground);

        linearLayout.addView(mTxtSymbol);
        linearLayout.addView(mTxtText);

        addView(linearLayout);


        // Returning false lets the view's own touch handling run after the recolor, so clicks
        // still fire on the clickable row.
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouched(event);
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
        mText = text;
        mTxtText.setText(text);
    }

    @Override
    public Symbols getSymbol() {
        return mSymbol;
    }

    @Override
    public void setSymbol(Symbols symbol) {
        mSymbol = symbol;
        // symbol must be non-null, because its c field is read directly.
        mTxtSymbol.setText(symbol.c);
    }

    @Override
    public void setBackground(int background) {
        mBackground = background;
        // While disabled, the value is only stored; setEnabled(true) applies it later.
        if (isEnabled())
            setBackgroundColor(background);
    }

    @Override
    public void setForeground(int foreground) {
        // Unlike the background setters, this repaints both TextViews at once, whatever the
        // enabled state.
        mForeground = foreground;

        mTxtSymbol.setTextColor(foreground);
        mTxtText.setTextColor(foreground);
    }

    @Override
    public void setDisabledBackground(int disabledBackground) {
        mDisabledBackground = disabledBackground;

        if (!isEnabled())
            setBackgroundColor(disabledBackground);
    }

    @Override
    public void setDisabledForeground(int disabledForeground) {
        mDisabledForeground = disabledForeground;

        if (!isEnabled()) {
            mTxtSymbol.setTextColor(disabledForeground);
            mTxtText.setTextColor(disabledForeground);
        }
    }

    @Override
    public void setPressedBackground(int pressedBackground) {
        // Only stored; it takes effect on the next ACTION_DOWN.
        mPressedBackground = pressedBackground;
    }

    @Override
    public void setPressedForeground(int pressedForeground) {
        mPressedForeground = pressedForeground;
    }

    /**
     * Actions other than down, up and cancel, such as moves, leave the pressed colors showing
     * until the gesture ends.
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
        // super runs first so isEnabled already reports the new state to any setter called
        // afterwards.
        super.setEnabled(enabled);

        if (enabled) {
            setBackgroundColor(mBackground);

            mTxtSymbol.setTextColor(mForeground);
            mTxtText.setTextColor(mForeground);
        } else {
            this.setBackgroundColor(mDisabledBackground);

            mTxtSymbol.setTextColor(mDisabledForeground);
            mTxtText.setTextColor(mDisabledForeground);
        }
    }

}
