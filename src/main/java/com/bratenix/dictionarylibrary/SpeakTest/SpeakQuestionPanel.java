/*
 * Vertical panel showing a speaking question: the bold question word, its faded italic meaning,
 * and the learner's answer in green when right and red otherwise. setQuestion redraws all three
 * texts from the question and then notifies the listener. setAnswer stores a new answer on the
 * current question and recolors the answer text.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.eflatoolkit.helpers.Settings;

class SpeakQuestionPanel extends LinearLayout {

    /**
     * Green marks a Right state; red marks any other state, including Empty.
     */
    private static final int CORRECTCOLOR = Color.argb(255, 12, 198, 23);
    private static final int WRONGCOLOR = Color.argb(255,198, 15, 13);

    /**
     * Current question; null clears all three texts.
     */
    private SpeakQuestion mSpeakQuestion;
    private final TextView mTxtQuestion;
    private final TextView mTxtMeaning;
    private final TextView mTxtAnswer;

    public interface OnQuestionChangedListener {
        void questionChanged(SpeakQuestionPanel sender, SpeakQuestion question);
    }

    /**
     * Called at the end of every redraw, after the texts are set, even when the question is null.
     */
    private OnQuestionChangedListener mOnQuestionChangedListener;

    public void setOnQuestionChangedListener(OnQuestionChangedListener onQuestionChangedListener) {
        mOnQuestionChangedListener = onQuestionChangedListener;
    }

    public void setQuestion(SpeakQuestion questionItem){
        mSpeakQuestion = questionItem;

        onQuestionChanged();
    }

    public SpeakQuestion getQuestion(){
        return mSpeakQuestion;
    }

    /**
     * Does nothing without a current question. A null answer leaves the stored answer and the
     * shown text as they were, but the color is still applied, so it turns red when no answer
     * exists yet (state Empty).
     */
    public void setAnswer(String answer){

        if(mSpeakQuestion != null) {
            mSpeakQuestion.setAnswer(answer);

            if (answer != null) {
                // Shows the raw recognized text, not the lowercased and trimmed form the question
                // stores and compares.
                mTxtAnswer.setText(answer);
            }

            mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
        }
    }

    public SpeakQuestionPanel(Context context) {
        super(context);

        setOrientation(VERTICAL);

        // Shared by the question and answer views: centered, with a 30 top margin.
        LinearLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, 30, 0, 0);

        mTxtQuestion = new TextView(context);
        mTxtQuestion.setTextSize(Settings.getFontSize() + 8);
        mTxtQuestion.setTextColor(Settings.getFontColor());
        mTxtQuestion.setTypeface(null, Typeface.BOLD);
        mTxtQuestion.setLayoutParams(params);
        addView(mTxtQuestion);

        // Puts the meaning 5 below the question and 30 above the answer.
        LayoutParams txtQuestionParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtQuestionParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtQuestionParams.setMargins(0, 5, 0, 30);

        mTxtMeaning = new TextView(context);
        mTxtMeaning.setTextSize(Settings.getFontSize());
        mTxtMeaning.setTextColor(Settings.getFontColor());
        mTxtMeaning.setTypeface(null, Typeface.ITALIC);
        // Meaning is drawn at 85% opacity.
        mTxtMeaning.setAlpha(0.85f);
        mTxtMeaning.setLayoutParams(txtQuestionParams);
        addView(mTxtMeaning);

        mTxtAnswer = new TextView(context);
        mTxtAnswer.setTextSize(Settings.getFontSize() + 7);
        mTxtAnswer.setTextColor(Settings.getFontColor());
        mTxtAnswer.setTypeface(null, Typeface.BOLD);
        mTxtAnswer.setLayoutParams(params);
        addView(mTxtAnswer);
    }

    private void onQuestionChanged(){

        if(mSpeakQuestion == null){
            mTxtQuestion.setText("");
            mTxtAnswer.setText("");
            mTxtMeaning.setText("");
        }
        else {
            mTxtQuestion.setText(mSpeakQuestion.getQuestion());
            mTxtMeaning.setText(mSpeakQuestion.getMeaning());

            // Without an answer the text is cleared but its color is left as it was, so it may
            // keep green or red from an earlier question.
            if (mSpeakQuestion.getAnswer() == null) {
                mTxtAnswer.setText("");
            } else {
                // Shows the stored, normalized answer, which can differ from the raw text that
                // setAnswer displays.
                mTxtAnswer.setText(mSpeakQuestion.getAnswer());
                mTxtAnswer.setTextColor(mSpeakQuestion.getState() == QuestionStates.Right ? CORRECTCOLOR : WRONGCOLOR);
            }
        }

        if(mOnQuestionChangedListener != null)
            mOnQuestionChangedListener.questionChanged(this, mSpeakQuestion);
    }
}
