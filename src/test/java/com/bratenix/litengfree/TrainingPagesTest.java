/*
 * Checks three training pages: listing and clearing stored test results, adding a word pair, and
 * the word list. Each test opens its page through TestSupport and then drives it as a user would,
 * by clicking bar buttons and labelled views and by setting text in fields. Each test checks the
 * result both on screen and in the stored data. The first test also checks that the current time
 * follows the default time zone.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.bratenix.dictionarylibrary.Test.TestResult;
import com.bratenix.dictionarylibrary.Test.TestResultsDB;
import com.bratenix.dictionarylibrary.Training.TrainingDBHelper;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.classes.TimeSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** Test results, adding and the word list. */
@RunWith(RobolectricTestRunner.class)
public class TrainingPagesTest {

    @Test
    public void resultsAreListedPerTestTypeAndCleared() {
        TestSupport.firstRun();
        // Two results of different types are stored before the page opens, so its list can be
        // checked by type.
        TestResultsDB.add(RuntimeEnvironment.getApplication(), new TestResult(TestResult.FINDING, 12, 12, 0, 150, 60, 0));
        TestResultsDB.add(RuntimeEnvironment.getApplication(), new TestResult(TestResult.TEST, 10, 7, 3, 80, 90, 0));
        AppsActivity page = TestSupport.page(20);
        View root = page.getWindow().getDecorView();
        Spinner spinner = find(root, Spinner.class).get(0);
        ListView list = find(root, ListView.class).get(0);
        // Only one of the two stored results is listed before any type is chosen.
        assertEquals(1, list.getAdapter().getCount());

        spinner.setSelection(11);
        // The condition is never true, so this call serves only as a 200 ms pause before the list
        // is checked.
        TestSupport.waitFor(() -> false, 200);
        assertEquals("Finding Words", spinner.getSelectedItem());
        assertEquals(1, list.getAdapter().getCount());
        // The listed result is the FINDING one, whose right-answer count is 12.
        assertEquals(12, ((TestResult) list.getAdapter().getItem(0)).getRightAnswers());

        clickBar(page, "clear");
        // Clearing asks for confirmation first, and nothing is removed until "Ok" is pressed.
        click(root, "Ok");
        assertEquals(0, list.getAdapter().getCount());
        assertTrue(TestSupport.results(TestResult.TEST).isEmpty());

        // A result is stamped with the local time, summer time included: one of the two zones
        // is on summer time in any month.
        TimeZone zone = TimeZone.getDefault();
        // The finally block puts the saved zone back, so later tests do not run in a changed
        // default zone.
        try {
            for (String id : new String[]{"Europe/Vilnius", "Australia/Sydney"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                // The zone id is the failure message. The hour is taken modulo 24 before it is
                // compared with the calendar's 0–23 hour of day.
                assertEquals(id, Calendar.getInstance().get(Calendar.HOUR_OF_DAY), TimeSpan.getCurrentTime().getHour() % 24);
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void addingSavesANewPairAndRefusesAKnownOne() {
        AppsActivity page = TestSupport.openPage(21);
        AutoCompleteTextView box = find(page.getWindow().getDecorView(), AutoCompleteTextView.class).get(0);
        // Search stays disabled while the box is empty.
        assertFalse(TestSupport.barEnabled(page, "search"));

        box.setText("give up");
        clickBar(page, "search");
        assertTrue(screen(page).contains("pasiduoti"));
        clickBar(page, "save");
        // Saving adds exactly one pair to the seeded set, and its Lithuanian side is then found by
        // doesExist.
        assertEquals(TestSupport.TRAINING_PAIRS + 1, TestSupport.trainingCount());
        assertTrue(new TrainingDBHelper(RuntimeEnvironment.getApplication()).doesExist("lt", "pasiduoti"));

        // The list is taken before "book" is searched and read afterwards, so it has to collect
        // the notices shown after this call.
        List<String> notices = TestSupport.shownOver(page);
        box.setText("book");
        clickBar(page, "search");
        // Save stays disabled for a pair that is already stored.
        assertFalse(TestSupport.barEnabled(page, "save"));
        assertTrue(notices.toString(), notices.contains("This words exist!"));
    }

    @Test
    public void wordListTabsSearchListenAndMemorize() {
        TestSupport.prepareDevice();
        AppsActivity page = TestSupport.openPage(22);
        TestSupport.initVoice();
        View root = page.getWindow().getDecorView();
        ListView list = find(root, ListView.class).get(0);
        assertEquals(TestSupport.TRAINING_PAIRS, list.getAdapter().getCount());

        clickBar(page, "search");
        find(root, EditText.class).get(0).setText("water");
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        // The first button in the row speaks the row's word.
        find(row, FlatButton.class).get(0).performClick();
        assertEquals("water", TestSupport.lastSpoken());
        // The button showing the heart-line symbol marks the pair as memorized, so the memorized
        // count becomes 1.
        find(row, FlatButton.class).stream().filter(b -> Symbols.HeartLine.c.contentEquals(b.getText())).findFirst().get().performClick();
        assertEquals(1, new TrainingDBHelper(RuntimeEnvironment.getApplication()).getItemsCount(true));
        // Pressing search again ends the search: the tab counts that follow cover the whole list,
        // not just "water".
        clickBar(page, "search");

        click(root, "Memorized");
        assertEquals(1, list.getAdapter().getCount());
        click(root, "Unmemorized");
        // With N seeded pairs and one memorized, the Unmemorized tab shows N − 1.
        assertEquals(TestSupport.TRAINING_PAIRS - 1, list.getAdapter().getCount());
    }
}
