/*
 * Runs a spoken-answer test page: a question is read aloud through text-to-speech, the user
 * answers by voice, and the recognized text is handed to the question panel. The constructor
 * builds a top row with timer and counter, the question panel beneath it, a microphone button at
 * the bottom and the app bar, then starts a test when MediaPlayerHelper.isSupported accepts the
 * language code. start loads random training items as questions, and nextQuestion and
 * previousQuestion move through that list. Each question change stops recognition, reads the
 * panel's current question aloud and updates the counter. finish stops the timer, scores the
 * answers and stores the result in TestResultsDB.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Common.CountView;
import com.bratenix.dictionarylibrary.Test.QuestionStates;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.R;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.dialog.ToastDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;
import com.bratenix.eflatoolkit.timers.TimerView;

import java.util.ArrayList;

public class SpeakTestPagePanel extends PagePanel {

    private final Context mContext;
    /**
     * Static, so it holds the language of the most recently constructed panel, and getForeignLang
     * can read it without an instance.
     */
    private static Language mForeignLang;

    private final TrainingDBHelper mTrainingDB;
    private final SpeechRecognizerHelper mSpeechRecognizerHelper;

    private final TimerView mTimerView;
    private final CountView mCountView;
    private final SpeakQuestionPanel mSpeakQuestionPanel;
    private final ImageButton mSpeakBtn;
    /**
     * Receives every touch on the content panel; only its fling callback acts on them.
     */
    private GestureDetector mGestureDetector;


    /**
     * Questions of the running test, replaced by each start(); null until the first start, which
     * never runs when the language is unsupported.
     */
    private ArrayList<SpeakQuestion> mQuestions;
    /**
     * Microphone tint while a recognition request is pending; the result listener restores
     * NOTLISTENINGCOLOR.
     */
    private static final int LISTENINGCOLOR = Color.argb(255,13,199,23);
    private static final int NOTLISTENINGCOLOR = Color.argb(255,198,12,19);
    /**
     * Set in speak() just before listening starts, so that an answer or error reported at once is
     * kept. The result listener uses it to ignore results that arrive when no listening is active,
     * so each listen call delivers at most one answer.
     */
    private boolean isListening = false;
    /**
     * Chooses whether start() draws memorized or unmemorized training items; toggled from the app
     * bar.
     */
    private boolean mIsMemorized = false;

    public SpeakTestPagePanel(Activity activity, String caption,Language foreignLang) {
        super(activity, caption);
        mContext = activity.getApplicationContext();
        mForeignLang = foreignLang;
        mTrainingDB = new TrainingDBHelper(mContext);
        mSpeechRecognizerHelper = new SpeechRecognizerHelper(mContext);
        // Answers and errors from the recognizer all arrive through onResultListener below.
        mSpeechRecognizerHelper.setOnResultListener(onResultListener);
        // The page leaves the window only when its activity is destroyed, and the recognizer goes
        // with it.
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mSpeechRecognizerHelper.destroy();
            }
        });

        // Being clickable makes the panel claim the down event even though the touch listener
        // returns false, so the rest of a swipe still reaches the gesture detector.
        getContentPanel().setClickable(true);
        mGestureDetector = new GestureDetector(mContext, onGestureListener);

        //region [- Init Info View -]
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        llParams.setMargins(0,5,0,5);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        llParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The generated id lets the question panel be placed BELOW this row.
        linearLayout.setId(View.generateViewId());
        linearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams infoParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        infoParams.setMargins(20,0,20,0);

        mTimerView = new TimerView(mContext);
        mTimerView.setLayoutParams(infoParams);

        mCountView = new CountView(mContext);
        mCountView.setLayoutParams(infoParams);

        linearLayout.addView(mTimerView);
        linearLayout.addView(mCountView);
        getContentPanel().addView(linearLayout);
        //endregion

        //region [- Init question view -]
        RelativeLayout.LayoutParams questionPanelParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        questionPanelParams.addRule(RelativeLayout.BELOW,linearLayout.getId());
        mSpeakQuestionPanel = new SpeakQuestionPanel(mContext);
        mSpeakQuestionPanel.setLayoutParams(questionPanelParams);
        mSpeakQuestionPanel.setOnQuestionChangedListener(new SpeakQuestionPanel.OnQuestionChangedListener() {
            @Override
            public void questionChanged(SpeakQuestionPanel questionPanel, SpeakQuestion question) {
                // Any recognition still running for the old question is stopped before the new one
                // is read aloud.
                mSpeechRecognizerHelper.stop();
                listen();
                // A null question skips the counter, so clearing the panel never touches
                // mQuestions. The counter is one-based: with 10 questions and the third shown it
                // reads 3 of 10 and both arrows are enabled; on the tenth, next is disabled, and
                // on the first, previous is.
                if(question!=null && mQuestions.size()>0) {
                    mCountView.setCounts(mQuestions.indexOf(question) + 1, mQuestions.size());
                    getApplicationBar().getItem("previous").setEnabled(mCountView.getCount() != 1);
                    getApplicationBar().getItem("next").setEnabled(mCountView.getCount() < mQuestions.size());
                }
            }
        });
        getContentPanel().addView(mSpeakQuestionPanel);
        //endregion

        //region [- Init speak button -]
        RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        btnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        btnParams.setMargins(0,0,0,PixelHelper.getPixels(mContext,25f));
        mSpeakBtn = new ImageButton(activity.getApplicationContext());
        mSpeakBtn.setImageSource(R.drawable.microphone);
        mSpeakBtn.setText("Say something");
        mSpeakBtn.setImageSizeDp(96);
        mSpeakBtn.setLayoutParams(btnParams);
        mSpeakBtn.setTextColor(Color.argb(255,255,255,255));
        // The button starts in the idle tint and is disabled only while a recognition request is
        // pending.
        mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);
        mSpeakBtn.setEnabled(true);
        mSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button stays disabled until the result listener re-enables it, so further
                // taps are blocked until an answer or an error arrives.
                mSpeakBtn.setColorFilter(LISTENINGCOLOR);
                mSpeakBtn.setEnabled(false);
                speak();
            }
        });
        getContentPanel().addView(mSpeakBtn);

        //endregion

        //region [- Init application bar -]
        getApplicationBar().addMenuItem(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "start"), "start");
        getApplicationBar().addMenuItem(Symbols.Stop, LocalizingHelper.getNativeString(mContext, "finish"), "finish");
        getApplicationBar().addMenuItem(Symbols.Heart, "Memorized test", "memorized");
        getApplicationBar().addButton(Symbols.Previous, LocalizingHelper.getNativeString(mContext,"previous"),"previous");
        getApplicationBar().addButton(Symbols.Sound, LocalizingHelper.getNativeString(mContext, "listen"), "listen");
        getApplicationBar().addButton(Symbols.Next, LocalizingHelper.getNativeString(mContext, "next"), "next");

        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                if("listen".equals(tag)){
                    listen();
                }else if("previous".equals(tag)) {
                    previousQuestion();
                }else if("next".equals(tag)){
                    nextQuestion();
                }else if("start".equals(tag)){
                    start();
                }else if("finish".equals(tag)){
                    finish();
                }else if("memorized".equals(tag)){
                    // The item's label and symbol show the mode that the next tap switches to.
                    if(mIsMemorized) {
                        item.setText("Memorized test");
                        item.setSymbol(Symbols.Heart);
                    }else {
                        // Entering memorized mode needs at least 50 memorized items; below that
                        // the dialog is shown and the mode, label and running test stay unchanged.
                        // Leaving memorized mode has no check.
                        if(mTrainingDB.getItemsCount(true) < 50) {
                            MessageDialog.display(getAsView(),"Count is too low!","Memorized words count is not enough for test. Please go to Wordlist page and select some words which are you know.");
                            return;
                        }
                        item.setText("Unmemorized test");
                        item.setSymbol(Symbols.HeartLine);
                    }
                    // Either way the mode flips and a new test starts with the new item pool.
                    mIsMemorized = !mIsMemorized;
                    start();
                }
            }
        });
        // The first question of a test has nothing before it.
        getApplicationBar().getItem("previous").setEnabled(false);

        getContentPanel().setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                // The event is only observed; returning false leaves normal handling to the panel.
                mGestureDetector.onTouchEvent(e);
                return false;
            }
        });
        //endregion

        if(MediaPlayerHelper.isSupported(mForeignLang.getCode())){
            start();
        }else{
            getApplicationBar().setEnabled(false);
            mSpeakBtn.setEnabled(false);
            MessageDialog.display(getAsView(),"This feature is not supported for " + foreignLang.getName(),"You can change your native language from the app settings.");
        }

        loadInterstitialAd();
    }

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
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // atan2 gives the direction of the fling velocity in radians from -π to π, with 0
            // pointing right. Example: velocityX -800 and velocityY 100 give about 3.02, above
            // 3π/4 (about 2.36), so it moves forward. Mostly vertical flings, and angles exactly
            // on a boundary, fall through and return false.
            double swipeAngle = Math.atan2(velocityY,velocityX);
            boolean result;

            double threePiFour = 3 * Math.PI / 4;
            double piFour = Math.PI / 4;

            // Swipe to the left goes forward, swipe to the right goes back
            if(Math.abs(swipeAngle) > threePiFour ){
                nextQuestion();
                result=true;
            } else if(swipeAngle > -piFour && swipeAngle < piFour){
                previousQuestion();
                result=true;
            }else {
                result=false;
            }
            return result;
        }
    };

    SpeechRecognizerHelper.OnResultListener onResultListener = new SpeechRecognizerHelper.OnResultListener() {
        @Override
        public void onResult(boolean isDone, String text, boolean isError, String errorMsg) {
            // The button is reset on every callback, including ones ignored below.
            mSpeakBtn.setEnabled(true);
            mSpeakBtn.setColorFilter(NOTLISTENINGCOLOR);
            if(isListening) {
                isListening = false;
                // A callback that is neither done nor an error, such as an empty result list, only
                // ends the listening state.
                if (isDone)
                    mSpeakQuestionPanel.setAnswer(text);
                else if (isError)
                    ToastDialog.show(getAsView(), errorMsg, Symbols.Exclamation, 3000);
            }
        }
    };

    private void speak() {

        // Runtime permission checks apply from Android M; older versions grant RECORD_AUDIO at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                        Manifest.permission.RECORD_AUDIO)) {

                    MessageDialog.display(getAsView(),"Speech recognition needs permission to use the microphone.", "Please go to \nphone settings->applications->this app settings->permissions->on microphone access");

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions(mActivity,
                            new String[]{Manifest.permission.RECORD_AUDIO},
                            1);

                }
            }
        }


        isListening = true;
        // The language code becomes the recognizer's EXTRA_LANGUAGE.
        mSpeechRecognizerHelper.listen(mForeignLang.getCode());
    }

    private void listen() {
        // Recognition is stopped before the text-to-speech engine plays the question.
        mSpeechRecognizerHelper.stop();
        if(mSpeakQuestionPanel.getQuestion()!= null) {
            // Reads the question text in the language's culture; any outcome other than the three
            // handled below produces no message.
            MediaPlayerHelper.MediaPlayerResult result = MediaPlayerHelper.speak(mSpeakQuestionPanel.getQuestion().getQuestion(), mForeignLang.getCulture());
            if(result==MediaPlayerHelper.MediaPlayerResult.NOT_INSTALL){
                MediaPlayerHelper.install(mContext,mForeignLang.getCulture());
            }else if(result==MediaPlayerHelper.MediaPlayerResult.LANG_MISSING_DATA){
                MessageDialog.display(getAsView(),"MISSING DATA","Please install the language data or connect to the internet. Language: " + mForeignLang.getCulture().getDisplayName() );
            }else if(result==MediaPlayerHelper.MediaPlayerResult.LANG_NOT_SUPPORTED){
                MessageDialog.display(getAsView(), "LANGUAGE NOT SUPPORTED"," TTS engine is not supported " + mForeignLang.getCulture().getDisplayName() + " language." );
            }
        }
    }

    private void start() {
        // Start and finish are kept mutually exclusive in the menu.
        getApplicationBar().getItem("start").setEnabled(false);
        getApplicationBar().getItem("finish").setEnabled(true);

        // Settings.getTestQuestionsCount() random training items, taken from the pool chosen by
        // mIsMemorized, are turned into questions for the language code.
        mQuestions = SpeakQuestion.getSpeakQuestions(mTrainingDB.getRandomItems(Settings.getTestQuestionsCount(), mIsMemorized),mForeignLang.getCode());
        mTimerView.restart();
        // Clearing the panel makes nextQuestion take its null branch and show the first question
        // of the new list.
        mSpeakQuestionPanel.setQuestion(null);
        nextQuestion();
    }

    private void finish() {
        getApplicationBar().getItem("start").setEnabled(true);
        getApplicationBar().getItem("finish").setEnabled(false);
        // The timer is stopped before scoring, so showResult reads a fixed elapsed time.
        mTimerView.stop();
        showResult();
    }

    private void nextQuestion() {
        // Guards the case where no test has started, such as when the language is unsupported.
        if (mQuestions == null || mQuestions.size() == 0) return;
        if(mSpeakQuestionPanel.getQuestion()==null){
            mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        }else{
            // At the last question the incremented index equals the size, so nothing changes. A
            // question missing from the list gives -1, which moves the panel to the first
            // question.
            int indexOfQuestion = mQuestions.indexOf(mSpeakQuestionPanel.getQuestion());
            if(++indexOfQuestion < mQuestions.size())
                mSpeakQuestionPanel.setQuestion(mQuestions.get(indexOfQuestion));
        }
    }

    private void previousQuestion() {
        if (mQuestions == null || mQuestions.size() == 0) return;
        if(mSpeakQuestionPanel.getQuestion()==null){
            mSpeakQuestionPanel.setQuestion(mQuestions.get(0));
        }else {
            // At index 0 the decrement gives -1, so the first question stays shown.
            int indexOfQuestion = mQuestions.indexOf(mSpeakQuestionPanel.getQuestion());
            if (--indexOfQuestion > -1)
                mSpeakQuestionPanel.setQuestion(mQuestions.get(indexOfQuestion));
        }
    }

    private void showResult(){
        // finish calls this even when no test ran; nothing is shown or stored then.
        if(mQuestions==null ||mQuestions.size()==0) return;

        int rightQuestionsCount = 0;
        int wrongQuestionsCount = 0;

        for (SpeakQuestion qi:mQuestions) {
            // Questions in any other state count as neither right nor wrong.
            if(qi.getState()==QuestionStates.Right) rightQuestionsCount++;
            else if(qi.getState()==QuestionStates.Wrong) wrongQuestionsCount++;
        }

        // Bonus for right answers given in under 20 seconds per question
        float extraPoint = 0f;
        if ((rightQuestionsCount + wrongQuestionsCount)!=0) {
            // Time per question divides by all questions, answered or not. Example: 10 questions
            // in 150 seconds with 6 right and 2 wrong give 15 seconds each, a bonus of round(5 ×
            // 6) = 30 and a score of 60 − 5 + 30 = 85. Above 20 seconds each the bonus would be
            // negative, so it is clamped to 0.
            float timePerQuestion =  (1f * mTimerView.getElapsedTime().getTotalSeconds())/mQuestions.size();
            extraPoint = Math.round((20f - timePerQuestion)* rightQuestionsCount);
            if(extraPoint < 0) extraPoint=0;
        }

        float point = 10 * rightQuestionsCount
                - 2.5f * wrongQuestionsCount
                + extraPoint;

        TestResult result = new TestResult(TestResult.SPEAKING,
                mQuestions.size(),rightQuestionsCount,wrongQuestionsCount,
                point,
                mTimerView.getElapsedTime().getTotalSeconds(),
                TimeSpan.getCurrentTime().getTotalSeconds()
        );

        String message = "";
        // The best stored score is read before this result is added, so the new result is compared
        // only with earlier ones.
        if (point > TestResultsDB.getMaxPoint(mContext, TestResult.SPEAKING)) {
            message = "\n\n\t\tCongratulations!\n\t\tNew high score!";
        }
        MessageDialog.display(getContentPanel(),"Test result", result.toString() + message);
        TestResultsDB.add(mContext,result);

    }

    /**
     * Returns the language of the last panel constructed, or null before any panel is constructed.
     */
    public static Language getForeignLang(){
        return mForeignLang;
    }
}
