/*
 * Runs speech recognition inside a dialog panel that holds a status line and a microphone button,
 * using one SpeechRecognizer created per instance. show(view, langCode) stores the language and
 * starts listening, and the button starts listening again with that same language. The recognizer
 * callbacks switch the button between a disabled listening color and an enabled idle color, and
 * they print error text. They also pass the first recognized string to onResult, which hides the
 * dialog for non-empty text and then tells the OnResultListener. Closing the dialog stops
 * listening, and the recognizer is destroyed when the activity's decor view leaves its window.
 */
package com.bratenix.eflatoolkit.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.R;
import com.bratenix.eflatoolkit.buttons.ImageButton;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;

public class SpeechDialog extends DialogManager
{
    private final Activity mActivity;
    /**
     * Created once in the constructor and reused by every listen call.
     */
    private final SpeechRecognizer mSpeechRecognizer;
    private final TextView mTextMessage;
    private final LinearLayout mContentLayout;
    private final ImageButton mBtnListen;
    private OnResultListener mOnResultListener;
    /**
     * Stays null until show(view, langCode) runs; listen then leaves the language to the
     * recognizer's default.
     */
    private String mLangCode;

    private static final int LISTENINGCOLOR = Color.argb(255, 13, 199, 23);
    private static final int NOTLISTENINGCOLOR = Color.argb(255, 90, 90, 90);

    public void setOnResultListener(OnResultListener l)
    {
        mOnResultListener = l;
    }

