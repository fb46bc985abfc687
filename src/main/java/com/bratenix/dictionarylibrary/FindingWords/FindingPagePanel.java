/*
 * Hosts the word-search game on a page, with a timer and a score above the grid. Three app bar
 * actions start a new round, list the remaining words, and switch between memorized and
 * unmemorized words. newGame loads 24 random training items into the game panel, restarts the
 * timer and zeroes the score. The game panel reports each pick through onChoosedListener, worth 20
 * points or minus 5. It reports the end of the round through onGameOverListener, which stops the
 * timer and calls showResult to add a time bonus, store the result and show it.
 */
package com.bratenix.dictionarylibrary.FindingWords;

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

public class FindingPagePanel extends PagePanel {
    private final Context mContext;
    private final TrainingDBHelper mTrainingDB;
    private final TimerView mTimerView;
    private final ScoreView mScoreView;
    private final String mForeignLangCode;
    private final FindingGamePanel mFindingGamePanel;
    private boolean mIsMemorized = false;

    public FindingPagePanel(Activity activity, String name, String foreignLangCode) {
        super(activity, name);

        mContext = activity.getApplicationContext();
        mTrainingDB = new TrainingDBHelper(mContext);
        mForeignLangCode = foreignLangCode;

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 0, 0, 0);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The generated id lets the game panel be placed below this row through the BELOW rule.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(20, 0, 20, 0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);

        mScoreView = new ScoreView(mContext);
        mScoreView.setLayoutParams(infoParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mScoreView);

        getContentPanel().addView(linearLayout);

        RelativeLayout.LayoutParams findingPanelParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        findingPanelParams.setMargins(PixelHelper.getPixels(mContext, 5), 0,
                PixelHelper.getPixels(mContext, 5), 0);
        findingPanelParams.addRule(RelativeLayout.BELOW, linearLayout.getId());


        mFindingGamePanel = new FindingGamePanel(mContext);
        mFindingGamePanel.setLayoutParams(findingPanelParams);
        mFindingGamePanel.setOnChoosedListener(onChoosedListener);
        mFindingGamePanel.setOnGameOverListener(onGameOverListener);
        mFindingGamePanel.load(getContentPanel());

        getApplicationBar().setAppBarMode(ApplicationBar.MINI_MODE);
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "refresh"), "new");
        getApplicationBar().addMenuItem(Symbols.Info, "Show words", "show");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem appBarItem, String tag) {
                if ("new".equals(tag)) {
                    newGame();
                }
                else if ("show".equals(tag)) {
                    // When no word remains, nothing is shown and no points are lost.
                    if (mFindingGamePanel.getWords() != null && mFindingGamePanel.getWords().size() != 0) {
                        StringBuilder sb = new StringBuilder();

                        // The list shows two words per line. With 5 words the loop runs (5+1)/2 =
                        // 3 times, and the last line holds only the fifth word. The first word on
                        // a line is followed by 15 minus its length double spaces, so "cat" is
                        // followed by 24 spaces.
                        for (int i=0; i<(mFindingGamePanel.getWords().size()+1)/2; i++) {

                            int tabCount = 15 - mFindingGamePanel.getWords().get(i*2).length();
                            sb.append(mFindingGamePanel.getWords().get(i*2));

                            for(int j=0; j<tabCount; j++)
                                sb.append("  ");

                            if ((i*2+1) < mFindingGamePanel.getWords().size())
                                sb.append(mFindingGamePanel.getWords().get(i*2+1));

                            sb.append("\r\n");
                        }

                        // Looking at the words costs 20 points each time.
                        mScoreView.addScore(-20);
                        MessageDialog.display(getAsView(), "", sb.toString());
                    }
                }
                else if ("memorized".equals(tag)) {
                    // Switching back to unmemorized words has no check. Switching to memorized
                    // words needs at least 50 memorized items; otherwise the mode and the round
                    // stay as they are.
                    if (mIsMemorized) {
                        appBarItem.setText("Memorized test");
                        appBarItem.setSymbol(Symbols.Heart);
                    }
                    else {
                        if (mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        appBarItem.setText("Unmemorized test");
                        appBarItem.setSymbol(Symbols.HeartLine);
                    }

                    // Each accepted toggle flips the flag and starts a new round.
                    mIsMemorized = !mIsMemorized;
                    newGame();
                }
            }
        });

        newGame();
        loadInterstitialAd();
    }

    private void newGame() {
        // Each round starts fresh: the grid is built from 24 items requested with the current
        // mIsMemorized flag, the timer starts from zero and the score from 0.
        mFindingGamePanel.setSource(mTrainingDB.getRandomItems(24, mIsMemorized), mForeignLangCode);
        mTimerView.restart();
        mScoreView.setScore(0);
    }

    private void showResult() {
        int questionCount = mFindingGamePanel.getWordsCount();
        int answeredCount = questionCount;
        int wrongAnswer = 0;
        // The bonus is 30 points per placed word minus the elapsed seconds. For example, 10 words
        // in 200 seconds add 100, and a slow round can make the bonus negative.
        int extPoint = (int) (((answeredCount * 30) - mTimerView.getElapsedTime().getTotalSeconds()));
        mScoreView.addScore(extPoint);

        // The result counts every placed word as answered and none as wrong.
        TestResult result = new TestResult(TestResult.FINDING, questionCount,
                answeredCount, wrongAnswer, mScoreView.getScore(),
                mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        String hiscore = "";
        // The new score is checked against the stored best before this result is added, so it is
        // not compared with itself.
        if (mScoreView.getScore() > TestResultsDB.getMaxPoint(mContext, TestResult.FINDING))
            hiscore = "\n\n\t\tCongratulations!\n\t\tNew high score!";

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + hiscore);

        TestResultsDB.add(mContext, result);
    }

    FindingGamePanel.OnGameOverListener onGameOverListener = new FindingGamePanel.OnGameOverListener() {
        @Override
        public void over() {
            // The timer stops first, so the elapsed time that showResult reads is that of the
            // finished round.
            mTimerView.stop();
            showResult();
        }
    };

    FindingGamePanel.OnChoosedListener onChoosedListener = new FindingGamePanel.OnChoosedListener() {
        @Override
        public void choosed(boolean status) {
            // Each correct pick adds 20 points, and each wrong pick takes away 5.
            mScoreView.addScore(status ? 20 : -5);
        }
    };

}
