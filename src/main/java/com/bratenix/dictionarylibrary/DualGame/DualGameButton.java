package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

/**
 * A checkable tile showing one word; mCouple holds the word it must be paired with. Checking makes
 * it bold, 2 units larger and half-transparent themed; disabling greys it out.
 */
public class DualGameButton extends TextView implements Checkable {

    private String mCouple;
    private boolean mIsChecked;
    /**
     * Colours and size are read from Settings once per instance, so theme or font changes apply
     * only to buttons created afterwards.
     */
    private float mFontSize = Settings.getFontSize() - 4;
    private int mBackground = Settings.getThemeColor();
    private int mForeground = Color.argb(255,255, 255, 255);
    private int mCheckedBackground = ColorHelper.getAlphaColor(128, Settings.getThemeColor());
    private int mDisabledBackground = Color.argb(100, 100, 100, 100);

    private OnCheckedListener mOncheckedChangedListener;

    public DualGameButton(Context context) {
        super(context);

        this.setIncludeFontPadding(false);
        this.setGravity(Gravity.CENTER);
        this.setBackgroundColor(mBackground);
        this.setTextColor(mForeground);
        this.setTextSize(mFontSize);

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event unconsumed, so the press animation runs and the
                // click listener still fires toggle().
                AnimationHelper.scaleXY(DualGameButton.this, event, 0.95f, 0.95f);
                AnimationHelper.alpha(DualGameButton.this, event, 0.9f);
                return false;
            }
        });

    }

    /**
     * Returns the couple of this button
     */
    public String getCouple() {
        return mCouple;
    }

    /**
     * Set the couple of this button
     *
     * @param couple
     */
    public void setCouple(String couple) {
        this.mCouple = couple;
    }

    /**
     * Set listener to checked state change
     */
    public void setOnCheckedChangedListener(OnCheckedListener onCheckedChangedListener) {
        this.mOncheckedChangedListener = onCheckedChangedListener;
    }

    /**
     * Set the font size
     *
     * @param fontSize
     */
    public void setFontSize(float fontSize) {
        this.mFontSize = fontSize;
        this.setTextSize(mFontSize);
    }

    /**
     * Set the enabled state of this buttons
     *
     * @param isEnabled
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        if (isEnabled) {
            this.setBackgroundColor(mBackground);
            this.setTextColor(mForeground);
        } else {
            this.setBackgroundColor(mDisabledBackground);
            // Disabled text keeps the foreground colour at alpha 128, so it stays readable but
            // dimmed.
            this.setTextColor(ColorHelper.getAlphaColor(128, mForeground));
        }
        // The parent call comes last so that isEnabled() already reflects the new state when the
        // colours are set.
        super.setEnabled(isEnabled);
    }

    private void onCheckedChanged() {
        if (mIsChecked) {
            this.setBackgroundColor(mCheckedBackground);
            this.setTypeface(null, Typeface.BOLD);
            // Checked text is drawn at mFontSize + 2; unchecking restores mFontSize, so
            // setFontSize while checked takes effect visually on uncheck.
            this.setTextSize(mFontSize + 2);
        } else {
            this.setBackgroundColor(mBackground);
            this.setTypeface(null, Typeface.NORMAL);
            this.setTextSize(mFontSize);
        }

        // The listener runs after the look is updated and may itself call setChecked on this
        // button, re-entering here.
        if (mOncheckedChangedListener != null)
            mOncheckedChangedListener.checkedChanged(this, mIsChecked);
    }

    /**
     * Set the checked state of this button
     *
     * @param isChecked
     */
    @Override
    public void setChecked(boolean isChecked) {
        // Setting the current state is a no-op and fires no listener, so the caller in the panel
        // can uncheck both buttons without extra callbacks.
        if (this.mIsChecked != isChecked) {
            this.mIsChecked = isChecked;
            onCheckedChanged();
        }
    }

    /**
     * Returns the checked state of this button
     */
    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    /**
     * Toggle the checked state of this button
     */
    @Override
    public void toggle() {
        // Unlike setChecked, toggle always flips and always notifies.
        mIsChecked = !mIsChecked;
        onCheckedChanged();
    }


    /**
     * Interface definition for a callback to be invoked when the checked state is changed.
     */
    public interface OnCheckedListener {

        /**
         * Called when the checked state of a view has changed.
         *
         * @param v         The button view whose state has changed.
         * @param isChecked The new checked state of buttonView.
         */
        void checkedChanged(DualGameButton v, boolean isChecked);
    }
}
