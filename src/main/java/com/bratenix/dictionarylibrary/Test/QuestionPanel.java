/*
 * A vertical panel with a question line over five AnswerView rows. setQuestion slides the panel
 * out, and when that animation ends or is cancelled, updateQuestion fills the rows and then slides
 * it back in. A user tap stores the answer in the QuestionItem, unchecks the other rows and calls
 * the mark listener. Turning the panel off with setIsEnable(false) reveals results: the right row
 * gets a check, a wrongly checked row gets a cancel mark, and a gap question shows its sentence
 * with the blank filled in and the answer highlighted.
 */
package com.bratenix.dictionarylibrary.Test;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class QuestionPanel extends LinearLayout {

    /**
     * The direction's sign sets the slide: NEXT_QUESTION moves the panel out to the left and in
     * from the right, and PREVIOUS_QUESTION does the reverse.
     */
    public static final int PREVIOUS_QUESTION = -1;
    public static final int NEXT_QUESTION = 1;
    private final TextView mTxtQuestion;
    private final AnswerView[] mAnswerViews;
    private final Context mContext;
    private OnQuestionChangedListener mOnQuestionChangedListener;
    private OnAnswerMarkedListener mOnAnswerMarkedListener;
    private QuestionItem mQuestion;
    private boolean mIsEnable = true;
    private boolean mIsGapQuestion = false;

    public QuestionPanel(Context context) {
        super(context);
        mContext = context;

        setOrientation(VERTICAL);

        int pixels5dpi = PixelHelper.getPixels(mContext, 5);

        LinearLayout.LayoutParams txtQuestionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtQuestionParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtQuestionParams.setMargins(pixels5dpi, pixels5dpi, pixels5dpi, pixels5dpi);

        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setTextSize(Settings.getFontSize() + 5f);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTypeface(null, Typeface.BOLD);
        mTxtQuestion.setLayoutParams(txtQuestionParams);

        addView(mTxtQuestion);

        int pixels3Dpi = PixelHelper.getPixels(mContext, 3);

        LayoutParams answerViewsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Rows are indented by ten times 3dp, which is 30dp on the left.
        answerViewsParams.setMargins(pixels3Dpi * 10, pixels3Dpi, 0, pixels3Dpi);

        // Five rows, matching AnswerView's five labels and QuestionItem's five random answer
        // slots.
        mAnswerViews = new AnswerView[5];

        for (int cntr = 0; cntr < mAnswerViews.length; cntr++) {
            mAnswerViews[cntr] = new AnswerView(mContext);
            mAnswerViews[cntr].setIndex(cntr);
            mAnswerViews[cntr].setLayoutParams(answerViewsParams);
            mAnswerViews[cntr].setOnCheckedChangedListener(onCheckedChangedListener);
            addView(mAnswerViews[cntr]);
        }
    }
    /**
     * Unchecks are ignored here. A tap on a row with a non-empty answer is stored in the item, and
     * the other rows are unchecked with isUser false so they do not re-enter this branch. A
     * programmatic check neither stores an answer nor notifies.
     */
    private AnswerView.OnCheckedChangedListener onCheckedChangedListener = new AnswerView.OnCheckedChangedListener() {
        @Override
        public void checkedChanged(AnswerView view, boolean isChecked, boolean isUser) {
            if (isChecked) {
                if (mQuestion != null && view.getAnswer() != null && !view.getAnswer().isEmpty() && isUser) {
                    mQuestion.setUserAnswer(view.getAnswer());

                    for (int cntr = 0; cntr < mAnswerViews.length; cntr++) {
                        if (view != mAnswerViews[cntr]) {
                            mAnswerViews[cntr].setChecked(false);

                        }
                    }
                }
                // Fires on every user check, even when no question is set or the row's answer is
                // empty.
                if (mOnAnswerMarkedListener != null && isUser) {
                    mOnAnswerMarkedListener.mark();
                }
            }
        }
    };

    public void setOnQuestionChangedListener(OnQuestionChangedListener value) {
        mOnQuestionChangedListener = value;
    }

    public void setOnAnswerMarkedListener(OnAnswerMarkedListener value) {
        mOnAnswerMarkedListener = value;
    }

    /**
     * Only true restyles the question line to normal body text; false leaves the current style as
     * it is.
     */
    public void setIsGapQuestion(boolean value) {
        mIsGapQuestion = value;
        if (mIsGapQuestion) {
            mTxtQuestion.setTextSize(Settings.getFontSize() + 2f);
            mTxtQuestion.setTextColor(Settings.getFontColor());
            mTxtQuestion.setTypeface(null, Typeface.NORMAL);
        }
    }

    public QuestionItem getQuestion() {
        return mQuestion;
    }

    /**
     * mQuestion changes at once, but the rows still show the old question until the slide-out
     * animation ends.
     */
    public void setQuestion(QuestionItem value, int direction) {
        mQuestion = value;
        slide(direction);
    }

    public boolean getQuestionIsVisible() {
        return mTxtQuestion.getVisibility() == VISIBLE;
    }

    public void setQuestionIsVisable(boolean value) {
        mTxtQuestion.setVisibility(value ? VISIBLE : INVISIBLE);
    }

    public boolean getIsEnable() {
        return mIsEnable;
    }

    /**
     * changeEnable runs only on a real change, so repeating the same value has no effect.
     */
    public void setIsEnable(boolean value) {
        if (mIsEnable != value) {
            mIsEnable = value;
            changeEnable();
        }
    }

    private void updateQuestion() {
        if (mQuestion != null) {
            for (int cntr = 0; cntr < mAnswerViews.length; cntr++) {
                // Clears checks left from the previous question; these unchecks reach the panel
                // listener as isChecked false and are ignored.
                mAnswerViews[cntr].setChecked(false);
            }
            if (mIsGapQuestion && !mIsEnable)
                mTxtQuestion.setText(getSpannableString());
            else
                mTxtQuestion.setText(mQuestion.getQuestion());

            // Once the right-answer row has been filled, later rows read wrongAnswers one slot
            // back. For example, with right index 2, rows 0 and 1 get wrong[0] and wrong[1], row 2
            // gets the right answer, and rows 3 and 4 get wrong[2] and wrong[3], so four wrong
            // answers are needed.
            boolean writeRight = false;

            for (int cntr = 0; cntr < mAnswerViews.length; cntr++) {
                if (mQuestion.getRightAnswerIndex() == cntr) {
                    mAnswerViews[cntr].setAnswer(mQuestion.getRightAnswer());
                    writeRight = true;
                } else {
                    if (writeRight)
                        mAnswerViews[cntr].setAnswer(mQuestion.getWrongAnswers()[cntr - 1]);
                    else
                        mAnswerViews[cntr].setAnswer(mQuestion.getWrongAnswers()[cntr]);
                }
                // The user's earlier pick is restored by matching text; since this is a non-user
                // check, the item is left unchanged.
                if (mQuestion.getUserAnswer() != null && !mQuestion.getUserAnswer().isEmpty() && mQuestion.getUserAnswer().equals(mAnswerViews[cntr].getAnswer()))
                    mAnswerViews[cntr].setChecked(true);

                // setAnswer above reset each row to Empty, so on a disabled panel the marks are
                // rebuilt from scratch for each row.
                if (!mIsEnable) {
                    if (mQuestion.getRightAnswer().equals(mAnswerViews[cntr].getAnswer()))
                        mAnswerViews[cntr].setState(QuestionStates.Right);
                    else if (mAnswerViews[cntr].isChecked())
                        mAnswerViews[cntr].setState(QuestionStates.Wrong);
                }

            }
            // Notifies after all five rows hold the new question's answers.
            if (mOnQuestionChangedListener != null)
                mOnQuestionChangedListener.questionChanged(this, mQuestion);
        }
    }

    /**
     * Programmatic, so the answer is not stored in the item; the index must be 0 to 4. The other
     * rows are unchecked, as a tap does.
     */
    public void setAnswer(int index) {
        // An index outside 0 to 4 unchecks every row; these checks pass isUser false, so the mark
        // listener is not called either.
        if (mQuestion != null) {
            for (int cntr = 0; cntr < mAnswerViews.length; cntr++)
                mAnswerViews[cntr].setChecked(cntr == index);
        }
    }

    /**
     * Re-enabling only restores opacity; Right and Wrong symbols stay until the next
     * updateQuestion resets each row's state.
     */
    private void changeEnable() {
        if (mIsGapQuestion && !mIsEnable && mQuestion != null)
            mTxtQuestion.setText(getSpannableString());
        for (int cntr = 0; cntr < mAnswerViews.length; cntr++) {
            mAnswerViews[cntr].setEnabled(mIsEnable);
            if (!mIsEnable && mQuestion != null) {
                if (mQuestion.getRightAnswer().equals(mAnswerViews[cntr].getAnswer()))
                    mAnswerViews[cntr].setState(QuestionStates.Right);
                else if (mAnswerViews[cntr].isChecked())
                    mAnswerViews[cntr].setState(QuestionStates.Wrong);
            }
        }
    }

    /**
     * Both the end and the cancel callbacks load the new question, so a cancelled slide-out still
     * shows it.
     */
    private void slide(final int direction) {
        AnimatorSet slideOutAnimator = getSlideOutAnimation(direction);
        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                updateQuestion();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        slideOutAnimator.start();
    }

    private AnimatorSet getSlideOutAnimation(int direction) {
        // The panel moves from 0 to minus direction times twice its measured width while fading
        // out; with NEXT_QUESTION and a width of 500, it ends at -1000, two widths to the left.
        // The move runs for 200 ms after a 100 ms delay.
        ObjectAnimator translationOutAnimator = ObjectAnimator.ofFloat(this, "translationX", 0, -direction * getMeasuredWidth() * 2);
        translationOutAnimator.setStartDelay(100);
        translationOutAnimator.setDuration(200);

        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        alphaOutAnimator.setStartDelay(100);
        alphaOutAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationOutAnimator, alphaOutAnimator);
        return animatorSet;
    }

    private AnimatorSet getSlideInAnimation(int direction) {
        // The panel enters from the opposite side, starting at direction times twice its width and
        // ending at 0, over 200 ms with no delay.
        ObjectAnimator translationInAnimator = ObjectAnimator.ofFloat(this, "translationX", direction * getMeasuredWidth() * 2, 0);
        translationInAnimator.setDuration(200);

        ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        alphaInAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationInAnimator, alphaInAnimator);
        return animatorSet;
    }

    /**
     * Builds the gap sentence by replacing "_____" with the right answer, then bolds and colors
     * each occurrence of that answer that stands as a whole word.
     */
    private SpannableString getSpannableString() {

        int startIndex;

        String sentence = mQuestion.getQuestion().replace("_____", mQuestion.getRightAnswer());
        SpannableString spannable = new SpannableString(sentence);

        String wordText = mQuestion.getRightAnswer();
        int start = 0;
        // set when the last match was part of a longer word, so the next search skips past it
        boolean front = false;
        while (true) {
            // Searching stops once start reaches the last character; the -1 result then ends the
            // loop.
            if (start < sentence.length() - 1)
                startIndex = sentence.indexOf(wordText, start + (front ? 1 : 0));
            else
                startIndex = -1;

            front = false;
            if (startIndex == -1) {
                spannable.setSpan(null, start, sentence.length(), 0);
                break;
            }

            spannable.setSpan(null, start, startIndex, 0);

            start = startIndex + wordText.length();
            // A letter just before the match means it sits inside a longer word, so the match is
            // skipped. For example, with the answer "cat" in "concat cat", the match at 3 follows
            // 'n', the search resumes at 4, and it finds the standalone word at 7.
            if (startIndex > 0 && Character.isLetter(sentence.charAt(startIndex - 1))) {
                start = startIndex;
                front = true;
                continue;
            }

            // A letter right after the match also marks it as part of a longer word; the check on
            // start keeps charAt inside the string when the match ends the sentence.
            if (start < sentence.length() && Character.isLetter(sentence.charAt(start))) {
                start = startIndex;
                front = true;
                continue;
            }
            // Only whole-word matches reach this point and get the theme color and bold style.
            spannable.setSpan(new ForegroundColorSpan(Settings.getThemeColor()), startIndex, startIndex + wordText.length(), 0);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + wordText.length(), 0);
        }
        return spannable;
    }

    public interface OnQuestionChangedListener {
        void questionChanged(QuestionPanel view, QuestionItem question);
    }

    public interface OnAnswerMarkedListener {
        void mark();
    }
}
