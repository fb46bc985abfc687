/*
 * Drives the settings page (page 23), its ads and link buttons, and the search and word
 * home-screen widgets under Robolectric. The settings test changes each control and reads the
 * stored values back from Settings. It then restarts the main activity and opens the dictionary,
 * test and settings pages to see the changes take effect there. The link test reads the intents
 * each click records on the activity's shadow. The widget tests create widgets through the shadow
 * AppWidgetManager, tap their views, and check either the started intents or the refreshed views.
 */
package com.bratenix.litengfree;

import static com.bratenix.litengfree.TestSupport.click;
import static com.bratenix.litengfree.TestSupport.find;
import static com.bratenix.litengfree.TestSupport.screen;
import static com.bratenix.litengfree.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Controls.FlatMenuButton;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.widget.NumericBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;
import java.util.stream.Collectors;

/** Settings, the two widgets, ads and premium. */
@RunWith(RobolectricTestRunner.class)
public class SettingsWidgetsTest {

    @Test
    public void settingsPersistAndTakeEffect() {
        TestSupport.firstRun();
        // Kept as a controller so the same main activity can be cycled through stop and restart
        // after the settings change.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> false, 200);
        AppsActivity page = TestSupport.page(23);
        View root = page.getWindow().getDecorView();

        SeekBar fontSize = find(root, SeekBar.class).get(0);
        // The listener is called directly, as a user's drag would call it; the page turns progress
        // 12 into the font size of 22 asserted below.
        shadowOf(fontSize).getOnSeekBarChangeListener().onProgressChanged(fontSize, 12, true);
        List<Spinner> spinners = find(root, Spinner.class);
        spinners.get(0).setSelection(1);
        spinners.get(1).setSelection(2);
        NumericBox count = find(root, NumericBox.class).get(0);
        // Adding five to the default count of 10 gives the 15 checked below and the 1/15 on the
        // test page.
        count.setValue(count.getValue() + 5);
        // After this switch is turned off, the main menu is expected to show no text with a
        // parenthesis.
        find(root, Switch.class).get(1).setChecked(false);
        waitFor(() -> false, 200);

        int before = Settings.getThemeColor();
        // The colour picker is opened by the first button of exactly the Button class, not a
        // subclass, that has no text.
        find(root, Button.class).stream().filter(b -> b.getClass() == Button.class && b.getText().length() == 0).findFirst().get().performClick();
        waitFor(() -> false, 200);
        // The swatches are plain View instances that are shown and clickable. Picking the fourth
        // one must change the theme colour read before the click.
        List<View> swatches = TestSupport.find(root, View.class).stream()
                .filter(v -> v.isShown() && v.getClass() == View.class && v.hasOnClickListeners()).collect(Collectors.toList());
        swatches.get(3).performClick();
        assertNotEquals(before, Settings.getThemeColor());

        assertEquals(22f, Settings.getFontSize(), 0);
        assertEquals("en", StaticSources.constant.getForeignLang().getCode());
        assertEquals(15, Settings.getTestQuestionsCount());
        // The panel records that a setting changed.
        assertTrue(SettingsPagePanel.hasChanging);

        // A full stop and restart cycle lets the main activity rebuild from the new settings, and
        // it must still show all 23 menu buttons.
        main.pause().stop().restart().start().resume();
        waitFor(() -> false, 200);
        View mainRoot = main.get().getWindow().getDecorView();
        assertEquals(23, find(mainRoot, FlatMenuButton.class).size());
        assertFalse(screen(main.get()).contains("("));

        AppsActivity dictionary = TestSupport.page(1);
        AutoCompleteTextView box = find(dictionary.getWindow().getDecorView(), AutoCompleteTextView.class).get(0);
        // 22 sp converted to pixels with the scaled density. The 0.5 px tolerance allows for
        // rounding.
        assertEquals(22f * dictionary.getResources().getDisplayMetrics().scaledDensity, box.getTextSize(), 0.5f);
        AppsActivity test = TestSupport.page(8);
        waitFor(() -> false, 600);
        // A newly opened test page uses the raised question count.
        assertTrue(screen(test), screen(test).contains("1/15"));

        AppsActivity settings = TestSupport.page(23);
        // The page recreates its activity for the new theme, which the host does with free frames.
        ShadowChoreographer.setPaused(false);
        // The first switch selects the light theme. A newly opened settings page must then draw a
        // white window background.
        find(settings.getWindow().getDecorView(), Switch.class).get(0).setChecked(true);
        waitFor(() -> false, 100);
        assertTrue(Settings.isLightTheme());
        assertEquals(0xFFFFFFFF, ((ColorDrawable) TestSupport.page(23).getWindow().getDecorView().getBackground()).getColor());
    }

