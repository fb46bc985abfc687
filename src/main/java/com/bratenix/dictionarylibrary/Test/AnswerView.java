/*
 * A checkable answer row made of a letter label with a hidden circle drawn over it, followed by
 * the answer text. A tap only checks an unchecked row and reports the change with isUser true,
 * while setChecked and toggle report it with isUser false. Checking shows the circle. Setting a
 * Right or Wrong state appends a colored check or cancel symbol to the label's layout, tagged
 * "icon", and setting Empty removes that symbol again.
 */
package com.bratenix.dictionarylibrary.Test;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.shapes.EllipseView;

class AnswerView extends LinearLayout implements Checkable {

    private final TextView mTxtChoice;
    private final EllipseView mEllipseView;
    private final TextView mTxtAnswer;
    /**
     * Labels picked by setIndex, so an index must be 0 to 4 or setIndex throws
     * ArrayIndexOutOfBoundsException.
     */
    private String[] choices = new String[]{"A-)", "B-)", "C-)", "D-)", "E-)"};
    private final Context mContext;
    private final RelativeLayout mChoiceLayout;
    private String mAnswer;
    private int mIndex = 0;
    private QuestionStates mState;
    private OnCheckedChangedListener mOnCheckedChangedListener;
    private boolean mIsChecked = false;

    public AnswerView(Context context) {
        super(context);
        mContext = context;
        mState = QuestionStates.Empty;
        setOrientation(HORIZONTAL);
        setClickable(true);
        RelativeLayout.LayoutParams txtChoiceParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtChoiceParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        mTxtChoice = new TextView(mContext);
        mTxtChoice.setTextSize(Settings.getFontSize() + 4);
        mTxtChoice.setPadding(8, 3, 3, 3);
        mTxtChoice.setTextColor(Settings.getFontColor());
        mTxtChoice.setLayoutParams(txtChoiceParams);

        RelativeLayout.LayoutParams ellipseParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The circle's box is twice the font size in scaled pixels, made square by the next line;
        // for example, font size 16 and scaledDensity 2 give 64 by 64 pixels.
        ellipseParams.width = (int) (Settings.getFontSize() * 2.0f * mContext.getResources().getDisplayMetrics().scaledDensity);
        ellipseParams.height = ellipseParams.width;

        mEllipseView = new EllipseView(mContext);
        mEllipseView.setStrokeColor(Settings.getThemeColor());
        mEllipseView.setStrokeWidth(3);
        // Stays hidden until onCheckedChanged finds the row checked.
        mEllipseView.setVisibility(INVISIBLE);
        mEllipseView.setLayoutParams(ellipseParams);

        // The same params object serves both the label layout and the answer text, centering both
        // vertically in the row.
        LinearLayout.LayoutParams itemsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        itemsParams.gravity = Gravity.CENTER_VERTICAL;

        mChoiceLayout = new RelativeLayout(mContext);
        mChoiceLayout.setLayoutParams(itemsParams);
        mChoiceLayout.addView(mTxtChoice);
        // The label and circle are always the first two children, so a symbol added later is the
        // last child, which is where onAnswerResultChanged looks for it.
        mChoiceLayout.addView(mEllipseView);

        mTxtAnswer = new TextView(mContext);
        mTxtAnswer.setTextSize(Settings.getFontSize() + 4);
        mTxtAnswer.setPadding(5, 0, 80, 0);
        mTxtAnswer.setTextColor(Settings.getFontColor());
        mTxtAnswer.setLayoutParams(itemsParams);

        this.addView(mChoiceLayout);
        this.addView(mTxtAnswer);

        // A tap on an already checked row does nothing, so a row is unchecked only through
        // setChecked(false) or toggle, as QuestionPanel does for the other rows.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mIsChecked) {
                    mIsChecked = true;
                    onCheckedChanged(true);
                }
            }
        });
    }

    public String getAnswer() {
        return mAnswer;
    }

    public void setAnswer(String value) {
        mAnswer = value;
        mTxtAnswer.setText(mAnswer);
        // A new answer resets the state to Empty, which removes a symbol left from an earlier
        // question.
        setState(QuestionStates.Empty);
    }

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int value) {
        mIndex = value;
        mTxtChoice.setText(choices[mIndex]);
    }

    public QuestionStates getState() {
        return mState;
    }

    public void setState(QuestionStates state) {
        mState = state;
        onAnswerResultChanged();
    }

    /**
     * Empty removes the last child only when it carries the "icon" tag, telling a symbol apart
     * from the label and circle; Right and Wrong each append a new symbol view.
     */
    private void onAnswerResultChanged() {

        if (mState == QuestionStates.Empty) {
            if ("icon".equals(mChoiceLayout.getChildAt(mChoiceLayout.getChildCount() - 1).getTag()))
                mChoiceLayout.removeViewAt(mChoiceLayout.getChildCount() - 1);
        } else {
            TextView sym = new TextView(mContext);
            sym.setTextSize(Settings.getFontSize() + 8);
            sym.setPadding(8, 0, 0, 0);
            sym.setTag("icon");

            if (mState == QuestionStates.Right) {
                sym.setText(Symbols.Check.c);
                sym.setTextColor(Color.argb(255, 12, 195, 32));
            } else if (mState == QuestionStates.Wrong) {
                sym.setText(Symbols.Cancel.c);
                sym.setTextColor(Color.argb(255, 192, 23, 22));
            }
            mChoiceLayout.addView(sym);
        }
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener value) {
        mOnCheckedChangedListener = value;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // A disabled row is dimmed to 70% opacity on both texts.
        mTxtAnswer.setAlpha(enabled ? 1f : 0.7f);
        mTxtChoice.setAlpha(!enabled ? 0.7f : 1f);
    }

    @Override
    public void setChecked(boolean checked) {
        // Fires only when the value really changes, and always as a non-user change.
        if (mIsChecked != checked) {
            mIsChecked = checked;
            onCheckedChanged(false);
        }
    }

    @Override
    public boolean isChecked() {
        return mIsChecked;
    }

    @Override
    public void toggle() {
        // Unlike setChecked, this always flips the value and notifies.
        mIsChecked = !mIsChecked;
        onCheckedChanged(false);
    }

    /**
     * The isUser flag lets the listener tell taps from code; QuestionPanel stores an answer only
     * for taps.
     */
    private void onCheckedChanged(boolean isUser) {
        mEllipseView.setVisibility(mIsChecked ? VISIBLE : INVISIBLE);
        if (mOnCheckedChangedListener != null) {
            mOnCheckedChangedListener.checkedChanged(this, mIsChecked, isUser);
        }
    }

    public interface OnCheckedChangedListener {
        void checkedChanged(AnswerView view, boolean isChecked, boolean isUser);
    }
}
