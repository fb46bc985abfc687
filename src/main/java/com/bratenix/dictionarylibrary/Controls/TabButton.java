/*
 * A text view used as a vertical tab that writes its text one character per line. It swaps its
 * background between a normal and a disabled colour as it is enabled or disabled. While a finger
 * is down it inverts foreground and background. The colour setters only store values, which take
 * effect at the next setEnabled call or touch.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class TabButton extends TextView {
    private int mForegroundColor = Color.argb(255, 255, 255, 255);
    /**
     * The theme colour is read once, when the button is created.
     */
    private int mBackgroundColor = Settings.getThemeColor();
    private int mDisabledColor = Color.argb(100, 100, 100, 100);
    private String mText;

    public int getForegroundColor() {
        return mForegroundColor;
    }

    public void setForegroundColor(int foregroundColor) {
        mForegroundColor = foregroundColor;
    }

    public int getBackgroundColor() {
        return mBackgroundColor;
    }

    public void setBackground(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public int getDisabledBrush() {
        return mDisabledColor;
    }

    public void setDisabledBrush(int disabledColor) {
        mDisabledColor = disabledColor;
    }

    public TabButton(Context context) {
        super(context);

        super.setTextColor(mForegroundColor);
        super.setBackgroundColor(mBackgroundColor);

        super.setTextSize(12);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Returning false leaves the event unconsumed, so normal click handling still runs after
        // the colour change.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                onTouchChanged(event);
                return false;
            }
        });
    }

    /**
     * Returns the text as it was given, without the line breaks added for display.
     */
    @Override
    public String getText() {
        return mText;
    }

    // Shows the text vertically, one character per line
    public void setText(String text) {
        // For example, "Tab" is displayed as "T\na\nb\n". Calls whose argument is typed String
        // pick this overload over TextView's CharSequence version.
        this.mText = text;
        StringBuilder textSB = new StringBuilder();
        for (int i = 0; i < this.mText.length(); i++) {
            textSB.append(this.mText.charAt(i)).append('\n');
        }
        super.setText(textSB.toString());
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The background is taken from the current colour fields, so values changed through the
        // setters show up here.
        if (enabled) {
            super.setBackgroundColor(this.mBackgroundColor);
        } else {
            super.setBackgroundColor(this.mDisabledColor);
        }
        super.setEnabled(enabled);
    }

    private void onTouchChanged(MotionEvent event) {
        // A finger's touch-down inverts the colours; any other action restores the normal ones.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            super.setTextColor(mBackgroundColor);
            super.setBackgroundColor(mForegroundColor);
        } else {
            super.setTextColor(mForegroundColor);
            super.setBackgroundColor(mBackgroundColor);
        }
    }
}
