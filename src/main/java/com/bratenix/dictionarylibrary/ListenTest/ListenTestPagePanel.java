/*
 * Builds a listening test page in which each question's text is spoken in the foreign language and
 * answered on a question panel. The constructor lays out a timer and counter above the question
 * panel, wires app bar items and horizontal flings to navigation, and starts a test only when
 * MediaPlayerHelper reports the foreign language code as supported. start draws a random question
 * list from the training database, resets the timer and moves to the first question, and every
 * question change speaks that question and refreshes the counter and arrow buttons. finish stops
 * the timer, disables answering and scores the run in showResult, which stores the result. The
 * list mQuestions is shared by navigation, counting and scoring, and stays null until start runs.
 */
package com.bratenix.dictionarylibrary.ListenTest;

import android.app.Activity;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionItem;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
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

public class ListenTestPagePanel extends PagePanel
{
    private final Context mContext;
    private final Language mNativeLang;
    private final Language mForeignLang;
    private final TrainingDBHelper mTrainingDB;
    private final GestureDetector mGestureDetector;
    /**
     * Questions of the current run, replaced by each start. Navigation finds the current position
     * with indexOf, so the panel's question must be an element of this list.
     */
    private ArrayList<QuestionItem> mQuestions;
    private final TimerView mTimerView;
    private final CountView mCountView;
    private final QuestionPanel mQuestionPanel;
    /**
     * Picks the pool that start draws from; the "memorized" menu item flips it and restarts the
     * test.
     */
    private boolean mIsMemorized = false;

    public ListenTestPagePanel(Activity activity, String pageTitle, Language nativeLanguage, Language foreignLanguage)
    {
        super(activity, pageTitle);

        mContext = activity.getApplicationContext();
        mNativeLang = nativeLanguage;
        mForeignLang = foreignLanguage;

        mTrainingDB = new TrainingDBHelper(mContext);

        // A clickable panel keeps receiving the move and up events of a gesture even though the
        // touch listener below returns false, so the gesture detector sees complete flings.
        getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        //information panel
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0,5,0,5);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // An id is needed because the question panel is placed with a BELOW rule that refers to
        // this layout.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(20,0,20,0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(infoParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);

        getContentPanel().addView(linearLayout);

        RelativeLayout.LayoutParams questionPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        questionPanelParams.addRule(RelativeLayout.BELOW, linearLayout.getId());

