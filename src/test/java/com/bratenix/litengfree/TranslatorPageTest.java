/*
 * Runs the translator page against a local Python translation server that is started once for the
 * whole class and stopped at the end. The address the server prints is stored in the page settings
 * before each page opens. Translations go in both directions. Saved translations are listed on a
 * second page, started from the intent the first page records, and one is deleted there.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bratenix.dictionarylibrary.Histories.HistoryListView;
import com.bratenix.eflatoolkit.helpers.Settings;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** The translator against the replacement translation server (stubs/translate_server.py). */
@RunWith(RobolectricTestRunner.class)
public class TranslatorPageTest {
    /**
     * The server is shared by all tests in the class and destroyed after the last one.
     */
    private static Process server;
    private static String address;

    @BeforeClass
    public static void startServer() throws Exception {
        // Standard error is merged into the output, so the first line read can also be an error
        // message.
        server = new ProcessBuilder("python3", "stubs/translate_server.py", "0").redirectErrorStream(true).start();
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        address = line.substring(line.indexOf("http://"));
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    private static AppsActivity translator(String url) {
        TestSupport.firstRun();
        // The URL is stored before the page is built, so it is already set when the page opens.
        Settings.setString("translatorUrl", url);
        return TestSupport.page(2);
    }

    private static void translate(AppsActivity page, String text, String expected) {
        find(page.getWindow().getDecorView(), EditText.class).get(0).setText(text);
        clickBar(page, "translate");
        // Polls the screen for up to 10000 ms, and the current screen text becomes the failure
        // message.
        assertTrue(screen(page), TestSupport.waitFor(() -> screen(page).contains(expected), 10000));
    }

    @Test
    public void translateBothWaysSaveListAndDelete() {
        AppsActivity page = translator(address);
        translate(page, "Big house", "Didelis namas");
        clickBar(page, "save");
        // After the direction changes, the second text is translated from Lithuanian into English.
        clickBar(page, "changeDirection");
        translate(page, "Didelis šuo", "Big dog");
        clickBar(page, "save");

        clickBar(page, "saved");
        // The saved page is not started on its own under Robolectric, so it is started here from
        // the recorded intent.
        Intent started = shadowOf(page).getNextStartedActivity();
        AppsActivity saved = TestSupport.start(AppsActivity.class, started);
        HistoryListView list = find(saved.getWindow().getDecorView(), HistoryListView.class).get(0);
        assertEquals(2, list.getHistoryCount());
        String shown = screen(saved);
        assertTrue(shown, shown.contains("Big house") && shown.contains("Didelis šuo"));

        clickBar(saved, "selection");
        View row = list.getHistoryViewAt(0);
        row.performClick();
        clickBar(saved, "delete");
        click(saved.getWindow().getDecorView(), "Yes");
        // Deleting row 0 leaves "Didelis šuo", which shows that row 0 held the "Big house" entry.
        assertEquals(1, list.getHistoryCount());
        assertTrue(screen(saved).contains("Didelis šuo"));
    }

    @Test
    public void emptyTextSendsNothingAndAStoppedServerGivesTheError() {
        AppsActivity page = translator("http://127.0.0.1:9");
        // Translate is disabled while the text field is empty.
        assertFalse(TestSupport.barEnabled(page, "translate"));
        // No translation comes back from this address, so the page is expected to show "Error!".
        translate(page, "Big house", "Error!");
    }
}
