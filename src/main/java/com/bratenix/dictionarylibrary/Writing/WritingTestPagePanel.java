/*
 * Builds and runs a timed writing test page with three parts: a top row with a timer and a
 * question counter, the current question text below it, and a WritingPanel beneath that which
 * supplies and checks the questions. The panel's question-changed callback refreshes the question
 * text, the counter and the previous/next buttons. App bar items handle navigation, starting,
 * finishing and switching to the memorized-words test. start and finish toggle which of "new" and
 * "finish" is enabled and run or stop the timer together with the game, and finish then scores the
 * answers, shows the result and stores it.
 */
package com.bratenix.dictionarylibrary.Writing;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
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

public class WritingTestPagePanel extends PagePanel {

    /**
     * Application context, used for every created view, the database helpers and the localized
     * strings, so none of them keep a reference to the Activity.
     */
    private final Context mContext;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final TextView mTxtQuestion;
    private final WritingPanel mWritingPanel;

    public WritingTestPagePanel(Activity context, String tag, Language foreignLanguage) {
        super(context, tag);
        mContext = context.getApplicationContext();


        // The row holding timer and counter is pinned to the top and centered, and it gets a
        // generated id so the question text can be placed below it.
        final RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 5, 0, 5);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        final LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        final LinearLayout.LayoutParams infoLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoLayoutParam.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoLayoutParam);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(infoLayoutParam);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);
        getContentPanel().addView(linearLayout);


        // PixelHelper converts 10.0f into pixels for the current display, and the result is used
        // as the question's top and bottom margin.
        final int m10 = PixelHelper.getPixels(mContext, 10.0f);
        final RelativeLayout.LayoutParams txtQuestionLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtQuestionLayoutParam.setMargins(0, m10, 0, m10);
        txtQuestionLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtQuestionLayoutParam.addRule(RelativeLayout.BELOW, linearLayout.getId());

        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setLayoutParams(txtQuestionLayoutParam);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTextSize(Settings.getFontSize() + 6);
        mTxtQuestion.setId(View.generateViewId());

        // The writing panel fills the width and is placed below the question text, which is why
        // the question's id must be generated before this rule is added.
        final RelativeLayout.LayoutParams writingPanelParam = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        writingPanelParam.addRule(RelativeLayout.BELOW, mTxtQuestion.getId());
        mWritingPanel = new WritingPanel(mContext, foreignLanguage.getCode());
        mWritingPanel.setLayoutParams(writingPanelParam);
        mWritingPanel.setOnQuestionChangedListener(new WritingPanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(WritingQuestion question, int qIndex) {
                // A null question or an empty list is ignored, so the counter never shows a
                // position out of zero questions.
                if (question == null || mWritingPanel.getQuestions().size() <= 0)
                    return;

                mTxtQuestion.setText(question.getQuestion());

                // qIndex is zero-based and the counter is one-based: with 5 questions, index 0
                // shows 1 of 5 and disables previous, and index 4 shows 5 of 5 and disables next.
                mCountView.setCounts(qIndex + 1, mWritingPanel.getQuestions().size());

                getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mWritingPanel.getQuestions().size());
            }
        });

        // Items are found later only by these tags, so the tags must match the strings used in the
        // click handler, start and finish.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "new");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if ("previous".equals(tag)) {
                    mWritingPanel.previousQuestion();
                } else if ("next".equals(tag)) {
                    mWritingPanel.nextQuestion();
                } else if ("new".equals(tag)) {
                    start();
                } else if ("finish".equals(tag)) {
                    finish();
                } else if ("memorized".equals(tag)) {

                    // If the memorized test is on, the item is relabelled to offer it again. If it
                    // is off, at least 50 memorized items are required, so 49 shows the dialog and
                    // returns with the mode unchanged.
                    if (mWritingPanel.isMemorized()) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    } else {
                        final TrainingDBHelper db = new TrainingDBHelper(mContext);
                        final int count = db.getItemsCount(true);
                        if(count < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. " +
                                    "Please go to Wordlist page and select some words which are you know.");
                            return;
                        }
                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }
                    // The running game is ended before the mode flips, and start then begins a new
                    // game under the new mode.
                    mWritingPanel.endGame();
                    mWritingPanel.setIsMemorized(!mWritingPanel.isMemorized());
                    start();
                }
            }
        });

        getContentPanel().addView(mTxtQuestion);
        mWritingPanel.load(getContentPanel());

        // A test begins as soon as the page is constructed.
        start();
        loadInterstitialAd();
    }

    /**
     * Only one of "new" and "finish" is enabled at a time, and finish reverses this pair.
     */
    private void start() {
        getApplicationBar().getItem("new").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        mTimerView.start();
        mWritingPanel.newGame();
    }

    /**
     * The timer stops before the game ends, so the elapsed time read in showResult covers only the
     * finished game.
     */
    private void finish() {
        getApplicationBar().getItem("new").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();
        mWritingPanel.endGame();

        showResult();
    }

    /**
     * A state of 1 counts as correct and -1 as wrong. Any other state counts in neither total but
     * still counts in questionCount.
     */
    private void showResult() {
        int sCount = 0, wCount = 0;
        int questionCount = mWritingPanel.getQuestions().size();
        for (WritingQuestion question : mWritingPanel.getQuestions()) {
            if (question.getState() == 1)
                sCount++;
            else if (question.getState() == -1)
                wCount++;
        }

        float point = 0, extPoint = 0;
        // The bonus is computed only when something was answered, which also guarantees
        // questionCount is not zero in the division below.
        if (sCount + wCount != 0) {
            // time bonus: fewer seconds per question earn more extra points
            float sPerQuest = (mTimerView.getElapsedTime().getTotalSeconds() * 1.0f) / questionCount;
            // For example, 10 questions in 100 seconds is 10 seconds each, so 6 correct answers
            // earn round((20 - 10) * 6) = 60. An average above 20 seconds gives a negative value,
            // which is clamped to 0.
            extPoint = Math.round((20 - sPerQuest) * sCount);
            if (extPoint < 0) extPoint = 0;
        }

        // For example, 6 correct, 2 wrong and a 60 bonus score 60 - 5 + 60 = 115.
        point = sCount * 10 - wCount * 2.5f + extPoint;
        final TestResult result = new TestResult(TestResult.WRITING, questionCount, sCount, wCount, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());
        // The best score is read before the new result is added, so the comparison is against
        // earlier results. A tie is not reported as a new high score.
        final String bp = point > TestResultsDB.getMaxPoint(mContext, TestResult.WRITING) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Test result", result.toString() + bp);
        TestResultsDB.add(mContext, result);
    }
}