    @Test
    public void removeAdsLeavesTheAppUnpaidAndTheLinksSendTheirIntents() {
        TestSupport.firstRun();
        AppsActivity page = TestSupport.page(1);
        waitFor(() -> false, 600);
        // On a fresh install the dictionary page shows the upgrade offer.
        assertTrue(screen(page).contains("Get Premium Upgrade and Remove Ads"));

        AppsActivity settings = TestSupport.page(23);
        View root = settings.getWindow().getDecorView();
        click(root, "Remove Ads");
        // In this environment the click leaves the app unpaid.
        assertFalse(Settings.isPremium());

        // getNextStartedActivity returns the recorded intents in order and removes each one, so
        // each assertion reads the intent that the click just before it started.
        click(root, "Rate app");
        // Rate app opens the store page for the app's own package.
        assertEquals("market://details?id=com.bratenix.litengfree", shadowOf(settings).getNextStartedActivity().getDataString());
        click(root, "Share app");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        click(root, "Support");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        click(root, "Our apps");
        assertEquals(Intent.ACTION_VIEW, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void searchWidgetOpensTheAppsPagesInTheWidgetColours() {
        TestSupport.firstRun();
        // The background colour is stored before the widget is created, so the first views it
        // builds already use it.
        Settings.setInt("widgetBackColor", 0xFF112233);
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        int id = shadowOf(manager).createWidget(SearchAppWidget.class, R.layout.search_app_widget);
        View views = shadowOf(manager).getViewFor(id);
        int[] buttons = {R.id.searchappwidget_menubutton, R.id.searchappwidget_dictionarybutton,
                R.id.searchappwidget_translatorbutton, R.id.searchappwidget_testbutton, R.id.searchappwidget_flashcardbutton};
        // Page ids started by each button, in the same order as the buttons array.
        int[] pages = {0, 1, 2, 8, 7};
        for (int i = 0; i < buttons.length; i++) {
            View button = views.findViewById(buttons[i]);
            assertEquals(0xFF112233, ((ColorDrawable) button.getBackground()).getColor());
            button.performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only the first button opens MainActivity; the other buttons open AppsActivity.
            assertEquals(i == 0 ? MainActivity.class.getName() : AppsActivity.class.getName(), started.getComponent().getClassName());
            // getIntExtra falls back to 0, so the menu button passes whether or not it sets a page
            // id.
            assertEquals(pages[i], started.getIntExtra("pageId", 0));
        }
    }

    @Test
    @Config(shadows = HomeScreenWidgets.class)
    public void wordWidgetShowsAnotherWordOnEveryTap() {
        TestSupport.firstRun();
        AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
        // A home screen may build the widget's views anew from the last views pushed.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        int id = shadowOf(manager).createWidget(WordAppWidget.class, R.layout.word_app_widget);
        for (int tap = 0; tap < 3; tap++) {
            View views = shadowOf(manager).getViewFor(id);
            String word = ((TextView) views.findViewById(R.id.wordappwidget_textword)).getText().toString();
            assertFalse(word.isEmpty());
            // The meaning text is expected to start with a bullet.
            assertTrue(((TextView) views.findViewById(R.id.wordappwidget_textmeaning)).getText().toString().startsWith("•"));
            String shown = word + ((TextView) views.findViewById(R.id.wordappwidget_textmeaning)).getText();
            // Taps up to five times while the widget still shows the same word and meaning, since
            // one tap may bring up the same text. The views are fetched again before each tap
            // because they are rebuilt on every update.
            for (int i = 0; i < 5 && shown.equals(wordOf(manager, id)); i++) {
                shadowOf(manager).getViewFor(id).findViewById(R.id.wordappwidget_mainlayout).performClick();
                waitFor(() -> false, 100);
            }
            assertNotEquals(shown, wordOf(manager, id));
        }
    }

    /**
     * Reads the word and meaning from freshly fetched widget views, so it sees the latest update
     * rather than views fetched earlier.
     */
    private static String wordOf(AppWidgetManager manager, int id) {
        View views = shadowOf(manager).getViewFor(id);
        return ((TextView) views.findViewById(R.id.wordappwidget_textword)).getText().toString()
                + ((TextView) views.findViewById(R.id.wordappwidget_textmeaning)).getText();
    }
}