    public SpeechDialog(final Activity activity)
    {
        super(activity.getApplicationContext());

        mActivity = activity;

        // Init Speech Recognizer
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(activity.getApplicationContext());
        // The callbacks use mTextMessage and mBtnListen, which are assigned later in this
        // constructor; this works because callbacks arrive only after startListening, which runs
        // once the instance is built.
        mSpeechRecognizer.setRecognitionListener(new RecognitionListener()
        {
            @Override
            public void onReadyForSpeech(Bundle bundle)
            {
            }

            @Override
            public void onBeginningOfSpeech()
            {
                mTextMessage.setText("Listening...");
                // The button is disabled while speech is in progress, so a tap cannot restart
                // recognition mid-utterance; onEndOfSpeech re-enables it.
                mBtnListen.setEnabled(false);
                mBtnListen.setColorFilter(LISTENINGCOLOR);
            }

            @Override
            public void onRmsChanged(float v)
            {
            }

            @Override
            public void onBufferReceived(byte[] bytes)
            {

            }

            @Override
            public void onEndOfSpeech()
            {
                mBtnListen.setEnabled(true);
                mBtnListen.setColorFilter(NOTLISTENINGCOLOR);
            }

            @Override
            public void onError(int error)
            {
                // Every case except NO_MATCH appends to this prefix, and an unlisted code leaves
                // the text as just "Oops! ".
                String result = "Oops! ";

                switch (error)
                {
                    case SpeechRecognizer.ERROR_AUDIO:
                        result += "ERROR_AUDIO";
                        break;
                    case SpeechRecognizer.ERROR_CLIENT:
                        result += "ERROR_CLIENT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK:
                        result += "ERROR_NETWORK  - Please check connection.";
                        break;
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                        result += "NETWORK_TIMEOUT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                        result += "ERROR_RECOGNIZER_BUSY - Please try again";
                        break;
                    case SpeechRecognizer.ERROR_NO_MATCH:
                        // A no-match replaces the prefix and restarts listening at once, but only
                        // while the dialog is open, so a closed dialog does not start the
                        // recognizer again.
                        result = "Please say again!";
                        if (isOpened())
                            listen();
                        break;
                    case SpeechRecognizer.ERROR_SERVER:
                        result += "ERROR_SERVER\nPlease check the internet connection.";
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        result += "ERROR_SPEECH_TIMEOUT - Please try again.";
                        break;
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                        result += "ERROR_PERMISSIONS\nYou need to give permission to this app to access microphone.";
                        break;
                    default:
                        break;
                }

                mTextMessage.setText(result);
            }

            @Override
            public void onResults(Bundle bundle)
            {
                ArrayList<String> data = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the first hypothesis is used, matching EXTRA_MAX_RESULTS of 1; an empty
                // string is reported with isDone false, which keeps the dialog open.
                if (data != null && data.size() > 0)
                    onResult(!data.get(0).isEmpty(), data.get(0));
            }

            @Override
            public void onPartialResults(Bundle bundle)
            {

            }

            @Override
            public void onEvent(int i, Bundle bundle)
            {

            }
        });

        // Create A Layout
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        this.mContentLayout = new LinearLayout(activity.getApplicationContext());
        this.mContentLayout.setOrientation(LinearLayout.VERTICAL);
        this.mContentLayout.setLayoutParams(llParams);
        this.mContentLayout.setBackgroundColor(Settings.getThemeColor());
        // The content layout is attached first and then filled with the text and button below.
        this.getMainContent().addView(this.mContentLayout);

        // Create TextMessage
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtParams.gravity = Gravity.CENTER_HORIZONTAL;
        txtParams.setMargins(20, 20, 20, 20);

        this.mTextMessage = new TextView(activity.getApplicationContext());
        this.mTextMessage.setLayoutParams(txtParams);
        this.mTextMessage.setTextSize(20);
        this.mTextMessage.setTextColor(Color.argb(255, 255, 255, 255));
        this.mContentLayout.addView(this.mTextMessage);

        // Create Button Listen
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        btnParams.gravity = Gravity.CENTER_HORIZONTAL;
        btnParams.setMargins(0, 20, 0, 20);

        this.mBtnListen = new ImageButton(activity.getApplicationContext());
        this.mBtnListen.setImageSource(R.drawable.microphone);
        this.mBtnListen.setText("Say something");
        this.mBtnListen.setImageSizeDp(96);
        this.mBtnListen.setLayoutParams(btnParams);
        this.mBtnListen.setTextColor(Color.argb(255, 255, 255, 255));
        this.mBtnListen.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // A tap reuses whatever language the last show(view, langCode) call stored.
                listen();
            }
        });
        this.mContentLayout.addView(this.mBtnListen);

        // The recognizer is released with the activity's window, which goes when the activity is
        // destroyed.
        activity.getWindow().getDecorView().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View view)
            {
            }

            @Override
            public void onViewDetachedFromWindow(View view)
            {
                mSpeechRecognizer.destroy();
            }
        });

        // Stop listening when the dialog closes
        this.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener()
        {
            @Override
            public void changed(DialogPanelBase dialogPanel, boolean isOpen)
            {
                // Closing only stops listening; the recognizer is destroyed with the activity.
                if (!isOpen)
                    mSpeechRecognizer.stopListening();
            }
        });
    }

    private void onResult(boolean isDone, String text)
    {
        // hide is called before the listener runs; with isDone false the dialog stays open, but
        // the listener still receives the text.
        if(isDone)
            this.hide();

        if (this.mOnResultListener != null)
            this.mOnResultListener.onResult(isDone, text);
    }

    public void show(View view, String langCode)
    {
        // The language must be stored before listen reads it, so the assignment sits between the
        // base show and listen.
        super.show(view);

        this.mLangCode = langCode;

        listen();
    }

    private void listen()
    {
        // When no recognition service is available, only a message is shown and startListening is
        // never called, so no callbacks follow.
        if (!SpeechRecognizer.isRecognitionAvailable(this.mActivity.getApplicationContext()))
            this.mTextMessage.setText("You need to install Google Voice Search to use speech recognizer feature.");
        else
        {
            Intent speechRecognizerIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, "voice.recognition.test");

            // Without EXTRA_LANGUAGE the recognizer chooses its own default language.
            if (this.mLangCode != null)
                speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, this.mLangCode);

            // Asking for one result limits onResults to the single string it uses.
            speechRecognizerIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);

            this.mSpeechRecognizer.startListening(speechRecognizerIntent);
        }
    }

    public interface OnResultListener
    {
        /**
         * isDone is true exactly when text is non-empty, since onResults passes that test as the
         * flag.
         */
        void onResult(boolean isDone, String text);
    }
}
