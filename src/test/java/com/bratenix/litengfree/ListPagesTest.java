/*
 * Robolectric tests for the favourites, phrases, irregular-verb and phrasal-verb list pages. They
 * work through the helpers shownList, tapItem, rowColor and typeSearch. The favourites test
 * depends on its order of steps: words and a phrase are added on other pages before the favourites
 * page is opened and checked. Rows are tapped through the adapter, and a short pause follows each
 * tap.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.clickBar;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Controls.ButtonStates;
import com.bratenix.dictionarylibrary.Controls.TextViewer;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularVerb;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListPagesTest {

    private static ListView shownList(AppsActivity page) {
        // A page can hold more than one ListView, so only the first visible one is used.
        return find(page.getWindow().getDecorView(), ListView.class).stream()
                .filter(View::isShown).findFirst().get();
    }

    private static void tapItem(ListView list, int position) {
        // The row view comes fresh from the adapter with a null convertView. Position is also
        // passed as the id, and the 400 ms pause lets the page react.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        TestSupport.waitFor(() -> false, 400);
    }

    private static int rowColor(ListView list) {
        // getCurrent picks the drawable for the first visible row's current state, which shows
        // whether it is checked.
        return ((ColorDrawable) list.getChildAt(0).getBackground().getCurrent()).getColor();
    }

    private static void typeSearch(AppsActivity page, String text) {
        List<EditText> boxes = find(page.getWindow().getDecorView(), EditText.class);
        // When no EditText is present yet, the bar's search action brings up the box first.
        if (boxes.isEmpty()) {
            clickBar(page, "search");
            boxes = find(page.getWindow().getDecorView(), EditText.class);
        }
        boxes.get(0).setText(text);
    }

    @Test
    public void favouritesListOpenAndDeleteWordsAndPhrases() {
        AppsActivity dictionary = TestSupport.openPage(1);
        for (String word : new String[]{"book", "dog"}) {
            find(dictionary.getWindow().getDecorView(), AutoCompleteTextView.class).get(0).setText(word);
            clickBar(dictionary, "search");
            clickBar(dictionary, "addFav");
            // After a word is added, "addFav" stays disabled for it.
            assertFalse(TestSupport.barEnabled(dictionary, "addFav"));
        }
        clickBar(dictionary, "favorites");
        // The favourites action starts a new activity with pageId 3.
        assertEquals(3, shadowOf(dictionary).getNextStartedActivity().getIntExtra("pageId", 0));

        AppsActivity phrases = TestSupport.page(4);
        tapItem(shownList(phrases), 0);
        // The button whose text is the star symbol, in the first phrase's view, adds that phrase
        // to favourites.
        find(phrases.getWindow().getDecorView(), FlatButton.class).stream()
                .filter(b -> b.isShown() && Symbols.Star.c.contentEquals(b.getText())).findFirst().get().performClick();

        AppsActivity favourites = TestSupport.page(3);
        ListView list = shownList(favourites);
        // Three items: the two words and the phrase, with "book" listed first.
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(list.getAdapter().getItem(0).toString().startsWith("book"));

        tapItem(list, 2);
        assertTrue(screen(favourites), screen(favourites).contains("• Labas rytas"));
        // The dialog's listen button speaks the shown word, so it follows the word's language.
        FlatButton listen = find(favourites.getWindow().getDecorView(), FlatButton.class).stream()
                .filter(b -> b.isShown() && b.getSymbol() == Symbols.Sound && b.getTag() == null).findFirst().get();
        // The listen state is read before translating so that it can be compared afterwards.
        boolean englishListen = listen.isEnabled();
        TextViewer meaning = find(favourites.getWindow().getDecorView(), TextViewer.class).get(0);
        meaning.getChildAt(0).performClick();
        find(meaning, FlatButton.class).stream().filter(b -> b.getTag() == ButtonStates.Translate).findFirst().get().performClick();
        TestSupport.waitFor(() -> false, 400);
        assertTrue(screen(favourites), screen(favourites).contains("• Good morning"));
        // The translated entry shows "• Good morning", and listen must now be disabled where it
        // was enabled before.
        assertTrue(englishListen && !listen.isEnabled());

        clickBar(favourites, "selection");
        int unchecked = rowColor(list);
        tapItem(list, 0);
        // In selection mode, a tap toggles row 0's colour and a second tap restores it. The third
        // tap leaves the row checked for deletion.
        assertNotEquals(unchecked, rowColor(list));
        tapItem(list, 0);
        assertEquals(unchecked, rowColor(list));
        tapItem(list, 0);
        clickBar(favourites, "delete");
        click(favourites.getWindow().getDecorView(), "Yes");
        // Confirming with "Yes" removes the one checked row: 3 becomes 2.
        assertEquals(2, shownList(favourites).getAdapter().getCount());
    }

    @Test
    public void phrasesFilterAndDialog() {
        AppsActivity page = TestSupport.openPage(4);
        ListView list = shownList(page);
        int all = list.getAdapter().getCount();
        typeSearch(page, "morning");
        assertEquals(1, shownList(page).getAdapter().getCount());
        clickBar(page, "search");
        // "morning" filters the list to one row, and pressing "search" again restores the full
        // count.
        assertEquals(all, shownList(page).getAdapter().getCount());

        clickBar(page, "changeDirection");
        tapItem(shownList(page), 0);
        // After "changeDirection", the first phrase opens with "• Good morning".
        assertTrue(screen(page), screen(page).contains("• Good morning"));
    }

    @Test
    public void irregularVerbsTableAndSearch() {
        AppsActivity page = TestSupport.openPage(5);
        assertTrue(screen(page), screen(page).contains("became"));
        typeSearch(page, "wr");
        ListView list = shownList(page);
        assertEquals(1, list.getAdapter().getCount());
        // "wr" leaves a single IrregularVerb, whose past participle is "written".
        assertEquals("written", ((IrregularVerb) list.getAdapter().getItem(0)).getPastParticiple());
    }

    @Test
    public void phrasalVerbsOpenTheirEntry() {
        AppsActivity page = TestSupport.openPage(6);
        ListView list = shownList(page);
        assertTrue(list.getAdapter().getCount() >= 20);
        tapItem(list, 0);
        // The list has at least 20 rows, and its first row opens an entry with "• pasiduoti".
        assertTrue(screen(page), screen(page).contains("• pasiduoti"));
    }
}