        //question panel
        mQuestionPanel = new QuestionPanel(mContext);
        mQuestionPanel.setLayoutParams(questionPanelParams);
        mQuestionPanel.setOnQuestionChangedListener(new QuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(QuestionPanel panel, QuestionItem questionItem)
            {
                // Runs on every change, so each newly shown question is spoken at once; listen
                // ignores the null question that start sets.
                listen();

                // The counter is 1-based, taken from indexOf. For example, the third of 10
                // questions shows 3/10, previous is enabled because the count is not 1, and next
                // is enabled because 3 < 10.
                if (questionItem != null && mQuestions.size() > 0){
                    mCountView.setCounts(mQuestions.indexOf(questionItem) + 1, mQuestions.size());
                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
                }
            }
        });

        mQuestionPanel.setOnAnswerMarkedListener(new QuestionPanel.OnAnswerMarkedListener() {
            @Override
            public void mark() {
                // Auto-advances after an answer is marked when the setting is on; on the last
                // question nextQuestion leaves the panel unchanged.
                if (Settings.isAutoQuestionChanging())
                    nextQuestion();
            }
        });

        getContentPanel().addView(mQuestionPanel);

        //toolbar
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext, "previous"), "previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem flatButton, String tag)
            {
                // Tags must match the ones passed to addMenuItem and addButton above.
                if ("listen".equals(tag))
                    listen();
                else if ("previous".equals(tag))
                    previousQuestion();
                else if ("next".equals(tag))
                    nextQuestion();
                else if ("start".equals(tag))
                    start();
                else if ("finish".equals(tag))
                    finish();
                else if ("memorized".equals(tag)) {
                    // Turning the mode off only restores the label. Turning it on requires at
                    // least 50 memorized items; with fewer, a message is shown and the handler
                    // returns without flipping the flag or restarting.
                    if (mIsMemorized)
                    {
                        flatButton.setText("Memorized test");
                        flatButton.setSymbol(Symbols.Heart);
                    }
                    else {
                        if (mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(ListenTestPagePanel.this.getAsView(), "Count is too low!",
                                    "Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }

                        flatButton.setText("Unmemorized test");
                        flatButton.setSymbol(Symbols.HeartLine);
                    }

                    // The restart draws a fresh question list from the newly chosen pool.
                    mIsMemorized = !mIsMemorized;
                    start();
                }
            }
        });

        // The first question has nothing before it; after this, questionChanged keeps both arrows
        // current.
        getApplicationBar().getItem("previous").setEnabled(false);

        //events
        getContentPanel().setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed; the gesture detector only observes
                // the event stream.
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });

        // When the language is unsupported, the whole app bar is disabled and no test starts, so
        // mQuestions stays null and the navigation methods return early.
        if(MediaPlayerHelper.isSupported(mForeignLang.getCode()))
            start();
        else {
            getApplicationBar().setEnabled(false);
            MessageDialog.display(getAsView(), "This feature is not supported for " + mForeignLang.getName(), "You can changed your native language from the app settings.");
        }
        loadInterstitialAd();
    }

    //region Methods
    private void listen()
    {
        if (mQuestionPanel.getQuestion() != null){

            // Speaks the question text with the foreign culture; result values other than the
            // three handled below produce no message.
            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());

            if (result == MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL)
                MediaPlayerHelper.install(mContext, mForeignLang.getCulture());
            else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA)
                MessageDialog.display(getAsView(), "MISSING DATA", "Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName());
            else if (result == MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED)
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED", " TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language.");
        }
    }

    private void start()
    {
        // start and finish are enabled in turn, so only one of them can be used at a time.
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);
        // Question visibility is off while the test runs; finish turns it back on.
        mQuestionPanel.setQuestionIsVisable(false);

        mQuestions = mTrainingDB.getRandomQuestions(mNativeLang.getCode(), Settings.getTestQuestionsCount(), mIsMemorized);

        mTimerView.restart();
        // Clearing the current question makes nextQuestion pick index 0 of the new list instead of
        // looking up an item from the old run.
        mQuestionPanel.setQuestion(null, QuestionPanel.NEXT_QUESTION);
        mQuestionPanel.setIsEnable(true);
        nextQuestion();
    }

    private void finish()
    {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);

        mTimerView.stop();
        // Disabling the panel stops further answers before the run is scored.
        mQuestionPanel.setIsEnable(false);

        mQuestionPanel.setQuestionIsVisable(true);
        showResult();
    }

    private void nextQuestion()
    {
        // Covers both a test that never started and a database query that returned no questions.
        if (mQuestions == null || mQuestions.size() == 0)
            return;

        if (mQuestionPanel.getQuestion() == null)
            mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.NEXT_QUESTION);
        else
        {
            // At the last index the incremented value equals size and is ignored, so next does
            // nothing at the end.
            int indexOfQuestion = mQuestions.indexOf(mQuestionPanel.getQuestion());
            indexOfQuestion++;

            if (indexOfQuestion < mQuestions.size())
                mQuestionPanel.setQuestion(mQuestions.get(indexOfQuestion), QuestionPanel.NEXT_QUESTION);
        }
    }

    private void previousQuestion()
    {
        if (mQuestions == null || mQuestions.size() == 0)
            return;

        if (mQuestionPanel.getQuestion() == null)
            mQuestionPanel.setQuestion(mQuestions.get(0), QuestionPanel.PREVIOUS_QUESTION);
        else
        {
            // At index 0 this gives -1, which is ignored, so previous does nothing at the start.
            int indexOfQuestion = mQuestions.indexOf(mQuestionPanel.getQuestion());
            indexOfQuestion--;
            if (indexOfQuestion > -1)
                mQuestionPanel.setQuestion(mQuestions.get(indexOfQuestion), QuestionPanel.PREVIOUS_QUESTION);
        }
    }

    private void showResult()
    {
        if (mQuestions == null || mQuestions.size() == 0)
            return;

        int rightCount = 0;
        int wrongCount = 0;

        // Unanswered questions, in neither the Right nor the Wrong state, add to neither count but
        // still divide the elapsed time below.
        for (QuestionItem qi : mQuestions){
            if(qi.getState() == QuestionStates.Right)
                rightCount++;
            else if (qi.getState() == QuestionStates.Wrong)
                wrongCount++;
        }

        float point = 0.0f;
        float bonusPoint = 0.0f;

        // bonus for answering faster than 20 seconds per question
        if (rightCount + wrongCount != 0)
        {
            // The bonus is (20 minus the average seconds per question) times rightCount, rounded
            // and floored at 0. For example, 10 questions in 120 s average 12 s; with 8 right the
            // bonus is (20−12)·8 = 64.
            float elapsedSecond = mTimerView.getElapsedTime().getTotalSeconds();
            elapsedSecond = 1.0f * elapsedSecond / mQuestions.size();
            bonusPoint = Math.round((20.0f - elapsedSecond) * rightCount);

            if (bonusPoint < 0)
                bonusPoint = 0.0f;
        }

        // Continuing the example with 2 wrong answers: 10·8 − 2.5·2 + 64 = 139.
        point = (10 * rightCount) - (2.5f * wrongCount) + bonusPoint;

        TestResult result = new TestResult(TestResult.LISTENINGTEST, mQuestions.size(), rightCount, wrongCount, point, mTimerView.getElapsedTime().getTotalSeconds(), TimeSpan.getCurrentTime().getTotalSeconds());

        // The score is compared with the stored maximum before add at the end, so the new result
        // is never compared with itself; a tie is not reported as a record.
        String rekord = point > TestResultsDB.getMaxPoint(mContext, TestResult.LISTENINGTEST)  ? "\n\n\t\tCongratulations!\n\t\tNew high score!" : "";

        MessageDialog.display(getContentPanel(), "Test result", result.toString() + rekord);

        TestResultsDB.add(mContext, result);
    }
    //endregion

    //region Events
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
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
        {
            // atan2 returns the fling direction in radians between −π and π. An angle with
            // absolute value above 3π/4 is mostly leftward and one inside ±π/4 is mostly
            // rightward. For example, velocityX −1000 and velocityY 200 give about 2.94, which is
            // above 2.36, so the page goes to the next question. Mostly vertical flings return
            // false and are not handled.
            double rotation = Math.atan2(velocityY, velocityX);

            // fling to the left goes forward, fling to the right goes back
            if (Math.abs(rotation) > 3 * Math.PI / 4)
                nextQuestion();
            else if (rotation  > -Math.PI/4 && rotation < Math.PI / 4)
                previousQuestion();
            else
                return false;

            return true;
        }
    };
    //endregion
}
