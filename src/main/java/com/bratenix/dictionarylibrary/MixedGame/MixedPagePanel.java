/*
 * Builds one page: a top row with a timer and a question counter, and below it either the
 * multiple-choice QuestionPanel or the spelling question text with the WritingPanel. Both question
 * lists form one running position: multiple-choice questions take 0 to n-1, and spelling questions
 * follow from n. The mIsWriting flag decides which panel's change listener updates the counter and
 * where previous and next go. App bar items are told apart by their tag strings. The constructor
 * calls start, so a game runs as soon as the page exists, and finish stops the timer, scores both
 * lists and stores the result.
 */
package com.bratenix.dictionarylibrary.MixedGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Writing.WritingPanel;
import com.bratenix.dictionarylibrary.Writing.WritingQuestion;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

/**
 * Mixed game: one timed test over the training words, first the multiple-choice questions, then
 * the spelling questions; both kinds are scored together when finished.
 */
public class MixedPagePanel extends PagePanel {
    private final Context mContext;
    private final String mForeignLangCode;
    private final TrainingDBHelper mTrainingDB;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final QuestionPanel mQuestionPanel;
    private final TextView mTxtWritingQuestion;
    private final WritingPanel mWritingPanel;
    /**
     * Replaced by each start; its size is the offset added to spelling indexes.
     */
    private ArrayList<QuestionItem> mQuestions;
    /**
     * True while the spelling questions are shown, false while the multiple-choice ones are.
     */
    private boolean mIsWriting = false;

