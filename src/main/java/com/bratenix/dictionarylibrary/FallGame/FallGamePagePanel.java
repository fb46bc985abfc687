/*
 * Hosts the game page, with a top row holding a timer and a score and the game panel below it.
 * Answers from the game panel become score changes, and a new game starts whenever the content
 * attaches to a window or the refresh item is tapped. When the game ends, the timer stops, a
 * result dialog shows counts, score and time, and the result is stored.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

@SuppressLint("ViewConstructor")
public class FallGamePagePanel extends PagePanel {
    private final Context mContext;
    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final FallGamePanel mFallGamePanel;

    public FallGamePagePanel(Activity activity, String pageName, String nativeLangCode) {
        super(activity, pageName);
        // All child views are built with the application context rather than the activity.
        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the game panel be placed below this row through the BELOW rule.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The timer and the score share one params object with 20 px side margins.
        infoParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(infoParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mScoreView);

        RelativeLayout.LayoutParams panelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        panelParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mFallGamePanel = new FallGamePanel(mContext, nativeLangCode);
        mFallGamePanel.setLayoutParams(panelParams);

        mFallGamePanel.setOnAnsweredListener(new FallGamePanel.OnAnsweredListener() {
            @Override
            public void onAnswered(boolean isCorrect) {
                // A correct answer earns 10 plus a third of the questions asked, for example 12
                // questions give 10 + 4 = 14.
                if(isCorrect)
                    mScoreView.addScore(mFallGamePanel.getQuestionsCount() / 3 + 10);
                else {
                    // The penalty grows more lenient as questions accumulate, but never drops
                    // below 5 points. For example, 30 questions give 3 - 10 = -7, while 60 give
                    // -4, which is clamped to -5.
                    int newScore = mFallGamePanel.getQuestionsCount() / 10 - 10;
                    if (newScore > -5)
                        newScore = -5;
                    mScoreView.addScore(newScore);
                }
            }
        });

        mFallGamePanel.setOnGameEndedListener(new FallArea.OnGameEndedListener() {
            @Override
            public void onEnded() {
                showResult();
            }
        });

        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        // The tag "new" given here is the one the click handler below checks for.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem applicationBarItem, String tag) {
                if("new".equals(tag))
                    newGame();
            }
        });

        getContentPanel().addView(linearLayout);
        getContentPanel().addView(mFallGamePanel);

        // Every attach to a window, including the first display, starts a fresh game.
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                newGame();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });

        loadInterstitialAd();
    }

    private void newGame(){
        mFallGamePanel.newGame();
        mScoreView.setScore(0);
        mTimerView.restart();
    }

    private void showResult() {
        mTimerView.stop();
        // The question count stored is correct plus wrong answers, not the panel's question
        // counter.
        int questionCount = mFallGamePanel.getCorrectCount() + mFallGamePanel.getWrongCount();
        TestResult result = new TestResult(
                TestResult.FALLGAME,
                questionCount,
                mFallGamePanel.getCorrectCount(),
                mFallGamePanel.getWrongCount(),
                mScoreView.getScore(),
                mTimerView.getElapsedTime().getTotalSeconds(),
                TimeSpan.getCurrentTime().getTotalSeconds());
        String newHighMessage = "";
        // The score is compared with the stored maximum before this result is added, so only a
        // strictly higher score counts as a new high.
        if(mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, TestResult.FALLGAME))
            newHighMessage = "\n\n\t\tCongratulations!\n\t\tNew high score!";
        MessageDialog.display(getContentPanel(), "Test result", result.toString() + newHighMessage);
        TestResultsDB.add(mContext, result);
    }

}
