package com.bratenix.dictionarylibrary.Classes;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.View;

import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

/**
 Supported Language List:<br/>
 Bangla (bn)
 Czech (cs)
 Danish (da)
 German (de)
 Greek (el)
 English (en)
 Spanish (es)
 Estonian (et)
 Finnish (fi)
 French (fr)
 Hindi (hi)
 Hungarian (hu)
 Indonesian (id)
 Italian (it)
 Japanese (ja)
 Khmer (km)
 Korean (ko)
 Nepali (ne)
 Dutch (nl)
 Norwegian (no)
 Polish (pl)
 Portuguese (pt)
 Romanian (ro)
 Russian (ru)
 Sinhala (si)
 Slovak (sk)
 Swedish (sv)
 Thai (th)
 Filipino (tl)
 Turkish (tr)
 Ukrainian (uk)
 Vietnamese (vi)
 Chinese (zh)
 */
public final class MediaPlayerHelper {
    /**
     * Single shared engine for the whole process; null until an install succeeds.
     */
    private static TextToSpeech tts;

    /**
     * Must stay in step with the language list in the class documentation.
     */
    private static final String[] supporteds = {"bn","cs","da","de","el","en","es","et","fi","fr","hi","hu","id","it","ja","km","ko","ne","nl","no","pl","pt","ro","ru","si","sk","sv","th","tl","tr","uk","vi","zh"};

    /**
     * Return true if language is supported or false
     */
    public static boolean isSupported(String langCode){
        boolean isSupported = false;
        for (String supported :
                supporteds) {
            if(supported.equals(langCode)) {
                isSupported = true;
                break;
            }
        }
        return  isSupported;
    }

    /**
     * Return true if the TextToSpeech instance has been created or false
     */
    public static boolean isInstalled(){
        return tts!=null;
    }

    /**
     * Speak, showing a message on the view when it fails
     */
    public static void speak(View view,String text,Locale locale){
        // The first call only starts the engine; the text is spoken from the init callback once it
        // succeeds.
        if(tts==null){
            install(view,text,locale);
        }else {
            int result = tts.setLanguage(locale);
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                MessageDialog.display(view,"MISSING DATA","Please install the language data or connect to the internet. Language: "+locale.getDisplayName());
            } else if (result == TextToSpeech.LANG_NOT_SUPPORTED) {
                // Retries with alternate codes some engines use for Norwegian and Filipino; the
                // retry locales are not retried again, so recursion stops after one step.
                if("no".equals(locale.getLanguage())){
                    speak(view,text,new Locale("nb"));
                }else if("tl".equals(locale.getLanguage())){
                    speak(view,text,new Locale("fil"));
                }else {
                    String message = "This language is not supported. Language: "+locale.getDisplayName();
                    // When the code is in the known list, the failure is blamed on the installed
                    // engine rather than the language.
                    if (MediaPlayerHelper.isSupported(locale.getLanguage())) {
                        message = tts.getDefaultEngine() + " TTS engine is not supported " + locale.getDisplayName(new Locale("en")) + " language. Please go to Play Store and install Google Text-to-Speech application.";
                    }
                    MessageDialog.display(view, "LANG_NOT_SUPPORTED",message);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                speak(text);
            } else {
                speakOld(text);
            }
        }
    }

    /**
     * Speak without View message
     */
    public static MediaPlayerResult speak(String text, Locale locale){
        MediaPlayerResult result = MediaPlayerResult.SUCCESS;
        if(tts==null){
            result = MediaPlayerResult.NOT_INSTALL;
        }else {
            int resultInt = tts.setLanguage(locale);
            if (resultInt == TextToSpeech.LANG_MISSING_DATA) {
                result = MediaPlayerResult.LANG_MISSING_DATA;
            } else if (resultInt == TextToSpeech.LANG_NOT_SUPPORTED) {
                if("no".equals(locale.getLanguage())){
                    result = speak(text,new Locale("nb"));
                }else if("tl".equals(locale.getLanguage())){
                    result = speak(text,new Locale("fil"));
                }else{
                    result = MediaPlayerResult.LANG_NOT_SUPPORTED;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // SUCCESS only means the language was accepted; the return value of the speak call
                // itself is ignored.
                speak(text);
            } else {
                speakOld(text);
            }
        }
        return result;
    }

    public enum MediaPlayerResult{
        NOT_INSTALL,
        SUCCESS,
        LANG_MISSING_DATA,
        LANG_NOT_SUPPORTED,
    }

    private static void speakOld(String text){
        // QUEUE_FLUSH drops any speech still queued so the newest text plays immediately.
        tts.speak(text,TextToSpeech.QUEUE_FLUSH,null);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private static void speak(String text){
        // Guard repeats the caller's check so the four-argument call is never reached on older
        // releases.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            tts.speak(text,TextToSpeech.QUEUE_FLUSH,null,null);
    }

    /**
     * The view is the target for error dialogs raised later in the callback. The engine is bound
     * with the application's context, as it outlives the view's activity.
     */
    private static void install(final View view, final String text, final Locale locale){
        if(tts == null) {
            tts = new TextToSpeech(view.getContext().getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    // Rate and pitch are applied before the first speech so the saved settings
                    // take effect.
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setSpeechRate(Settings.getSpeechRate());
                        tts.setPitch(Settings.getSpeechPitch());
                        speak(view,text,locale);
                    }
                    else {
                        // A failed engine is dropped, so the next call installs it again.
                        tts = null;
                        MessageDialog.display(view, "TextToSpeech Error!",
                                "TextToSpeech service cannot usable.");
                    }
                }
            });
        }
    }
    /**
     * Pre-warms the engine with a default language; on init failure tts is reset to null so a
     * later call can try again.
     */
    public static void install(Context context, final Locale defaultLang){
        try {
            if (tts == null) {
                tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int i) {
                        if (i == TextToSpeech.SUCCESS) {
                            tts.setSpeechRate(Settings.getSpeechRate());
                            tts.setPitch(Settings.getSpeechPitch());
                            tts.setLanguage(defaultLang);
                        } else
                            tts = null;
                    }
                });
            }
        }catch (Exception ex){
            Log.e("MediaPlayerHelper","install: ",ex);
        }
    }

    /**
     * No-op until an engine exists; a later install reads the settings itself.
     */
    public static void updateSpeechRate(){
        if(tts!=null)
            tts.setSpeechRate(Settings.getSpeechRate());
    }

    public static void updateSpeechPitch(){
        if(tts!=null)
            tts.setPitch(Settings.getSpeechPitch());
    }
}