    public MixedPagePanel(Activity activity, String name, String foreignLangCode) {
        super(activity, name);
        mContext = activity.getApplicationContext();
        mForeignLangCode = foreignLangCode;
        mTrainingDB = new TrainingDBHelper(mContext);

        // Pins the timer and counter row to the top centre; the variable is reused below for a new
        // params object, while this one stays with the row.
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        rlParams.setMargins(0, 5, 0, 5);
        rlParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the question panel and the spelling text be placed below this row.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(rlParams);

        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One params object is shared by both views in the row; these margins are plain pixels,
        // not converted from dp.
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
                // start passes null to clear the panel, and while spelling is shown the
                // WritingPanel listener owns the counter, so both cases are skipped here.
                if (questionItem == null || mIsWriting)
                    return;
                updateCounts(mQuestions.indexOf(questionItem));
            }
        });
        mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
            @Override
            public void mark() {
                // With auto changing on, marking an answer advances; after the last
                // multiple-choice question this switches to spelling.
                if (Settings.isAutoQuestionChanging())
                    nextQuestion();
            }
        });

        int m10 = PixelHelper.getPixels(mContext, 10.0f);
        RelativeLayout.LayoutParams txtQuestionParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtQuestionParams.setMargins(0, m10, 0, m10);
        txtQuestionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtQuestionParams.addRule(RelativeLayout.BELOW, linearLayout.getId());

        mTxtWritingQuestion = new TextView(mContext);
        mTxtWritingQuestion.setLayoutParams(txtQuestionParams);
        mTxtWritingQuestion.setTextColor(Settings.getThemeColor());
        mTxtWritingQuestion.setTextSize(Settings.getFontSize() + 6);
        // Id so the WritingPanel can be laid out below the question text.
        mTxtWritingQuestion.setId(View.generateViewId());

        RelativeLayout.LayoutParams writingPanelParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        writingPanelParams.addRule(RelativeLayout.BELOW, mTxtWritingQuestion.getId());
        mWritingPanel = new WritingPanel(mContext, mForeignLangCode);
        mWritingPanel.setLayoutParams(writingPanelParams);
        mWritingPanel.setOnQuestionChangedListener(new WritingPanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(WritingQuestion question, int index) {
                if (question == null)
                    return;
                mTxtWritingQuestion.setText(question.getQuestion());
                // Spelling positions come after the multiple-choice ones: with 10 multiple-choice
                // questions, spelling index 2 is position 12, shown as 13.
                if (mIsWriting)
                    updateCounts(mQuestions.size() + index);
            }
        });

        // The tags passed here are what the click listener compares and what getItem looks up
        // later.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if ("previous".equals(tag))
                    previousQuestion();
                else if ("next".equals(tag))
                    nextQuestion();
                else if ("start".equals(tag))
                    start();
                else if ("finish".equals(tag))
                    finish();
            }
        });
        // The game starts on its first question, so there is nothing to go back to.
        getApplicationBar().getItem("previous").setEnabled(false);

        // Begins a game straight away; start needs the panels and app bar items built above.
        start();

        loadInterstitialAd();
    }

    private int getTotalCount() {
        return mQuestions.size() + mWritingPanel.getQuestions().size();
    }

    /**
     * Shows the 0-based position over both kinds of question as a 1-based count.
     */
    private void updateCounts(int index) {
        // Example with 20 questions in all: index 0 shows 1 of 20 with previous disabled; index 19
        // shows 20 of 20 with next disabled.
        mCountView.setCounts(index + 1, getTotalCount());
        getApplicationBar().getItem("previous").setEnabled(index > 0);
        getApplicationBar().getItem("next").setEnabled(index + 1 < getTotalCount());
    }

    /**
     * Shows the multiple-choice questions or the spelling ones.
     */
    private void showWriting(boolean isWriting) {
        // Set before the views change, because both question listeners read it to decide which one
        // updates the counter.
        mIsWriting = isWriting;
        if (isWriting) {
            getContentPanel().removeView(mQuestionPanel);
            getContentPanel().addView(mTxtWritingQuestion);
            mWritingPanel.load(getContentPanel());
        } else {
            getContentPanel().removeView(mTxtWritingQuestion);
            mWritingPanel.unload();
            // Only the spelling branch removes the panel, and on the first call it has not been
            // added yet; adding a view that already has a parent throws.
            if (mQuestionPanel.getParent() == null)
                getContentPanel().addView(mQuestionPanel);
        }
    }

    private void start() {
        // While a game runs only finish is enabled; finish swaps the two back.
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        // A new random set each start, sized by the test question count setting.
        mQuestions = mTrainingDB.getRandomQuestions(mForeignLangCode, Settings.getTestQuestionsCount(), false);
        // The spelling panel's old game is ended before a new one begins.
        mWritingPanel.endGame();
        mWritingPanel.newGame();

        mTimerView.restart();
        // Every game starts with the multiple-choice questions.
        showWriting(false);
        // Clearing first means a game with no questions leaves the panel empty rather than showing
        // a question from the last game.
        mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
        mQuestionPanel.setIsEnable(true);

        if (mQuestions.size() > 0)
            mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.NEXT_QUESTION);
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        // Stopped before showResult reads the elapsed time, so the score uses the game's length.
        mTimerView.stop();
        mQuestionPanel.setIsEnable(false);
        mWritingPanel.endGame();

        showResult();
    }

    /**
     * After the last multiple-choice question come the spelling questions.
     */
    private void nextQuestion() {
        // In spelling mode the WritingPanel moves on, and its listener updates the counter.
        if (mIsWriting) {
            mWritingPanel.nextQuestion();
            return;
        }
        // Position of the shown question plus one; with no question shown, indexOf gives -1, so
        // this is 0.
        int index = mQuestions.indexOf(mQuestionPanel.getQuestion()) + 1;
        if (index < mQuestions.size()) {
            mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.NEXT_QUESTION);
        } else if (mWritingPanel.getQuestion() != null) {
            showWriting(true);
            // The counter is set here for the spelling question now on screen, offset by the
            // multiple-choice count.
            updateCounts(mQuestions.size() + mWritingPanel.getQuestions().indexOf(mWritingPanel.getQuestion()));
        }
    }

    /**
     * Before the first spelling question come the multiple-choice questions.
     */
    private void previousQuestion() {
        if (!mIsWriting) {
            // Within the multiple-choice questions; on the first one the index is -1 and nothing
            // happens.
            int index = mQuestions.indexOf(mQuestionPanel.getQuestion()) - 1;
            if (index > -1)
                mQuestionPanel.setQuestion(mQuestions.get(index), QuestionPanel.PREVIOUS_QUESTION);
        } else if (mWritingPanel.getQuestions().indexOf(mWritingPanel.getQuestion()) > 0) {
            mWritingPanel.previousQuestion();
        } else if (mQuestions.size() > 0) {
            showWriting(false);
            updateCounts(mQuestions.indexOf(mQuestionPanel.getQuestion()));
        }
    }

    /**
     * Scored as the test and writing pages score: 10 per right answer, minus 2.5 per wrong one,
     * plus a speed bonus of (20 - seconds per question) per right answer, never below zero.
     */
    private void showResult() {
        // Unanswered questions count as neither right nor wrong.
        int right = 0, wrong = 0;
        for (QuestionItem qi : mQuestions) {
            if (qi.getState() == QuestionStates.Right)
                right++;
            else if (qi.getState() == QuestionStates.Wrong)
                wrong++;
        }
        for (WritingQuestion wq : mWritingPanel.getQuestions()) {
            // Spelling states are ints: 1 right, -1 wrong, any other value unanswered.
            if (wq.getState() == 1)
                right++;
            else if (wq.getState() == -1)
                wrong++;
        }

        int questionCount = getTotalCount();
        float extPoint = 0.0f;
        // The division runs only if something was answered, which also means questionCount is at
        // least 1.
        if ((right + wrong) != 0) {
            // Seconds per question over all questions, answered or not: 200 s for 20 questions
            // gives 10.
            float perQuestion = (1.0f * mTimerView.getElapsedTime().getTotalSeconds()) / (1.0f * questionCount);
            // With 12 right at 10 s per question: (20 - 10) * 12 = 120; with 5 wrong the total is
            // 120 - 12.5 + 120 = 227.5.
            extPoint = Math.round((20.0f - perQuestion) * right);
            // Slower than 20 s per question makes the bonus negative, so it is set to 0.
            if (extPoint < 0.0f)
                extPoint = 0.0f;
        }

        float point = right * 10 - wrong * 2.5f + extPoint;

        TestResult result = new TestResult(TestResult.MIXEDGAME, questionCount, right, wrong, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String s = "";
        // Compared before the result is added, so the new score is not measured against itself.
        if (point > TestResultsDB.getMaxPoint(mContext, TestResult.MIXEDGAME))
            s = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + s);
        // Stored after the dialog is shown, so later games compare against this score.
        TestResultsDB.add(mContext, result);
    }
}
