/*
 * Builds the True-or-False game page: a status row with a timer and a score, and below it the game
 * panel that asks the questions. The panel's answer callback turns each answer into a score
 * change. Its game-ended callback stops the timer, shows a result dialog and stores the result.
 * The constructor, and the refresh item in the application bar, start a new game by resetting the
 * panel, the score and the timer together.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.eflatoolkit.appBar.ApplicationBar;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class ToFPagePanel extends PagePanel {

    private final Context mContext;
    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final TrueOrFalsePanel mTrueOrFalsePanel;


    public ToFPagePanel(Activity activity, String tag) {
        super(activity, tag);

        mContext = activity.getApplicationContext();

        // Pins the status row to the top centre; the row gets a generated id so that the game
        // panel can be placed below it.
        RelativeLayout.LayoutParams lRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        lRelativeLayoutParams.setMargins(0, 5, 0, 5);
        lRelativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lRelativeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout lStatusLayout = new LinearLayout(mContext);
        lStatusLayout.setOrientation(LinearLayout.HORIZONTAL);
        lStatusLayout.setId(View.generateViewId());
        lStatusLayout.setLayoutParams(lRelativeLayoutParams);

        // The timer and score views share this one params object, so both get the same 20-pixel
        // side margins.
        LinearLayout.LayoutParams lStatusLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        lStatusLayoutParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(lStatusLayoutParams);
        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(lStatusLayoutParams);

        lStatusLayout.addView(mTimerView);
        lStatusLayout.addView(mScoreView);

        lRelativeLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lRelativeLayoutParams.addRule(RelativeLayout.BELOW, lStatusLayout.getId());
        lRelativeLayoutParams.setMargins(0, 0, 0, PixelHelper.getPixels(mContext, 30));

        mTrueOrFalsePanel = new TrueOrFalsePanel(mContext);
        mTrueOrFalsePanel.setLayoutParams(lRelativeLayoutParams);

        mTrueOrFalsePanel.setOnAnsweredListener(new TrueOrFalsePanel.OnAnsweredListener() {
            @Override
            public void answered(boolean isCorrect) {
                // The question count already includes the question being answered. The first
                // correct answer scores 10 + 1 / 3 = 10, and the ninth scores 10 + 9 / 3 = 13.
                if(isCorrect)
                    mScoreView.addScore(10 + mTrueOrFalsePanel.getQuestionsCount() / 3);
                else {
                    // The penalty shrinks as the game goes on and is capped at -5: 1 question
                    // gives -10, 30 give -7, and 60 give -4, which is raised to -5.
                    int lScore = mTrueOrFalsePanel.getQuestionsCount() / 10 - 10;
                    if(lScore > -5)
                        lScore = -5;

                    mScoreView.addScore(lScore);
                }
            }
        });
        mTrueOrFalsePanel.setOnGameEndedListener(new TrueOrFalsePanel.OnGameEndedListener() {
            @Override
            public void ended() {
                showResult();
            }
        });

        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        // The tag "new" is the value the click listener below matches to start a new game.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem applicationBarItem, String tag) {
                if ("new".equals(tag))
                    newGame();
            }
        });

        getContentPanel().addView(lStatusLayout);
        getContentPanel().addView(mTrueOrFalsePanel);

        // Starts the first game at once, so the page opens on a question.
        newGame();

        loadInterstitialAd();
    }

    /**
     * The panel's newGame zeroes its own counters; here the score and the timer are reset to
     * match.
     */
    private void newGame() {
        mTrueOrFalsePanel.newGame();
        mScoreView.setScore(0);
        mTimerView.restart();
    }

    private void showResult() {
        // The timer is stopped first so that the elapsed time stored in the result is the time at
        // which the game ended.
        mTimerView.stop();

        TestResult lResult = new TestResult(
                TestResult.TOF,
                mTrueOrFalsePanel.getQuestionsCount(),
                mTrueOrFalsePanel.getCorrectCount(),
                mTrueOrFalsePanel.getWrongCount(),
                mScoreView.getScore(),
                mTimerView.getElapsedTime().getTotalSeconds(),
                TimeSpan.getCurrentTime().getTotalSeconds());

        // The stored maximum is read before TestResultsDB.add below, so the new result takes no
        // part in its own comparison. The check is strict, so a score that ties the best earns no
        // message.
        final String congratulationsText = mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, TestResult.TOF)
                ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";

        MessageDialog.display(getContentPanel(), "Test result", lResult.toString() + congratulationsText);

        TestResultsDB.add(mContext, lResult);
    }

}
