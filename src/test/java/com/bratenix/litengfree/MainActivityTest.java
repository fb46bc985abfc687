/*
 * Robolectric tests for the main screen cover the first-run import, the random word card and the
 * menu. They also check that each menu style builds every button and that a rating prompt appears
 * on the fifth run an hour apart. menuButtons walks the view tree and collects the menu's buttons.
 * Settings values are changed before each activity start, because the activity reads them when it
 * starts.
 */
package com.bratenix.litengfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bratenix.dictionarylibrary.Controls.IMenuButton;
import com.bratenix.dictionarylibrary.Controls.FlatMenuButton;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Controls.MenuButton;
import com.bratenix.dictionarylibrary.Controls.TileMenuButton;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.dictionarylibrary.Controls.RandomViewer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static List<View> menuButtons(View view) {
        List<View> out = new ArrayList<>();
        // A view that is an IMenuButton is collected and not searched further, and other
        // ViewGroups are searched recursively.
        if (view instanceof IMenuButton) out.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                out.addAll(menuButtons(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    @Test
    public void firstRunImportsTrainingWordsShowsCardAndOpensPages() {
        MainActivity activity = TestSupport.firstRun();

        // The first run must import exactly TestSupport.TRAINING_PAIRS training items.
        assertEquals(TestSupport.TRAINING_PAIRS, TestSupport.trainingCount());
        String screen = TestSupport.screen(activity);
        assertFalse(screen.contains("Please wait"));
        assertTrue(screen, screen.contains("•"));

        RandomViewer card = TestSupport.find(activity.getWindow().getDecorView(), RandomViewer.class).get(0);
        List<String> before = TestSupport.texts(card);
        // The card can pick the same word again, so it is tapped up to three times, until its
        // texts change.
        for (int i = 0; i < 3 && before.equals(TestSupport.texts(card)); i++) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        }
        assertNotEquals(before, TestSupport.texts(card));
        assertTrue(TestSupport.texts(card).stream().anyMatch(t -> t.startsWith("(")));

        List<View> buttons = menuButtons(activity.getWindow().getDecorView());
        // All 23 buttons are found, and the second one starts AppsActivity with the
        // MainMenu.TRANSLATOR page id.
        assertEquals(23, buttons.size());
        buttons.get(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(MainMenu.TRANSLATOR, started.getIntExtra("pageId", 0));
    }

    @Test
    public void eachMenuStyleBuildsTheWholeMenu() {
        TestSupport.firstRun();
        Class<?>[] styles = {MenuButton.class, TileMenuButton.class, FlatMenuButton.class};
        for (int mode = 0; mode < styles.length; mode++) {
            // MainMenuMode 0, 1 and 2 map in array order to MenuButton, TileMenuButton and
            // FlatMenuButton, and each mode must give 23 buttons of that class.
            Settings.setInt("MainMenuMode", mode);
            MainActivity activity = TestSupport.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            assertEquals(23, TestSupport.find(activity.getWindow().getDecorView(), styles[mode]).size());
        }
    }

    @Test
    public void theFifthHourlyRunAsksForARating() {
        TestSupport.firstRun();
        MainActivity activity = null;
        for (int run = 2; run <= 5; run++) {
            // An hour passes between the runs: the device's wall clock is real time, so the last
            // counted run is moved an hour back instead.
            Settings.setLong("lastRunTimeKey", Settings.getLong("lastRunTimeKey", 0) - Duration.ofMinutes(61).toMillis());
            activity = TestSupport.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            // Only run 5 of runs 2 to 5 shows the rating prompt.
            assertEquals(run == 5, TestSupport.screen(activity).contains("maybe you can give 5 stars"));
        }
        TestSupport.click(activity.getWindow().getDecorView(), "Why not");
        // "Why not" must start an activity with the asserted data string.
        assertEquals("market://details?id=com.bratenix.litengfree", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

