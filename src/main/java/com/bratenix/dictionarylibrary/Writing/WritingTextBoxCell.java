/*
 * Draws one character slot of a WritingTextBox: a TextView for the letter and an underline
 * LineView laid out below it. The letter is kept as a char, where 0 means empty. Space cells show
 * ' ' and hide the underline, constant cells are dimmed and lose their selection when marked, and
 * the selected flag is kept apart from View's own selection state.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.Coordinate;
import com.bratenix.eflatoolkit.shapes.LineView;

class WritingTextBoxCell extends RelativeLayout {

    private final TextView mTxtView;
    private final LineView mLine;
    /**
     * char 0 marks an empty cell; setLetter writes the value into the TextView too.
     */
    private char mLetter;
    private boolean mIsSpace = false;
    private boolean mIsSelected = false;
    private boolean mIsConstant = false;

    private OnIsSelectedChangedListener mOnIsSelectedChangedListener;

    public interface OnIsSelectedChangedListener {
        void changed(WritingTextBoxCell sender, boolean isSelected);
    }

    public void setOnIsSelectedChangedListener(OnIsSelectedChangedListener l) {
        mOnIsSelectedChangedListener = l;
    }

    public void setLetter(char letter) {
        mLetter = letter;
        mTxtView.setText(String.valueOf(letter));
    }

    public char getLetter() {
        return mLetter;
    }

    public boolean isSpace() {
        return mIsSpace;
    }

    /**
     * Acts only on a change: marking a space sets ' ' and hides the underline, and unmarking
     * resets the letter to 0 and shows the underline. A new cell starts as non-space, so
     * setIsSpace(false) on it does nothing.
     */
    public void setIsSpace(boolean value) {

        if (mIsSpace != value) {
            mIsSpace = value;
            setLetter((char) (value ? ' ' : 0));
            mLine.setVisibility(value ? View.INVISIBLE : View.VISIBLE);
        }

    }

    /**
     * Returns this class's own flag, not the View state set by setSelected.
     */
    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    /**
     * The listener runs only when the value actually changes.
     */
    public void setIsSelected(boolean value) {
        if (mIsSelected != value) {
            mIsSelected = value;

            onIsSelectedChanged();
        }
    }

    public boolean isConstant() {
        return mIsConstant;
    }

    /**
     * Dims the text and underline to 0.7 alpha and clears the selection; unmarking restores full
     * alpha.
     */
    public void setIsConstant(boolean value) {
        this.mIsConstant = value;
        if (value) {
            mTxtView.setAlpha(0.7f);
            mLine.setAlpha(0.7f);

            if (mIsSelected)
                setIsSelected(false);
        }
        else {
            mTxtView.setAlpha(1);
            mLine.setAlpha(1);
        }
    }

    public void setColor(int color) {
        mTxtView.setTextColor(color);

        mLine.setColor(color);
    }

    private void onIsSelectedChanged() {
        if (mOnIsSelectedChangedListener != null)
            mOnIsSelectedChangedListener.changed(this, mIsSelected);
    }

    public WritingTextBoxCell(Context context) {
        super(context);

        RelativeLayout.LayoutParams paramsTxtView = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsTxtView.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        paramsTxtView.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsTxtView.setMargins(2, 0, 2, 0);

        mTxtView = new TextView(context);
        // A generated id lets the underline be placed BELOW the TextView.
        mTxtView.setId(View.generateViewId());
        mTxtView.setLayoutParams(paramsTxtView);
        mTxtView.setTextSize(Settings.getFontSize());
        mTxtView.setTextColor(Settings.getFontColor());

        RelativeLayout.LayoutParams paramsSeparator = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsSeparator.addRule(RelativeLayout.CENTER_HORIZONTAL);
        paramsSeparator.addRule(RelativeLayout.BELOW, mTxtView.getId());
        paramsSeparator.height = 3;
        paramsSeparator.width = PixelHelper.getPixels(context, (int) (Settings.getFontSize() + 2));

        mLine = new LineView(context);
        mLine.setCoordinate(new Coordinate(0, 0, PixelHelper.getPixels(context, (int) Settings.getFontSize()), 0));
        mLine.setLayoutParams(paramsSeparator);

        addView(mTxtView);
        addView(mLine);
    }
}
