/*
 * Runs a listen-and-write round: the current answer is spoken in the foreign language, and the
 * learner types it into a writing panel below a timer and a question counter. The constructor
 * stacks the header row, the question label and the writing panel with RelativeLayout rules and
 * wires the app bar by tag. It starts a round at once only when MediaPlayerHelper supports the
 * language; otherwise it disables the whole bar. Each question change replays the audio and
 * refreshes the counter and the previous/next buttons. Finishing scores the questions from their
 * states and the elapsed time, then shows the result and stores it in the results database.
 */
package com.bratenix.dictionarylibrary.ListenWrite;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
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
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

public class ListenWritePagePanel extends PagePanel {

    private final  Context mContext;
    private final  WritingPanel mWritingPanel;
    private final  TimerView mTimerView;
    private final  CountView mCountView;
    private final  TextView mTxtQuestion;
    /**
     * Its code selects the writing panel's language and the speech support check, and its culture
     * is what the text-to-speech call and the install and error dialogs use.
     */
    private final Language mForeignLang;

    public ListenWritePagePanel(Activity activity, String title, Language foreignLang) {
        super(activity, title);

        mContext = activity.getApplicationContext();
        mForeignLang = foreignLang;

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0, 5, 0, 5);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A generated id lets the question label anchor itself below this row through
        // RelativeLayout.BELOW.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(20, 0, 20, 0);
        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);
        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(infoParams);
        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);
        getContentPanel().addView(linearLayout);

        RelativeLayout.LayoutParams txtParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        txtParams.setMargins(0, 40, 0, 40);
        txtParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        txtParams.addRule(RelativeLayout.BELOW, linearLayout.getId());
        mTxtQuestion = new TextView(mContext);
        mTxtQuestion.setLayoutParams(txtParams);
        mTxtQuestion.setTextColor(Settings.getThemeColor());
        mTxtQuestion.setTextSize(Settings.getFontSize()+6);
        // The writing panel's BELOW rule refers to this id, so it must be set before that rule is
        // built.
        mTxtQuestion.setId(View.generateViewId());

        RelativeLayout.LayoutParams mWritingPanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mWritingPanelParams.addRule(RelativeLayout.BELOW, mTxtQuestion.getId());
        mWritingPanel = new WritingPanel(mContext, foreignLang.getCode());
        mWritingPanel.setLayoutParams(mWritingPanelParams);
        mWritingPanel.setOnQuestionChangedListener( new WritingPanel.OnQuestionChangedListener() {
            @Override
            public void onChanged(WritingQuestion wq, int index) {
                // Nothing can be spoken or counted without a current question and a non-empty
                // list, so the handler stops here.
                if (wq == null || mWritingPanel.getQuestions().size() <=0 )
                    return;

                listen();

                // While the round runs the label holds a single space, so the word is only heard;
                // once the panel reports isOver() the question text is shown.
                mTxtQuestion.setText(mWritingPanel.isOver() ? wq.getQuestion() : " ");
                // The index is zero-based and the counter is one-based, so index 0 of a
                // 12-question list gives setCounts(1, 12).
                mCountView.setCounts(index + 1, mWritingPanel.getQuestions().size());

                // Previous is disabled on the first question and next once the count reaches the
                // list size, e.g. 12 of 12.
                getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mWritingPanel.getQuestions().size());
            }
        });

        // Each item gets a tag string; the click listener and getItem look items up by these exact
        // tags.
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");

        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem barItem,String tag) {
                if ("listen".equals(tag))
                    listen();
                else if ("previous".equals(tag))
                    mWritingPanel.previousQuestion();
                else if ("next".equals(tag))
                    mWritingPanel.nextQuestion();
                else if ("start".equals(tag))
                    start();
                else if ("finish".equals(tag))
                    finish();
                else if ("memorized".equals(tag))
                {
                    // In memorized mode the label and symbol go back to offering the memorized
                    // test; the mode itself flips at the end of this branch.
                    if(mWritingPanel.isMemorized()){
                        barItem.setText("Memorized test");
                        barItem.setSymbol(Symbols.Heart);
                    }
                    else {
                        TrainingDBHelper trainingDBHelper = new TrainingDBHelper(mContext);
                        // The switch is refused when getItemsCount(true) reports fewer than 50
                        // items: the dialog shows and the return leaves the mode, label and
                        // running game unchanged.
                        if (trainingDBHelper.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(), "Count is too low!", "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }
                        barItem.setText("Unmemorized test");
                        barItem.setSymbol(Symbols.HeartLine);
                    }
                    // The current game is ended before the mode flips, and start() then begins a
                    // fresh game and restarts the timer.
                    mWritingPanel.endGame();
                    mWritingPanel.setIsMemorized(!mWritingPanel.isMemorized());
                    start();
                }
            }
        });

        getContentPanel().addView(mTxtQuestion);
        mWritingPanel.load(getContentPanel());

        // When the language is unsupported, no round starts and the disabled bar keeps every
        // action from running.
        if (MediaPlayerHelper.isSupported(mForeignLang.getCode()))
            start();
        else {
            getApplicationBar().setEnabled(false);
            MessageDialog.display(getAsView(), "This feature is not supported for "+mForeignLang.getName(), "You can changed your native language from the app settings.");
        }

        loadInterstitialAd();

    }


    /**
     * Speaks the current question's answer in the foreign culture. NOT_INSTALL starts the install
     * flow, missing data and an unsupported language each show a dialog, and any other result
     * produces no message.
     */
    private void listen(){
        if (mWritingPanel.getQuestion() == null)
            return;

        MediaPlayerHelper.MediaPlayerResult playerResult = MediaPlayerHelper.speak(mWritingPanel.getQuestion().getAnswer(), mForeignLang.getCulture());
        if (playerResult == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL)
            MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
        else if (playerResult == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA)
            MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
        else if (playerResult == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED)
            MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
    }

    /**
     * Start and finish enable each other's bar items, so only one of them can be tapped at a time.
     */
    private  void start()
    {
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);
        mTimerView.restart();
        mWritingPanel.newGame();
    }

    /**
     * The timer is stopped before showResult reads the elapsed time, so the scored time matches
     * the time at which the round ended.
     */
    private  void finish()
    {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        mTimerView.stop();
        mWritingPanel.endGame();
        showResult();
    }

    private void showResult() {

        // The guard also keeps totalQ above zero for the per-question division below.
        if (mWritingPanel.getQuestions() == null || mWritingPanel.getQuestions().size() == 0)
            return;

        int trueQ = 0;
        int falseQ = 0;
        int totalQ = mWritingPanel.getQuestions().size();

        // A state of 1 counts as correct and -1 as wrong; any other state counts in neither tally
        // but still counts in totalQ.
        for (WritingQuestion ans : mWritingPanel.getQuestions()) {
            if (ans.getState() == 1)
                trueQ++;
            else if (ans.getState() == -1)
                falseQ++;
        }

        // The time bonus uses the average seconds over all questions, answered or not: 10
        // questions in 150 s gives 15 s each, and 7 correct gives round((20 - 15) * 7) = 35. A
        // slower pace than 20 s a question clamps the bonus to 0.
        float extPoint = 0;
        if (trueQ + falseQ != 0) {
            float perQuestion = (float)  mTimerView.getElapsedTime().getTotalSeconds() / totalQ;
            extPoint = Math.round((20 - perQuestion) * trueQ);
            if(extPoint < 0)
                extPoint = 0;
        }
        // 10 points per correct answer, minus 2.5 per wrong one, plus the bonus: 7 correct, 2
        // wrong and a bonus of 35 gives 70 - 5 + 35 = 100.
        float point = (trueQ * 10) - (falseQ * 2.5f) + extPoint;

        TestResult result = new TestResult(TestResult.LISTENWRITE, totalQ, trueQ, falseQ, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());
        // The comparison with the stored maximum happens before add() stores this result, so the
        // new score is not compared with itself.
        String subString = point > TestResultsDB.getMaxPoint(mContext, TestResult.LISTENWRITE) ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";
        MessageDialog.display(getContentPanel(), "Test result", result.toString() + subString);
        TestResultsDB.add(mContext, result);

    }

}
