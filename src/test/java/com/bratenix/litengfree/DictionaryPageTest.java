/*
 * Robolectric tests drive the dictionary page opened with page id 1 through its search box and
 * action bar, then check the rendered text that TestSupport.screen returns. They cover meanings,
 * part-of-speech headings, samples, suggestions, near matches, the reverse direction, voice search
 * and speech. Most lookups go through the search helper, which always sets the text first and then
 * presses the bar's search action. A meaning counts as shown when its translation appears after a
 * "•" bullet.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.eflatoolkit.buttons.FlatButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class DictionaryPageTest {

    /**
     * Fills the first AutoCompleteTextView under the decor view, then fires the bar's "search"
     * action, so the assertions that follow see results for this word.
     */
    private static void search(AppsActivity page, String word) {
        find(page.getWindow().getDecorView(), AutoCompleteTextView.class).get(0).setText(word);
        clickBar(page, "search");
    }

    @Test
    public void searchShowsMeaningsSamplesAndSuggestions() {
        AppsActivity page = TestSupport.openPage(1);
        View root = page.getWindow().getDecorView();
        AutoCompleteTextView box = find(root, AutoCompleteTextView.class).get(0);

        box.setText("bo");
        // Two letters must already give the box's adapter more than one completion; no particular
        // words are required.
        assertTrue(box.getAdapter().getCount() > 1);
        search(page, "house");
        String shown = screen(page);
        // The whole screen text is the failure message, so a failed check prints what was shown.
        assertTrue(shown, shown.contains("• namas") && shown.contains("noun") && shown.contains("verb"));
        search(page, "good");
        // A later search for "good" must drop the noun section that "house" showed.
        assertTrue(screen(page), screen(page).contains("adjective") && !screen(page).contains("noun"));

        search(page, "book");
        // A finger on a tab shows it pressed.
        TextView tab = find(root, TextView.class).stream().filter(v -> v.isShown() && v.getClass().getSimpleName().equals("TabButton")).findFirst().get();
        // Only ACTION_DOWN is sent, at (1, 1) with time 0, so the tab stays pressed for the colour
        // check.
        tab.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(Color.WHITE, ((ColorDrawable) tab.getBackground()).getColor());
        click(root, "Samples");
        // A sample counts when "book" is followed by a period or a space, which leaves out a view
        // that reads only the headword: five at first, then seven after "Load more".
        assertEquals(5, TestSupport.texts(root).stream().filter(t -> t.contains("book.") || t.contains("book ")).count());
        click(root, "Load more");
        assertEquals(7, TestSupport.texts(root).stream().filter(t -> t.contains("book.") || t.contains("book ")).count());

        search(page, "house");
        click(root, "Suggestions");
        // The full text of the view that matches "bag" is reused for the click, so the click finds
        // that same row.
        String related = TestSupport.withText(root, "bag").getText().toString();
        click(root, related);
        assertTrue(screen(page), screen(page).contains("• maišas"));
    }

    @Test
    public void unknownWordGivesNearMatchesAndTheOtherDirection() {
        AppsActivity page = TestSupport.openPage(1);
        search(page, "boo");
        String shown = screen(page);
        // The prefix "boo" lists the near words "book" and "boot", and no "•" appears, so no
        // meaning was shown.
        assertTrue(shown, shown.contains("book") && shown.contains("boot") && !shown.contains("•"));

        search(page, "knyga");
        List<TextView> links = find(page.getWindow().getDecorView(), TextView.class).stream()
                .filter(v -> v.isShown() && "Lithuanian".contentEquals(v.getText())).collect(Collectors.toList());
        // Several shown views can read "Lithuanian", so the last one is clicked. That lookup must
        // show "• book" for "knyga".
        links.get(links.size() - 1).performClick();
        assertTrue(screen(page), screen(page).contains("• book"));
    }

    @Test
    public void voiceSearchAndListen() {
        TestSupport.prepareDevice();
        TestSupport.firstRun();
        // The controller is kept so that the test can destroy the page at its end.
        ActivityController<AppsActivity> controller = TestSupport.pageController(1);
        AppsActivity page = controller.get();
        TestSupport.initVoice();
        clickBar(page, "speech");
        TestSupport.say("water");
        assertTrue(screen(page), screen(page).contains("• vanduo"));
        clickBar(page, "listen");
        assertEquals("water", TestSupport.lastSpoken());

        // A voice engine that fails to start is dropped, so the next listen installs another.
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow exposes the engine's init listener, so the test can report a failed start by
        // itself.
        shadowOf(engine).getOnInitListener().onInit(TextToSpeech.ERROR);
        clickBar(page, "listen");
        TextToSpeech failed = ShadowTextToSpeech.getLastTextToSpeechInstance();
        assertNotSame(engine, failed);
        // A second failure must also be followed by a new engine, so an engine is dropped on each
        // failure, not only on the first.
        shadowOf(failed).getOnInitListener().onInit(TextToSpeech.ERROR);
        clickBar(page, "listen");
        assertNotSame(failed, ShadowTextToSpeech.getLastTextToSpeechInstance());

        // Closing the page releases the voice search's recognizer.
        controller.destroy();
        assertTrue(TestSupport.recognizerReleased());
    }

    @Test
    public void directionSwapAndTranslateBack() {
        AppsActivity page = TestSupport.openPage(1);
        // After the swap, the Lithuanian word "vanduo" must show "• water"; the second swap
        // restores English input.
        clickBar(page, "changeDirection");
        search(page, "vanduo");
        assertTrue(screen(page), screen(page).contains("• water"));

        clickBar(page, "changeDirection");
        search(page, "dog");
        TextViewer meaning = find(page.getWindow().getDecorView(), TextViewer.class).get(0);
        // Clicking the meaning's first child brings up its buttons, and the one tagged
        // ButtonStates.Translate looks the meaning up again, which brings back "• dog".
        meaning.getChildAt(0).performClick();
        find(meaning, FlatButton.class).stream().filter(b -> b.getTag() == ButtonStates.Translate).findFirst().get().performClick();
        assertTrue(screen(page), screen(page).contains("• dog"));
    }
}
