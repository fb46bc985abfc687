/*
 * A page that lists phrases in one of two directions, chosen with a languages button at the top.
 * Two stacked list views, one per source language, share the space below the button, and only one
 * of them is visible. Each list loads its phrases from the database the first time it is shown.
 * The app bar toggles a search box that filters the visible list and restores it on close. Tapping
 * a phrase opens one shared PhraseDialog, going from the tapped list's language to the other
 * list's language.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class PhrasesPagePanel extends PagePanel{
    private final Context mContext;

    private final PhrasesListView listView1, listView2;
    private final LanguagesButton langsButton;
    private SearchBox mSearchBox;
    private PhraseDialog mPhraseDialog;

    /**
     * Sets the button, gives listView1 the source language and listView2 the target language, then
     * shows listView1 and loads its phrases if none are loaded yet.
     */
    private void setLanguages(Language fromLang, Language toLang){
        langsButton.setLanguages(fromLang, toLang);

        listView1.setLanguage(fromLang);
        listView2.setLanguage(toLang);

        listView2.setVisibility(View.INVISIBLE);
        listView1.setVisibility(View.VISIBLE);
        if(listView1.getPhrases() == null)
            listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));
    }

    public PhrasesPagePanel(Activity activity, String pageHeader, Language fromLanguage, Language toLanguage) {
        super(activity, pageHeader);

        mContext = activity.getApplicationContext();

        RelativeLayout.LayoutParams langsBtnParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        langsBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        langsBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        langsButton = new LanguagesButton(mContext);
        // The generated id lets the list panel be placed BELOW the button.
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(langsBtnParams);
        // The listener field is already set here, because field initializers run right after the
        // super call.
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);

        getContentPanel().addView(langsButton);

        // 13 dp converted to pixels, used as the list panel's side margins.
        int pixels13Dpi = PixelHelper.getPixels(mContext, 13);
        RelativeLayout.LayoutParams contentPanelparams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentPanelparams.addRule(RelativeLayout.BELOW, langsButton.getId());
        contentPanelparams.setMargins(pixels13Dpi,0,pixels13Dpi, 0);

        RelativeLayout listPanel = new RelativeLayout(mContext);
        listPanel.setLayoutParams(contentPanelparams);
        getContentPanel().addView(listPanel);

        listView1 = new PhrasesListView(mContext);
        // Both lists start hidden, and setLanguages at the end shows one of them.
        listView1.setVisibility(View.INVISIBLE);
        listView1.setOnItemClickListener(itemListener1);

        listView2 = new PhrasesListView(mContext);
        listView2.setVisibility(View.INVISIBLE);
        listView2.setOnItemClickListener(itemListener2);

        listPanel.addView(listView1);
        listPanel.addView(listView2);

        // These tag strings are the ones matched in the click handler and looked up with getItem
        // in onSearchBoxOpenChanged.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().addButton(Symbols.Refresh, LocalizingHelper.getNativeString(mContext, "changeDirection"), "changeDirection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem button, String tag) {
                if(tag.equals("search"))
                    onSearchButtonClicked(button);
                else if(tag.equals("changeDirection"))
                    langsButton.changeDirection();
            }
        });

        // Called last, once both list views and the button exist.
        setLanguages(fromLanguage, toLanguage);
        loadInterstitialAd();
    }

    // Buttons
    private void onSearchButtonClicked(IApplicationBarItem barItem){
        // The search box is created on the first click and reused after that; each click toggles
        // it open or closed.
        if(mSearchBox == null){
            mSearchBox = new SearchBox(mContext);
            mSearchBox.setOnSearchListener(searchListener);
            mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                @Override
                public void changed(DialogPanelBase sender, boolean isOpened) {
                    onSearchBoxOpenChanged(sender, isOpened);
                }
            });
        }

        if(mSearchBox.isOpened())
            mSearchBox.hide();
        else
            mSearchBox.show(getContentPanel());
    }

    private void onSearchBoxOpenChanged(DialogPanelBase sender, boolean isOpened){
        // The visible list is found by comparing the button's source language to listView1's
        // language by reference; when they differ, listView2 is used.
        PhrasesListView listView =(langsButton.getFromLanguage() == listView1.getLanguage()) ? listView1 : listView2;

        if(isOpened){
            // While the box is open the search button shows a cancel symbol; closing it restores
            // the search symbol and the full list.
            getApplicationBar().getItem("search").setSymbol(Symbols.CancelSharp);
        }else{
            getApplicationBar().getItem("search").setSymbol(Symbols.Search);
            listView.unFilterList();
        }
    }

    // Events
    private LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged = new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLang, Language toLang) {
            // This uses the same reference comparison as the search code. A list loads from the
            // database only when first shown, so later switches keep its phrases and any filter.
            if(fromLang == listView1.getLanguage()){
                listView2.setVisibility(View.INVISIBLE);
                listView1.setVisibility(View.VISIBLE);
                if(listView1.getPhrases() == null)
                    listView1.setPhrases(DatabaseHelper.getPhrases(mContext, listView1.getLanguage().getCode()));

            }else{
                listView1.setVisibility(View.INVISIBLE);
                listView2.setVisibility(View.VISIBLE);
                if(listView2.getPhrases() == null)
                    listView2.setPhrases(DatabaseHelper.getPhrases(mContext, listView2.getLanguage().getCode()));
            }
        }
    };

    private OnSearchListener searchListener = new OnSearchListener() {
        @Override
        public void onSearch(SearchBox sender, String searchText, SearchBox.SearchType searchType) {
            PhrasesListView listView = (langsButton.getFromLanguage() == listView1.getLanguage()) ?  listView1 : listView2;
            // Only the visible list is filtered, and the hidden one keeps what it had.
            listView.filterList(searchText);
        }
    };

    private AdapterView.OnItemClickListener itemListener1 = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position of -1 is ignored.
                if (position > -1) {
                    // The dialog is made on the first tap and then reused by both lists.
                    if (mPhraseDialog == null) {
                        mPhraseDialog = new PhraseDialog(mActivity);
                    }

                    // The item comes from the adapter, so after filtering the position refers to
                    // the filtered rows; listView1's language is the source and listView2's
                    // language is the target.
                    mPhraseDialog.setPhrase(
                            (Phrase)listView1.getAdapter().getItem(position),
                            listView1.getLanguage(),
                            listView2.getLanguage());
                    mPhraseDialog.show(getContentPanel());
                }
            }
    };

    private AdapterView.OnItemClickListener itemListener2 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position > -1) {
                if (mPhraseDialog == null) {
                    mPhraseDialog = new PhraseDialog(mActivity);
                }

                // The languages are reversed here: listView2's language is the source and
                // listView1's language is the target.
                mPhraseDialog.setPhrase(
                        (Phrase)listView2.getAdapter().getItem(position),
                        listView2.getLanguage(),
                        listView1.getLanguage());
                mPhraseDialog.show(getContentPanel());
            }
        }
    };
}
