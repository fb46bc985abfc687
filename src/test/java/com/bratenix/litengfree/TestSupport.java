package com.bratenix.litengfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The host's part for tests: starts the app's screens and waits for their background work.
 */
public final class TestSupport {
    public static final int TRAINING_PAIRS = 1760;

    private TestSupport() {
    }

    /** Idles the main looper until the condition holds, letting real background threads run. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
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

    public static String screen(Activity activity) {
        return String.join("\n", texts(activity.getWindow().getDecorView()));
    }

    /**
     * Starts the app as on a new device: the first run of MainActivity imports the training words.
     * The import runs once a process, so the flag a previous test left is cleared first.
     */
    public static MainActivity firstRun() {
        try {
            Field checked = TrainingDBHelper.class.getDeclaredField("isDBChecked");
            checked.setAccessible(true);
            checked.setBoolean(null, false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !screen(activity).contains("Please wait for installing database"), 60000);
        return activity;
    }

    public static long trainingCount() {
        return TrainingDBHelper.getItemsCount(RuntimeEnvironment.getApplication());
    }

    /** Opens a page as the menu does, after the first run has filled the training words. */
    public static AppsActivity openPage(int pageId) {
        firstRun();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsActivity.class).putExtra("pageId", pageId);
        return Robolectric.buildActivity(AppsActivity.class, intent).setup().get();
    }
}
