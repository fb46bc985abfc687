/*
 * Builds a whole-number stepper with a plus button, the number and a minus button in one row, and
 * keeps its value between a lower and an upper bound. Both buttons go through setValue, which
 * wraps past either bound to the other end, shows the result and then tells the listener. The
 * bound setters keep the lower bound strictly below the upper one, so the range never becomes
 * empty.
 */
package com.bratenix.eflatoolkit.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class NumericBox extends LinearLayout {

    public interface OnValueChangedListener {
        void onValueChanged(int oldValue, int newValue);
    }

    /**
     * Optional; while it is null, changes are not reported to anyone.
     */
    private OnValueChangedListener mOnValueChangedListener;

    /**
     * Defaults give a 0 to 100 range starting at 0; the button clicks read value again each time,
     * so they always step from the current number.
     */
    private int minValue = 0, maxValue = 100, value = 0;
    private final FlatButton mBtnMinus;
    private final FlatButton mBtnPlus;
    private final TextView mTxtNumber;

    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        mOnValueChangedListener = onValueChangedListener;
    }

    public int getMaxValue() {
        return maxValue;
    }

    /**
     * Keeps min below max by pulling min to one under the new max; for example setMaxValue(0) with
     * min 0 makes min -1.
     */
    public void setMaxValue(int max) {
        maxValue = max;
        if (maxValue <= minValue)
            minValue = maxValue - 1;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Mirrors setMaxValue: setMinValue(100) with max 100 pushes max to 101.
     */
    public void setMinValue(int min) {
        minValue = min;
        if (minValue >= maxValue)
            maxValue = minValue + 1;
    }

    public int getValue() {
        return value;
    }

    /**
     * Wraps instead of clamping: with bounds 0 and 10, setValue(-1) gives 10, while setValue(11)
     * or setValue(25) gives 0. The listener gets the old and new value on every call, even when
     * both are equal.
     */
    public void setValue(int value) {
        int oldValue = this.value;
        this.value = value;
        if (this.value < minValue)
            this.value = maxValue;

        if (this.value > maxValue)
            this.value = minValue;

        mTxtNumber.setText(String.valueOf(this.value));
        invokeOnValueChanged(oldValue, this.value);
    }

    public void setTextSize(float textSize) {
        mTxtNumber.setTextSize(textSize);
    }

    /**
     * Colors the number and the symbols of both buttons alike.
     */
    public void setFontColor(int color) {
        mTxtNumber.setTextColor(color);
        mBtnMinus.setForeground(color);
        mBtnPlus.setForeground(color);
    }

    public NumericBox(Context context) {
        super(context);
        this.setOrientation(LinearLayout.HORIZONTAL);
        // With right-to-left direction the first child added sits on the right, so the plus button
        // ends up on the right and the minus button on the left.
        this.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);

        int margins = PixelHelper.getPixels(context,15f);
        // One params object is shared by both buttons, giving each 15dp margins on all sides and
        // centering it.
        LinearLayout.LayoutParams btnsParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,   // width
                ViewGroup.LayoutParams.WRAP_CONTENT   // height
        );
        btnsParams.setMargins(margins, margins, margins, margins);
        btnsParams.gravity = Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL;

        mBtnMinus = new FlatButton(context);
        mBtnMinus.setSymbol(Symbols.Minus);
        mBtnMinus.setSize(PixelHelper.getPixels(context,56f));
        mBtnMinus.setLayoutParams(btnsParams);
        // Both buttons take the theme color, more transparent at rest (alpha 160) than when
        // pressed (alpha 240).
        mBtnMinus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnMinus.setPressedBackground(ColorHelper.getAlphaColor(240,Settings.getThemeColor()));
        mBtnMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping below the minimum wraps round to the maximum through setValue.
                setValue(value - 1);
            }
        });

        mBtnPlus = new FlatButton(context);
        mBtnPlus.setSymbol(Symbols.Plus);
        mBtnPlus.setSize(PixelHelper.getPixels(context,56f));
        mBtnPlus.setLayoutParams(btnsParams);
        mBtnPlus.setBackground(ColorHelper.getAlphaColor(160, Settings.getThemeColor()));
        mBtnPlus.setPressedBackground(ColorHelper.getAlphaColor(240,Settings.getThemeColor()));
        mBtnPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setValue(value + 1);
            }
        });

        LayoutParams txtNumberParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,   // width
                ViewGroup.LayoutParams.WRAP_CONTENT   // height
        );
        txtNumberParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        mTxtNumber = new TextView(context);
        mTxtNumber.setTextSize(31f);
        mTxtNumber.setTextColor(Settings.getFontColor());
        mTxtNumber.setLayoutParams(txtNumberParams);
        // Shows the starting value before any setValue call has set the text.
        mTxtNumber.setText(String.valueOf(value));

        addView(mBtnPlus);
        addView(mTxtNumber);
        addView(mBtnMinus);
    }

    /**
     * Skips the call when no listener is set.
     */
    private void invokeOnValueChanged(int oldValue, int newValue) {
        if (mOnValueChangedListener != null) {
            mOnValueChangedListener.onValueChanged(oldValue, newValue);
        }
    }
}
