/*
 * Hosts the matching game under a row with a timer and a score. A new game with 12 random training
 * items starts whenever the content panel is attached to a window and whenever the refresh item is
 * tapped; it reloads both columns, starts the timer and resets the score. Each answer adjusts the
 * score as it happens. When the game view reports the end, the timer stops, a time bonus is added,
 * and the result is shown and saved.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.ScoreView;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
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

public class MatchingPagePanel extends PagePanel {

    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final MatchingGameView mMatchingGameView;

    MatchingGameView.OnAnsweredListener onAnsweredListener = new MatchingGameView.OnAnsweredListener() {
        @Override
        public void onAnswered(MatchingGameView sender, boolean isCorrect) {
            // A right pair adds 10 and a wrong one takes away 5, so 12 matches with 3 misses give
            // 120 - 15 = 105 before the time bonus.
            mScoreView.addScore(isCorrect ? 10 : -5);
        }
    };

    MatchingGameView.OnGameEndedListener onGameEndedListener = new MatchingGameView.OnGameEndedListener() {
        @Override
        public void onEnded(MatchingGameView sender) {
            mTimerView.stop();
            showResult();
        }
    };


    public MatchingPagePanel(Activity activity, String pageName) {
        super(activity, pageName);
        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The game view's BELOW rule at its layout params refers to this generated id.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);
        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(infoParams);
        linearLayout.addView(mTimerView);
        linearLayout.addView(mScoreView);

        getContentPanel().addView(linearLayout);

        RelativeLayout.LayoutParams mMatchingGameViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The side margins of 5 go through PixelHelper.getPixels, unlike the raw margin values
        // used elsewhere on this page.
        mMatchingGameViewParams.setMargins(PixelHelper.getPixels(mContext, 5), 0, PixelHelper.getPixels(mContext, 5), 0);
        mMatchingGameViewParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mMatchingGameView = new MatchingGameView(mContext);
        mMatchingGameView.setLayoutParams(mMatchingGameViewParams);
        mMatchingGameView.setOnAnsweredListener(onAnsweredListener);
        mMatchingGameView.setOnGameEndedListener(onGameEndedListener);

        getContentPanel().addView(mMatchingGameView);

        // The listener ignores the tag because refresh is the only item on this bar, so any tap
        // starts a new game.
        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem barItem, String tag) {
                newGame();
            }
        });

        // A new game starts each time the content panel is attached to a window; detaching does
        // nothing, so the timer is not stopped then.
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                newGame();
            }

            @Override
            public void onViewDetachedFromWindow(View view) {

            }
        });

        loadInterstitialAd();
    }

    private void newGame() {
        // The score is reset to 0 here, in the same call that reloads the columns and starts the
        // timer.
        mMatchingGameView.setItemsSource(mTrainingDB.getRandomItems(12, false));
        mTimerView.start();
        mScoreView.setScore(0);
    }

    private void showResult() {
        if (mMatchingGameView.getItemsSource() == null)
            return;

        // The game ends only after every pair is matched, so all questions are saved as correct
        // and the wrong count as 0; wrong attempts show up only in the score.
        int wrongCount = 0;
        int questionCount = mMatchingGameView.getItemsSource().size();

        // The bonus is 30 seconds per question minus the elapsed time and can be negative: 12
        // pairs in 200 s add 360 - 200 = 160, while 400 s take away 40.
        int extPoint = (int) ((questionCount * 30) - mTimerView.getElapsedTime().getTotalSeconds());
        mScoreView.addScore(extPoint);

        TestResult result = new TestResult(TestResult.MATCHING, questionCount, questionCount, wrongCount, mScoreView.getScore(), mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        // The stored maximum is read before add() saves this result, so the high-score message
        // compares only against earlier results.
        String subString = mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, TestResult.MATCHING) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Test result", result.toString() + subString);
        TestResultsDB.add(mContext, result);

    }
}
