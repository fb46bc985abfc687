/*
 * Runs a timed vocabulary test on one page. The constructor builds a timer and counter row above a
 * question panel, wires the app bar items and fling gestures, then calls start(). start() draws a
 * fresh random question list from TrainingDBHelper, restarts the timer and shows the first
 * question. Next and previous moves come from buttons, flings or auto-advance after an answer is
 * marked, and they walk that list by index. finish() stops the timer and locks the panel before
 * showResult() scores the answers, shows them in a dialog and stores them through TestResultsDB.
 * mQuestions and mIsMemorized are state read by these handlers, so start() must load mQuestions
 * before any navigation runs.
 */
package com.bratenix.dictionarylibrary.Test;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class TestPagePanel extends PagePanel {
    private final Context mContext;
    private final String mNativeLangCode;
    private final TrainingDBHelper mTrainingDB;
    private final GestureDetector mGestureDetector;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final QuestionPanel mQuestionPanel;
    /**
     * Replaced wholesale by each start(); its order defines the question numbers, and indexOf on
     * it locates the current question.
     */
    private ArrayList<QuestionItem> mQuestions;
    /**
     * When true, start() asks the database for questions drawn from memorized words; the
     * "memorized" menu item toggles it.
     */
    private boolean mIsMemorized = false;

    public TestPagePanel(Activity activity, String name, String nativeLangCode) {
        super(activity, name);
        mContext = activity.getApplicationContext();
        mNativeLangCode = nativeLangCode;
        mTrainingDB = new TrainingDBHelper(mContext);

        // The panel must be clickable so that it claims ACTION_DOWN and keeps receiving the rest
        // of each gesture for the detector.
        getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        // Top row: the timer and counter side by side, centered horizontally at the top with 5 px
        // above and below.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rlParams.setMargins(0, 5, 0, 5);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The generated id lets the question panel be placed BELOW this row.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(rlParams);

        // One params object is shared by both the timer and the counter, giving each 20 px of
        // horizontal margin.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(llParams);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(llParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);

        getContentPanel().addView(linearLayout);

        rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rlParams.addRule(RelativeLayout.BELOW, linearLayout.getId());

        mQuestionPanel = new QuestionPanel(mContext);
        mQuestionPanel.setLayoutParams(rlParams);
        mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(QuestionPanel qp, QuestionItem questionItem) {
                // Ignores a cleared question, because start() sets null before it shows the first
                // one.
                if (questionItem == null || mQuestions.size() <= 0)
                    return;
                // The counter shows a 1-based position, so the third of 20 questions gives 3 of
                // 20; previous is then disabled only at 1 and next only at 20.
                mCountView.setCounts(mQuestions.indexOf(questionItem) + 1, mQuestions.size());
                getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
            }
        });
        mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
            @Override
            public void mark() {
                // With automatic question changing on in Settings, marking an answer moves
                // straight on; at the last question nextQuestion does nothing.
                if (Settings.isAutoQuestionChanging())
                    nextQuestion();
            }
        });
        getContentPanel().addView(mQuestionPanel);

        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");


        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem flatButton, String tag) {
                if ("previous".equals(tag))
                    previousQuestion();
                else if ("next".equals(tag))
                    nextQuestion();
                else if ("start".equals(tag))
                    start();
                else if ("finish".equals(tag))
                    finish();
                else if ("memorized".equals(tag)) {
                    // Turning memorized mode off needs no check; turning it on needs at least 50
                    // memorized items, otherwise a dialog explains and the mode stays unchanged.
                    if(mIsMemorized) {
                        flatButton.setText("Memorized test");
                        flatButton.setSymbol(Symbols.Heart);
                    }else{
                        if(mTrainingDB.getItemsCount(true) < 50){
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        flatButton.setText("Unmemorized test");
                        flatButton.setSymbol(Symbols.HeartLine);
                    }

                    // The flip and restart run only after the check passes, so the new question
                    // set matches the chosen mode.
                    mIsMemorized = !mIsMemorized;
                    start();

                }
            }
        });
        // The first question is shown at start, so backward navigation starts disabled; the
        // questionChanged listener keeps it updated afterwards.
        getApplicationBar().getItem("previous").setEnabled(false);

        getContentPanel().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the event to the clickable panel's own handling, while
                // the detector still sees every touch for fling detection.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // Starts the first test immediately, so mQuestions is filled before any user action can
        // reach the navigation methods.
        start();

        loadInterstitialAd();
    }

    /**
     * Disables start and enables finish, so the two items alternate between a running and a
     * finished test.
     */
    private void start() {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        // The question count comes from Settings, and the memorized flag picks the word pool.
        mQuestions = mTrainingDB.getRandomQuestions(mNativeLangCode, Settings.getTestQuestionsCount(), mIsMemorized);

        mTimerView.restart();
        // Clearing the shown question makes nextQuestion() below take its null branch and show
        // index 0.
        mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
        mQuestionPanel.setIsEnable(true);

        nextQuestion();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        // The timer stops before showResult(), so the elapsed time used for scoring and storage is
        // final.
        mTimerView.stop();
        mQuestionPanel.setIsEnable(false);

        showResult();
    }

    /**
     * Moves to the item after the current one by list index; at the last item nothing changes, and
     * with an empty list it returns early.
     */
    private void nextQuestion() {
        if (mQuestions.size() == 0)
            return;
        if (mQuestionPanel.getQuestion() == null) {
            mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.NEXT_QUESTION);
        } else {
            // indexOf uses equals; a question not in the list yields -1, which increments to 0 and
            // shows the first question.
            int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
            index++;
            if (index < mQuestions.size()) {
                mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.NEXT_QUESTION);
            }
        }

    }

    /**
     * Mirror of nextQuestion(): it steps one index back and stops at the first item, and a
     * question not in the list yields -2, so nothing moves.
     */
    private void previousQuestion() {
        if (mQuestions.size() == 0)
            return;
        if (mQuestionPanel.getQuestion() == null) {
            mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.PREVIOUS_QUESTION);
        } else {
            int index = mQuestions.indexOf(mQuestionPanel.getQuestion());
            index--;
            if (index > -1) {
                mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.PREVIOUS_QUESTION);
            }
        }
    }

    /**
     * Counts only the Right and Wrong states; any other state adds to neither count.
     */
    private void showResult() {
        int right = 0, wrong = 0;

        for (QuestionItem qi : mQuestions) {
            if (qi.getState() == QuestionStates.Right)
                right++;
            else if (qi.getState() == QuestionStates.Wrong)
                wrong++;
        }

        float extPoint = 0.0f;

        // The time bonus applies only when at least one question was answered.
        if ((right + wrong) != 0) {
            // Average seconds per question over the whole list, answered or not; each right answer
            // earns 20 minus that average, rounded and floored at 0. For example, 100 s over 10
            // questions gives 10, so 8 right answers earn 80.
            float perQuestion = (1.0f * mTimerView.getElapsedTime().getTotalSeconds()) / (1.0f * mQuestions.size());
            extPoint = Math.round((20.0f - perQuestion) * right);
            if (extPoint < 0.0f)
                extPoint = 0.0f;
        }

        // Continuing the example with 2 wrong answers: 8 * 10 - 2 * 2.5 + 80 = 155.
        float point = right * 10 - wrong * 2.5f + extPoint;

        TestResult result = new TestResult(TestResult.TEST, mQuestions.size(), right, wrong, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String s = "";
        // The maximum is read before add() below, so the new result is compared only with earlier
        // Test results.
        if (point > TestResultsDB.getMaxPoint(mContext, TestResult.TEST))
            s = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + s);
        TestResultsDB.add(mContext, result);
    }

    private GestureDetector.OnGestureListener onGestureListener = new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent motionEvent) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent motionEvent) {
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent motionEvent) {

        }

        // The fling direction comes from the velocity angle. Beyond ±135 degrees (leftward) goes
        // to the next question, and within ±45 degrees (rightward) goes to the previous one.
        // Mostly vertical flings are ignored and return false.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            double orientation = Math.atan2(velocityY, velocityX);

            if (Math.abs(orientation) > Math.PI / 4 * 3) {
                nextQuestion();
                result = true;
            } else if (orientation > -Math.PI / 4
                    && orientation < Math.PI / 4) {
                previousQuestion();
                result = true;
            }

            return result;
        }
    };
}
