package com.bratenix.litengfree;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Favorites.FavoritesManager;
import com.bratenix.dictionarylibrary.Histories.HistoriesManager;
import com.bratenix.dictionarylibrary.Test.QuestionPanel;
import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.dictionarylibrary.Writing.LetterButton;
import com.bratenix.eflatoolkit.helpers.BillingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: starts the app's screens and waits for their background work.
 */
public final class TestSupport {
    public static final int TRAINING_PAIRS = 1760;

    private TestSupport() {
    }

    /**
     * Runs the main looper until the condition holds: the device's clock moves on with it, as the
     * app's timers and animations need, while real background threads get real time.
     */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        for (long waited = 0; waited < millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /**
     * The device's part: an English text-to-speech voice, a speech recognition service, and the
     * microphone permission the user grants at the app's prompt.
     */
    public static void prepareDevice() {
        prepareVoice();
        Application app = RuntimeEnvironment.getApplication();
        ComponentName recognizer = new ComponentName("com.example.recognizer", "com.example.recognizer.RecognizerService");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(recognizer);
        shadowOf(app.getPackageManager()).addIntentFilterForService(recognizer, new IntentFilter(RecognitionService.SERVICE_INTERFACE));
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** A device with an English voice only. */
    public static void prepareVoice() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        ShadowTextToSpeech.addLanguageAvailability(Locale.ENGLISH);
    }

    /** The voice engine answers that it is ready, as a device's engine does once bound. */
    public static void initVoice() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts != null) shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        waitFor(() -> false, 200);
    }

    public static String lastSpoken() {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        return tts == null ? null : shadowOf(tts).getLastSpokenText();
    }

    /** The user says the text to the speech recognizer that is listening. */
    public static void say(String text) {
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Collections.singletonList(text)));
        ShadowSpeechRecognizer recognizer = Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        recognizer.triggerOnResults(results);
        waitFor(() -> false, 400);
    }

    /** Every shown text under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), out);
    }

    /** Every view of the type under the root, in drawing order. */
    public static <T> List<T> find(View root, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (type.isInstance(root)) out.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                out.addAll(find(((ViewGroup) root).getChildAt(i), type));
        return out;
    }

    /** The first shown text view whose text is the given one. */
    public static TextView withText(View root, String text) {
        for (TextView view : find(root, TextView.class))
            if (view.isShown() && view.getText().toString().equals(text)) return view;
        throw new AssertionError("no view shows \"" + text + "\"");
    }

    /** Taps a text: the view itself or the nearest clickable view around it. */
    public static void click(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        waitFor(() -> false, 400);
    }

    /** Taps the app bar button or menu item with the given tag. */
    public static void clickBar(Activity activity, String tag) {
        for (IApplicationBarItem item : find(activity.getWindow().getDecorView(), IApplicationBarItem.class))
            if (tag.equals(item.getTag())) {
                ((View) item).performClick();
                waitFor(() -> false, 400);
                return;
            }
        throw new AssertionError("no bar item " + tag);
    }

    public static boolean barEnabled(Activity activity, String tag) {
        for (IApplicationBarItem item : find(activity.getWindow().getDecorView(), IApplicationBarItem.class))
            if (tag.equals(item.getTag())) return ((View) item).isEnabled();
        throw new AssertionError("no bar item " + tag);
    }

    /**
     * Every text that is shown over the page from now on, such as a toast's, which may be gone
     * again by the time the test looks.
     */
    public static List<String> shownOver(Activity activity) {
        List<String> shown = new ArrayList<>();
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        page.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                shown.addAll(texts(child));
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
            }
        });
        return shown;
    }

    public static String screen(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /**
     * Each test has new app data in the same JVM: the app's statics that hold database helpers,
     * the voice engine or the once-a-process import flag are cleared, as a new process has them.
     */
    public static void newProcess() {
        // The screen's frames come with the device's clock, which waitFor moves on, so that
        // animations take their real time instead of ending at once.
        ShadowChoreographer.setPaused(true);
        clearStatic(TrainingDBHelper.class, "isDBChecked", false);
        clearStatic(TrainingDBHelper.class, "constant", null);
        clearStatic(FavoritesManager.class, "constant", null);
        clearStatic(TestResultsDB.class, "constant", null);
        clearStatic(HistoriesManager.class, "constant", null);
        clearStatic(MediaPlayerHelper.class, "tts", null);
        clearStatic(BillingHelper.class, "mConstant", null);
        StaticSources.constant = null;
    }

    private static void clearStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Starts the app as on a new device: the first run of MainActivity imports the training words.
     * The import runs once a process, so the flag a previous test left is cleared first.
     */
    public static MainActivity firstRun() {
        newProcess();
        MainActivity activity = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> !screen(activity).contains("Please wait for installing database"), 600000);
        return activity;
    }

    /** The user's native language, chosen on the settings page: its spinner does exactly this. */
    public static void nativeLanguage(String code) {
        Settings.install(RuntimeEnvironment.getApplication());
        Settings.setString("nativeLangCode", code);
        if (StaticSources.constant != null) StaticSources.constant.setNativeLang(code);
    }

    /** Results stored for a test type, as the results page reads them. */
    public static List<TestResult> results(int type) {
        return new TestResultsDB(RuntimeEnvironment.getApplication()).getResults(type);
    }

    /** The answer to the spelling question on the screen: the pair of the word it shows. */
    public static String shownQuestionsPair(View root) {
        return texts(root).stream().filter(t -> t.length() > 1).map(TestSupport::pairOf)
                .filter(w -> w != null).findFirst().get();
    }

    /** Picks an answer of the shown multiple-choice question: the right one or a wrong one. */
    public static void answer(View root, boolean right) {
        QuestionPanel panel = find(root, QuestionPanel.class).stream().filter(View::isShown).findFirst().get();
        String choice = right ? panel.getQuestion().getRightAnswer() : panel.getQuestion().getWrongAnswers()[0];
        // Among the panel's answer rows only: the question above them may read the same as an answer.
        find(panel, View.class).stream().filter(v -> v.isShown() && v.getClass().getSimpleName().equals("AnswerView")
                && texts(v).contains(choice)).findFirst().get().performClick();
        waitFor(() -> false, 1000);
    }

    /** Spells the word with the page's letter keys. */
    public static void spell(View root, String word) {
        for (char c : word.toCharArray())
            find(root, LetterButton.class).stream().filter(b -> b.isShown() && b.getLetter() == c)
                    .findFirst().ifPresent(View::performClick);
        waitFor(() -> false, 600);
    }

    /** The other word of the training pair that holds the word. */
    public static String pairOf(String word) {
        for (TrainingItem item : new TrainingDBHelper(RuntimeEnvironment.getApplication()).getAllItems()) {
            if (item.getWord1().equals(word)) return item.getWord2();
            if (item.getWord2().equals(word)) return item.getWord1();
        }
        return null;
    }

    public static long trainingCount() {
        return TrainingDBHelper.getItemsCount(RuntimeEnvironment.getApplication());
    }

    /** Opens a page as the menu does, after the first run has filled the training words. */
    public static AppsActivity openPage(int pageId) {
        firstRun();
        return page(pageId);
    }

    /** Opens a page as the menu does. */
    public static AppsActivity page(int pageId) {
        return pageController(pageId).get();
    }

    /** Opens a page as the menu does; its controller can destroy it as closing it does. */
    public static ActivityController<AppsActivity> pageController(int pageId) {
        ActivityController<AppsActivity> controller = Robolectric.buildActivity(AppsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId)).setup();
        waitFor(() -> false, 100);
        return controller;
    }

    /** Whether the speech recognizer made last has been released. */
    public static boolean recognizerReleased() {
        return ((ShadowSpeechRecognizer) Shadow.extract(ShadowSpeechRecognizer.getLatestSpeechRecognizer())).isDestroyed();
    }

    /** Starts an activity and lets its first frames draw. */
    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        waitFor(() -> false, 100);
        return activity;
    }
}
