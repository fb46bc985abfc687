/*
 * Hosts one feature page per launch: onCreate reads an integer "pageId" extra from the starting
 * intent, builds the matching PagePanel and makes that panel's view the whole content. Launches
 * come from MainActivity's menu listener and from the home-screen widget, and both put MainMenu
 * constants under that key. Before it builds a page, it installs Settings and creates the shared
 * StaticSources instance if no earlier screen did. It then hands that instance to PagePanel as the
 * ads data source, so every panel built below can read language and ad data from those statics.
 */
package com.bratenix.litengfree;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Controls.MainMenu;
import com.bratenix.dictionarylibrary.Dictionary.DictionaryPagePanel;
import com.bratenix.dictionarylibrary.DualGame.DualGamePagePanel;
import com.bratenix.dictionarylibrary.FallGame.FallGamePagePanel;
import com.bratenix.dictionarylibrary.Favorites.FavoritesPagePanel;
import com.bratenix.dictionarylibrary.FindingWords.FindingPagePanel;
import com.bratenix.dictionarylibrary.Flashcard.FlashcardPagePanel;
import com.bratenix.dictionarylibrary.GapFilling.GapFillingPagePanel;
import com.bratenix.dictionarylibrary.Histories.HistoriesPagePanel;
import com.bratenix.dictionarylibrary.IrregularVerbs.IrregularPagePanel;
import com.bratenix.dictionarylibrary.ListenTest.ListenTestPagePanel;
import com.bratenix.dictionarylibrary.ListenWrite.ListenWritePagePanel;
import com.bratenix.dictionarylibrary.MatchingGame.MatchingPagePanel;
import com.bratenix.dictionarylibrary.MixedGame.MixedPagePanel;
import com.bratenix.dictionarylibrary.PhrasalVerbs.PhrasalPagePanel;
import com.bratenix.dictionarylibrary.Phrases.PhrasesPagePanel;
import com.bratenix.dictionarylibrary.Settings.SettingsPagePanel;
import com.bratenix.dictionarylibrary.SpeakTest.SpeakTestPagePanel;
import com.bratenix.dictionarylibrary.Test.TestPagePanel;
import com.bratenix.dictionarylibrary.Test.TestResultPagePanel;
import com.bratenix.dictionarylibrary.Training.AddingPagePanel;
import com.bratenix.dictionarylibrary.Training.WordListPagePanel;
import com.bratenix.dictionarylibrary.Translator.TranslatorPagePanel;
import com.bratenix.dictionarylibrary.TrueOrFalse.ToFPagePanel;
import com.bratenix.dictionarylibrary.Writing.WritingTestPagePanel;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;
import com.bratenix.eflatoolkit.panels.PagePanel;

/**
 * Keeps no fields; the chosen page's state lives in the PagePanel built in onCreate.
 */
