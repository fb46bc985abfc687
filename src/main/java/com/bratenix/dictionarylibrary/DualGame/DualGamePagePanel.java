/*
 * Builds a matching-pairs game page with a timer and score row at the top and a DualGamePanel
 * below it, filled with 16 random items from the training database. Each pair the player tries
 * comes back through onChoosedListener, which changes the score. The end of the game comes back
 * through onGameOverListener, which stops the timer and then shows and stores the result. The app
 * bar's refresh item loads a new set of items and resets the timer and score, the same steps the
 * constructor takes at its end.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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

public class DualGamePagePanel extends PagePanel {

    DualGamePanel.OnChoosedListener onChoosedListener = new DualGamePanel.OnChoosedListener() {
        @Override
        public void choosed(boolean isCorrect) {
            // A correct pair adds 10 points and a wrong pair subtracts 5, so two misses followed
            // by one match leave the score unchanged at -5 - 5 + 10 = 0.
            mScoreView.addScore(isCorrect ? 10 : -5);
        }
    };

    DualGamePanel.OnGameOverListener onGameOverListener = new DualGamePanel.OnGameOverListener() {
        @Override
        public void over() {
            // The timer is stopped before showResult runs, so the elapsed time it reads for both
            // the bonus and the stored record is the same frozen value.
            mTimerView.stop();
            showResult();
        }
    };

    private final Context mContext;

    private final TrainingDBHelper mTrainingDB;
    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final DualGamePanel mDualGamePanel;

    public DualGamePagePanel(Activity context, String pageName) {
        super(context, pageName);
        // Only the application context is kept, and it serves the database helper, every child
        // view and the result database calls.
        mContext = context.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id is needed so the game panel can be placed below this row through the
        // RelativeLayout.BELOW rule.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object is shared by the timer and the score view, so both get the same 20 px
        // side margins.
        infoParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(infoParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mScoreView);

        this.getContentPanel().addView(linearLayout);

        RelativeLayout.LayoutParams dualPanelParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dualPanelParams.setMargins(PixelHelper.getPixels(mContext, 5), 0, PixelHelper.getPixels(mContext, 5), 0);
        // The game panel fills the rest of the content panel under the timer and score row.
        dualPanelParams.addRule(RelativeLayout.BELOW, linearLayout.getId());

        mDualGamePanel = new DualGamePanel(mContext);
        mDualGamePanel.setLayoutParams(dualPanelParams);
        mDualGamePanel.setOnChoosedListener(onChoosedListener);
        mDualGamePanel.setOnGameOverListener(onGameOverListener);

        mDualGamePanel.load(this.getContentPanel());

        this.getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        this.getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        // Only one menu item is added, so the handler does not check itemName.
        this.getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem itemData, String itemName) {
                // Setting a new source rebuilds every button and clears the game panel's over flag
                // and wrong count; the timer and score are then reset to match.
                mDualGamePanel.setSource(mTrainingDB.getRandomItems(16, false));
                mTimerView.restart();
                mScoreView.setScore(0);
            }
        });


        // The first round uses the same three steps as refresh, except that the timer is started
        // rather than restarted.
        mDualGamePanel.setSource(mTrainingDB.getRandomItems(16, false));
        mTimerView.start();
        mScoreView.setScore(0);


        this.loadInterstitialAd();
    }

    private void showResult() {
        // With no source loaded nothing is scored, shown or stored.
        if (mDualGamePanel.getSource() != null) {
            int total = mDualGamePanel.getSource().size();
            int wrongAnswers = 0;
            // The time bonus is 30 points per item minus elapsed seconds; 16 items solved in 200 s
            // give 480 - 200 = 280, while taking longer than 480 s makes the bonus negative.
            int extPoint = (int) (total * 30 - mTimerView.getElapsedTime().getTotalSeconds());
            mScoreView.addScore(extPoint);

            // The record is built after the bonus is added, so it stores the final score together
            // with the elapsed seconds and the current time.
            TestResult tr = new TestResult(TestResult.DUALGAME, total, total, wrongAnswers,
                    mScoreView.getScore(),
                    mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

            // The high-score check runs before the new result is added, so it compares against
            // earlier results only; a score equal to the best so far does not count as new.
            String newHighScrTxt = mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, TestResult.DUALGAME) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";

            MessageDialog.display(this.getContentPanel(), "Test result", tr.toString() + newHighScrTxt);
            TestResultsDB.add(mContext, tr);
        }
    }
}
