/*
 * Runs a spelling quiz in which the player rebuilds a foreign word from letter keys, one question
 * at a time. newGame draws random training items from the database, wraps each one as a
 * WritingQuestion, and shows the first. nextQuestion and previousQuestion move mIndex and slide
 * the panel out. onQuestionChanged then loads that question into the text box, the letter grid and
 * the answer label, and the panel slides back in. Text typed in the box is stored on the current
 * question, and endGame hides the keys and reveals the answer.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class WritingPanel {

    //region Private Fields
    private final TrainingDBHelper mTrainingDBHelper;
    private final RelativeLayout mMainPanel;
    private final WritingTextBox mWritingTextBox;
    private final TextView mTxtCorrect;
    private final LetterButtonsPanel mLetterButtonsPanel;
    private OnQuestionChangedListener mOnQuestionChangedListener;
    /**
     * Questions of the current round; null until the first newGame.
     */
    private ArrayList<WritingQuestion> mQuestions;
    /**
     * Index of the shown question. newGame sets it to -1 so that its first nextQuestion lands on
     * 0.
     */
    private int mIndex = 0;
    /**
     * True before the first round and after endGame. newGame acts only while it is true, and
     * endGame only while it is false.
     */
    private boolean mIsOver = true;
    /**
     * Passed to getRandomItems to choose which training items are drawn.
     */
    private boolean mIsMemorized = false;
    private final String mForeignLangCode;
    //endregion

    //region Public Interfaces
    public interface OnQuestionChangedListener {
        void onChanged(WritingQuestion question, int index);
    }
    //endregion

    //region Public Getter/Setters
    public void setOnQuestionChangedListener(OnQuestionChangedListener onQuestionChangedListener) {
        mOnQuestionChangedListener = onQuestionChangedListener;
    }

    public ArrayList<WritingQuestion> getQuestions() {
        return mQuestions;
    }

    public WritingQuestion getQuestion() {
        // Returns null when no round has started or the index is out of range, such as -1 while a
        // round is starting.
        return (mQuestions != null && mIndex >= 0 && mQuestions.size() - 1 >= mIndex ? mQuestions.get(mIndex) : null);
    }

    public String getText() {
        return mWritingTextBox.getText();
    }

    public boolean isOver() {
        return mIsOver;
    }

    public void setIsMemorized(boolean isMemorized) {
        mIsMemorized = isMemorized;
    }

    public boolean isMemorized() {
        return mIsMemorized;
    }
    //endregion

    //region Private Event Handlers
    private void onLetterClicked(LetterButton lb) {
        mWritingTextBox.write(lb.getLetter());
    }

    private void onTextChanged(WritingTextBox w, String text) {
        // Typing in the box is written straight into the current question, which assumes a round
        // has been started.
        mQuestions.get(mIndex).setUserAnswer(text);
    }

    private void onWritingEnded(WritingTextBox w, String text) {
        // Auto-advance depends on a setting and is skipped once the round is over.
        if (Settings.isAutoQuestionChanging() && !mIsOver) {
            nextQuestion();
        }
    }
    //endregion

    //region Game Methods
    public void hint() {
        mWritingTextBox.hint();
    }

    public void compare() {
        mWritingTextBox.compare();
    }

    public void delete() {
        mWritingTextBox.delete();
    }

    public void showCorrectText() {
        mWritingTextBox.showRightText();
    }


    public void newGame() {

        // A round in progress is not restarted; endGame has to run first.
        if (mIsOver) {
            mIsOver = false;
            mLetterButtonsPanel.setVisibility(View.VISIBLE);
            mTxtCorrect.setVisibility(View.INVISIBLE);

            mIndex = -1;

            ArrayList<TrainingItem> trainingItems = mTrainingDBHelper.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized);
            mQuestions = new ArrayList<>(trainingItems.size());

            for (int i = 0; i < trainingItems.size(); i++) {
                mQuestions.add(new WritingQuestion(trainingItems.get(i), mForeignLangCode));
            }

            // Moves from -1 to index 0 and slides in the first question. If no items were drawn,
            // the check in nextQuestion fails (-1 <= -2 is false) and nothing is shown.
            nextQuestion();
        }
    }

    public void endGame() {
        if (!mIsOver) {
            mIsOver = true;
            mLetterButtonsPanel.setVisibility(View.INVISIBLE);
            mTxtCorrect.setVisibility(View.VISIBLE);
            // Only the visible question is compared here; others are compared when
            // onQuestionChanged shows them.
            mWritingTextBox.compare();
        }
    }

    public void nextQuestion() {
        // Advances only when another question follows. With 10 questions, index 8 moves to 9,
        // while index 9 stays put.
        if (mQuestions != null && mIndex <= mQuestions.size() - 2) {
            mIndex++;
            slide(1);
        }
    }

    public void previousQuestion() {
        // Stops at the first question.
        if (mQuestions != null && mIndex >= 1) {
            mIndex--;
            slide(-1);
        }
    }

    /**
     * Runs between slide-out and slide-in, so the content is swapped while the panel is invisible.
     */
    private void onQuestionChanged() {
        if (mQuestions != null) {

            WritingQuestion wq = mQuestions.get(mIndex);
            mWritingTextBox.setTargetText(wq.getAnswer());
            // The saved user answer is written back after the target is set, which restores what
            // the player typed before leaving this question.
            mWritingTextBox.write(wq.getUserAnswer());
            mLetterButtonsPanel.setTargetText(wq.getAnswer());
            mTxtCorrect.setText(wq.getAnswer());

            // After the round ends, each question shown is compared with its answer right away.
            if (mIsOver) {
                mWritingTextBox.compare();
            }
            if (mOnQuestionChangedListener != null) {
                mOnQuestionChangedListener.onChanged(wq, mIndex);
            }
        }

    }
    //endregion

    //region Sliding Methods
    private void slide(final int direction) {

        // A direction of 1 sends the panel out to the left and brings it in from the right; -1
        // does the reverse.
        AnimatorSet slideOutAnimator = getSlideOutAnimation(direction);

        slideOutAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The new question is loaded before the slide-in starts, so it appears with the
                // incoming motion.
                onQuestionChanged();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // Cancel takes the same path as end, so the question still changes if the
                // slide-out is interrupted.
                onQuestionChanged();
                getSlideInAnimation(direction).start();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        slideOutAnimator.start();

    }

    private AnimatorSet getSlideOutAnimation(int direction) {

        // Waits 100 ms, then moves the panel out by twice its measured width while fading it over
        // 200 ms. For a 500 px panel with direction 1, translationX goes from 0 to -1000.
        ObjectAnimator translationOutAnimator = ObjectAnimator.ofFloat(mMainPanel, "translationX", 0, -direction * mMainPanel.getMeasuredWidth() * 2);
        translationOutAnimator.setStartDelay(100);
        translationOutAnimator.setDuration(200);

        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(mMainPanel, "alpha", 1, 0);
        alphaOutAnimator.setStartDelay(100);
        alphaOutAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationOutAnimator, alphaOutAnimator);

        return animatorSet;

    }

    private AnimatorSet getSlideInAnimation(int direction) {

        // Enters from the opposite side. With direction 1, it starts at +2 × width and slides to 0
        // while fading in.
        ObjectAnimator translationInAnimator = ObjectAnimator.ofFloat(mMainPanel, "translationX", mMainPanel.getMeasuredWidth() * direction * 2, 0);
        translationInAnimator.setDuration(200);

        ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(mMainPanel, "alpha", 0, 1);
        alphaInAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationInAnimator, alphaInAnimator);

        return animatorSet;

    }
    //endregion

    //region View Methods
    public void load(ViewGroup parent) {
        // The panel is added only when it has no parent, because adding a view that already has a
        // parent throws.
        if (mMainPanel.getParent() == null) {
            parent.addView(mMainPanel);
        }
    }

    public void unload() {
        if (mMainPanel.getParent() != null) {
            ((ViewGroup) mMainPanel.getParent()).removeView(mMainPanel);
        }
    }

    public int getId() {
        return mMainPanel.getId();
    }

    public void setId(int id) {
        mMainPanel.setId(id);
    }

    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mMainPanel.setLayoutParams(params);
    }
    //endregion

    //region Constructor
    public WritingPanel(Context context, String foreignLangCode) {

        //region Initialize Main Panel
        mMainPanel = new RelativeLayout(context);

        mTrainingDBHelper = new TrainingDBHelper(context);
        mForeignLangCode = foreignLangCode;

        // Being clickable makes the layout claim the touch stream, so the gesture detector sees
        // the later events of a fling and not just the first press.
        mMainPanel.setClickable(true);
        mGestureDetector = new GestureDetectorCompat(context, onGestureListener);
        mMainPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                // Returning false lets the layout's own touch handling run after the detector has
                // seen the event.
                return false;
            }
        });
        //endregion

        //region Initialize Text Box
        RelativeLayout.LayoutParams writingBoxParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        writingBoxParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        writingBoxParams.setMargins(10, 0, 10, 0);
        mWritingTextBox = new WritingTextBox(context);
        mWritingTextBox.setLayoutParams(writingBoxParams);
        mWritingTextBox.setId(View.generateViewId());
        mWritingTextBox.setOnTextChangedListener(new WritingTextBox.OnTextChangedListener() {
            @Override
            public void changed(WritingTextBox w, String text) {
                onTextChanged(w, text);
            }
        });

        mWritingTextBox.setOnWritingEndedListener(new WritingTextBox.OnWritingEndedListener() {
            @Override
            public void finish(WritingTextBox w, String text) {
                onWritingEnded(w, text);
            }
        });

        // Arabic and Hebrew answers are written right to left.
        if ("ar".equals(foreignLangCode) || "he".equals(foreignLangCode)) {
            mWritingTextBox.setDirection(View.LAYOUT_DIRECTION_RTL);
        }
        //endregion

        //region Initialize Correct Text
        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The correct-answer label sits centred under the text box. newGame hides it and endGame
        // shows it.
        txtParams.addRule(RelativeLayout.BELOW, mWritingTextBox.getId());
        txtParams.setMargins(0, 2, 0, 0);

        mTxtCorrect = new TextView(context);
        mTxtCorrect.setLayoutParams(txtParams);
        mTxtCorrect.setTextSize(22);
        mTxtCorrect.setTextColor(Settings.getFontColor());
        //endregion

        //region Initialize Letter Buttons
        RelativeLayout.LayoutParams lettersParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lettersParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lettersParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lettersParams.setMargins(20, 0, 20, 40);
        mLetterButtonsPanel = new LetterButtonsPanel(context, foreignLangCode);
        mLetterButtonsPanel.setLayoutParams(lettersParams);
        mLetterButtonsPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLetterClicked((LetterButton) v);
            }
        });
        //endregion

        //region Load Main Panel
        mWritingTextBox.load(mMainPanel);
        mMainPanel.addView(mTxtCorrect);
        mLetterButtonsPanel.load(mMainPanel);
        //endregion
    }
    //endregion

    //region Gesture Detection
    private GestureDetectorCompat mGestureDetector;

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // atan2 of the fling velocity gives its direction. Near ±π is a leftward fling, which
            // goes to the next question; near 0 is rightward, which goes to the previous one.
            // Flings within 45° of vertical are ignored. For example, velocity (-800, 100) gives
            // about 3.02 rad, which exceeds 2.36, so nextQuestion runs.
            double orientationRadius = Math.atan2(velocityY, velocityX);
            if (Math.abs(orientationRadius) > Math.PI * 3 / 4) {
                nextQuestion();
            } else if (orientationRadius > -Math.PI / 4 && orientationRadius < Math.PI / 4) {
                previousQuestion();
            } else {
                return false;
            }
            return true;
        }
    };
    //endregion

}