public class AppsActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings.install must come before isAutoRotate and getBackColor, which read from it; the
        // StaticSources constructor also reads Settings for the saved native language code.
        Settings.install(getApplicationContext());
        // When auto-rotate is off the screen is locked to portrait; otherwise the requested
        // orientation is left as it is.
        if(!Settings.isAutoRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());
        // StaticSources works as a process-wide singleton because its constructor assigns itself
        // to constant, so it is built here only when this activity is the first screen in the
        // process to need it, for example after a widget tap on a fresh start.
        if(StaticSources.constant == null) new StaticSources(getApplicationContext());
        // Panels read ad IDs through this static field, so it has to be set before any panel below
        // is constructed.
        PagePanel.mAdsDataFace = StaticSources.constant;

        // Audio is set up with language1's culture whichever language is currently native.
        MediaPlayerHelper.install(getApplicationContext(), StaticSources.constant.language1.getCulture());
        PagePanel pagePanel = null;
        // An absent extra yields 0, and any id that matches no case leaves pagePanel null.
        int pageId = getIntent().getIntExtra("pageId", 0);
        // These ids must match the ones sent by MainMenu and by SearchAppWidget. The widget sends
        // DICTIONARY, TRANSLATOR, FLASHCARD and TEST.
        switch (pageId){
            // Some titles come from LocalizingHelper's native string for a resource and others are
            // fixed English text; pages that take the language pair get language1 and language2 in
            // that fixed order.
            case MainMenu.DICTIONARY: pagePanel = new DictionaryPagePanel(this,
                    LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_dictionary),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case MainMenu.TRANSLATOR: pagePanel = new TranslatorPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_translator),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case MainMenu.FAVORITES: pagePanel = new FavoritesPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_favorites),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case MainMenu.PHRASES: pagePanel = new PhrasesPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_phrases),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case MainMenu.IRREVERBS: pagePanel = new IrregularPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_irregular_verbs)); break;
            case MainMenu.PHRASALVERBS: pagePanel = new PhrasalPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_phrasal_verbs),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            // Flashcard, Test and FallGame get the native language or its code, while Writing,
            // Mixed, ListenWrite, SpeakingTest, GapFilling and FindingWords get the foreign one,
            // so these pages follow whichever language StaticSources marks as native at the time.
            case MainMenu.FLASHCARD: pagePanel = new FlashcardPagePanel(this, "Flashcard", StaticSources.constant.getNativeLang()); break;
            case MainMenu.TEST: pagePanel = new TestPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_test),
                    StaticSources.constant.getNativeLang().getCode()); break;
            case MainMenu.DUALGAME: pagePanel = new DualGamePagePanel(this, "Dual game"); break;
            case MainMenu.MATCHING: pagePanel = new MatchingPagePanel(this, "Matching game"); break;
            case MainMenu.WRITING: pagePanel = new WritingTestPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_writing_test),
                    StaticSources.constant.getForeignLang()); break;
            case MainMenu.MIXED: pagePanel = new MixedPagePanel(this, "Mixed Game", StaticSources.constant.getForeignLang().getCode()); break;
            case MainMenu.TOF: pagePanel = new ToFPagePanel(this, "True or False"); break;
            // Unlike the pair pages above, ListenTest gets the two languages ordered as native
            // then foreign instead of language1 then language2.
            case MainMenu.LISTENTEST: pagePanel = new ListenTestPagePanel(this, "Listening Test", StaticSources.constant.getNativeLang(), StaticSources.constant.getForeignLang()); break;
            case MainMenu.LISTENWRITE: pagePanel = new ListenWritePagePanel(this, "Listening Writing", StaticSources.constant.getForeignLang()); break;
            case MainMenu.SPEAKINGTEST: pagePanel = new SpeakTestPagePanel(this, "Speaking Test", StaticSources.constant.getForeignLang()); break;
            case MainMenu.FALLGAME: pagePanel = new FallGamePagePanel(this, "Fall Game", StaticSources.constant.getNativeLang().getCode()); break;
            case MainMenu.GAPFILLING: pagePanel = new GapFillingPagePanel(this, "Gap Filling", StaticSources.constant.getForeignLang()); break;
            case MainMenu.TESTRESULTS: pagePanel = new TestResultPagePanel(this, "Test Results"); break;
            case MainMenu.ADDING: pagePanel = new AddingPagePanel(this, "Adding", StaticSources.constant.language1, StaticSources.constant.language2); break;
            case MainMenu.WORDLIST: pagePanel = new WordListPagePanel(this, "Word List"); break;
            // Settings gets the whole StaticSources object, whose setNativeLang belongs to the
            // IStaticSources interface it implements.
            case MainMenu.SETTINGS: pagePanel = new SettingsPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_settings), StaticSources.constant); break;
            case MainMenu.HISTORIES: pagePanel = new HistoriesPagePanel(this, "Saved Translations"); break;
            case MainMenu.FINDINGW: pagePanel = new FindingPagePanel(this, "Finding Words", StaticSources.constant.getForeignLang().getCode()); break;
        }
        // When no page matched, no content view is set and only the window background colored
        // above shows.
        if(pagePanel != null)
            setContentView(pagePanel.getAsView());
    }

}
