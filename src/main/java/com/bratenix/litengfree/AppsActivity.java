package com.bratenix.litengfree;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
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
 * Hosts a single page panel, chosen by the "pageId" int extra, as a full-screen activity. It is
 * started from the main menu and from the home-screen widget.
 */
public class AppsActivity extends AppCompatActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Settings must be installed before any Settings getter is read below.
        Settings.install(getApplicationContext());
        // Portrait is locked only when the user has turned auto-rotate off. Otherwise the system
        // default orientation applies.
        if(!Settings.isAutoRotate())
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().getDecorView().setBackgroundColor(Settings.getBackColor());
        // The process may be recreated straight into this activity, for example from the widget,
        // without MainActivity ever running. In that case the shared StaticSources is built here,
        // and its constructor assigns itself to constant.
        if(StaticSources.constant == null) new StaticSources(getApplicationContext());
        // Panels read ad identifiers through this static field, so it must be set before any panel
        // is constructed.
        PagePanel.mAdsDataFace = StaticSources.constant;

        // Media playback is keyed to the culture of language1, not to the user's native language.
        MediaPlayerHelper.install(getApplicationContext(), StaticSources.constant.language1.getCulture());
        PagePanel pagePanel = null;
        // A missing extra defaults to 0. Like 19 and any other number without a case, that leaves
        // pagePanel null.
        int pageId = getIntent().getIntExtra("pageId", 0);
        // These ids must match the ones sent by MainMenu and by SearchAppWidget. The widget sends
        // 1, 2, 7 and 8.
        switch (pageId){
            case 1: pagePanel = new DictionaryPagePanel(this,
                    LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_dictionary),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case 2: pagePanel = new TranslatorPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_translator),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case 3: pagePanel = new FavoritesPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_favorites),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case 4: pagePanel = new PhrasesPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_phrases),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            case 5: pagePanel = new IrregularPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_irregular_verbs)); break;
            case 6: pagePanel = new PhrasalPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_phrasal_verbs),
                    StaticSources.constant.language1, StaticSources.constant.language2); break;
            // The flashcard, game and listening panels take fixed English titles instead of
            // localized ones.
            case 7: pagePanel = new FlashcardPagePanel(this, "Flashcard", StaticSources.constant.getNativeLang()); break;
            case 8: pagePanel = new TestPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_test),
                    StaticSources.constant.getNativeLang().getCode()); break;
            // Panels such as this one get no language argument at all.
            case 9: pagePanel = new DualGamePagePanel(this, "Dual game"); break;
            case 10: pagePanel = new MatchingPagePanel(this, "Matching game"); break;
            case 11: pagePanel = new WritingTestPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_writing_test),
                    StaticSources.constant.getForeignLang()); break;
            case 12: pagePanel = new MixedPagePanel(this, "Mixed Game", StaticSources.constant.getForeignLang().getCode()); break;
            case 13: pagePanel = new ToFPagePanel(this, "True or False"); break;
            case 14: pagePanel = new ListenTestPagePanel(this, "Listening Test", StaticSources.constant.getNativeLang(), StaticSources.constant.getForeignLang()); break;
            case 15: pagePanel = new ListenWritePagePanel(this, "Listening Writing", StaticSources.constant.getForeignLang()); break;
            case 16: pagePanel = new SpeakTestPagePanel(this, "Speaking Test", StaticSources.constant.getForeignLang()); break;
            case 17: pagePanel = new FallGamePagePanel(this, "Fall Game", StaticSources.constant.getNativeLang().getCode()); break;
            case 18: pagePanel = new GapFillingPagePanel(this, "Gap Filling", StaticSources.constant.getForeignLang()); break;
            case 20: pagePanel = new TestResultPagePanel(this, "Test Results"); break;
            case 21: pagePanel = new AddingPagePanel(this, "Adding", StaticSources.constant.language1, StaticSources.constant.language2); break;
            case 22: pagePanel = new WordListPagePanel(this, "Word List"); break;
            case 23: pagePanel = new SettingsPagePanel(this, LocalizingHelper.getNativeString(getApplicationContext(), R.string.title_activity_settings), StaticSources.constant); break;
            case 24: pagePanel = new HistoriesPagePanel(this, "Saved Translations"); break;
            case 25: pagePanel = new FindingPagePanel(this, "Finding Words", StaticSources.constant.getForeignLang().getCode()); break;
        }
        // When the id is unknown, no content view is set and the activity shows only the
        // background colour.
        if(pagePanel != null)
            setContentView(pagePanel.getAsView());
    }

}
