/*
 * Wraps Android's SpeechRecognizer so that recognition outcomes reach the owner through a single
 * callback of the form (isDone, text, isError, errorMsg). The constructor creates the recognizer
 * on the given context and attaches a listener that turns error codes into readable messages and
 * final results into their top match. listen starts a request for a language code, stop ends audio
 * capture, and destroy releases the recognizer. The owner registers an OnResultListener before
 * listening, because callbacks that arrive with no listener are dropped.
 */
package com.bratenix.dictionarylibrary.SpeakTest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public class SpeechRecognizerHelper {

    private final SpeechRecognizer mSpeechRecognizer;
    private final Context mContext;
    /**
     * May be null; results that arrive then are dropped by onResult.
     */
    private OnResultListener mOnResultListener;

    public void setOnResultListener(OnResultListener onResultListener) {
        this.mOnResultListener = onResultListener;
    }

    public interface OnResultListener {
        /**
         * isDone is true only for a non-empty match, which is passed in text. isError is true,
         * with errorMsg set, for failures. Both false means nothing usable was heard.
         */
        void onResult(boolean isDone, String text, boolean isError, String errorMsg);
    }

    public SpeechRecognizerHelper(Context context) {
        mContext = context;
        mSpeechRecognizer = SpeechRecognizer.createSpeechRecognizer(mContext);

        mSpeechRecognizer.setRecognitionListener(new RecognitionListener() {
            @Override
            public void onReadyForSpeech(Bundle bundle) {
            }

            @Override
            public void onBeginningOfSpeech() {
            }

            @Override
            public void onRmsChanged(float v) {
            }

            @Override
            public void onBufferReceived(byte[] bytes) {
            }

            @Override
            public void onEndOfSpeech() {
            }

            @Override
            public void onError(int error) {
                // Each known code appends a short name to the prefix. ERROR_NO_MATCH replaces the
                // whole message, and codes not listed leave just the prefix.
                String message = "Oops! ";
                switch (error) {
                    case SpeechRecognizer.ERROR_AUDIO: {
                        message += "ERROR_AUDIO";
                        break;
                    }
                    case SpeechRecognizer.ERROR_CLIENT: {
                        message += "ERROR_CLIENT - Please try again.";
                        break;
                    }
                    case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS: {
                        message += "ERROR_PERMISSION";
                        break;
                    }

                    case SpeechRecognizer.ERROR_NETWORK: {
                        message += "ERROR_NETWORK  - Please check connection." ;
                        break;
                    }
                    case SpeechRecognizer.ERROR_NETWORK_TIMEOUT: {
                        message += "NETWORK_TIMEOUT - Please try again." ;
                        break;
                    }
                    case SpeechRecognizer.ERROR_NO_MATCH: {
                        message = "Please say again!";
                        break;
                    }
                    case SpeechRecognizer.ERROR_RECOGNIZER_BUSY: {
                        message += "ERROR_RECOGNIZER_BUSY - Please try again";
                        break;
                    }

                    case SpeechRecognizer.ERROR_SERVER:
                        message += "ERROR_SERVER\nPlease check the internet connection.";
                        break;
                    case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                        message += "ERROR_SPEECH_TIMEOUT - Please try again.";
                        break;
                }
                // Every error reaches the listener as not done, with empty text.
                onResult(false,"", true, message);
            }

            @Override
            public void onResults(Bundle bundle) {
                ArrayList<String> matches = bundle
                        .getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
                // An empty or missing result list is reported as not done and not an error, so
                // the caller leaves its listening state.
                if (matches == null || matches.size() <= 0) {
                    onResult(false, "", false, "");
                    return;
                }
                // With EXTRA_MAX_RESULTS set to 1, the first entry is the best match. An empty
                // string counts as neither done nor an error.
                onResult(!(matches.get(0).isEmpty()), matches.get(0), false, "");
            }

            @Override
            public void onPartialResults(Bundle bundle) {

            }

            @Override
            public void onEvent(int i, Bundle bundle) {

            }
        });
    }

    private void onResult(boolean isDone, String text, boolean isError, String errorMsg){
        if(mOnResultListener!=null)
            mOnResultListener.onResult(isDone, text, isError, errorMsg);
    }

    public void listen(String lang){
        // When no recognition service exists, the error is reported synchronously, before listen
        // returns.
        if(SpeechRecognizer.isRecognitionAvailable(mContext)){
            Intent i = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            i.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE,
                    "voice.recognition.test");

            i.putExtra(RecognizerIntent.EXTRA_LANGUAGE, lang);
            // Only one match is requested, and onResults reads it at index 0.
            i.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            mSpeechRecognizer.startListening(i);
        }else{
            onResult(false,"", true, "You need to install Google Voice Search to use speech recognizer feature.");
        }
    }

    public void stop(){
        // Ends audio capture; results for speech already heard may still arrive through onResults.
        mSpeechRecognizer.stopListening();
    }

    /**
     * Releases the recognizer's service connection; the owner calls it when its screen goes.
     */
    public void destroy(){
        mSpeechRecognizer.destroy();
    }

}
