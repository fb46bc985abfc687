/*
 * Shows a page listing phrasal verbs, with a search button and a tap-to-look-up action. The list
 * is read from an asset file the first time the content panel is attached and handed to a
 * PhrasalListView. The app-bar search button toggles a lazily created SearchBox whose searches
 * filter the list; opening it pushes the list below the box, and closing it restores the margin
 * and the full list. Tapping a row looks its word up in the dictionary database for the English
 * and other language and shows the result in a reused ResultDialog.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Common.SearchBox;
import com.bratenix.dictionarylibrary.Controls.OnSearchListener;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.DialogPanelBase;
import com.bratenix.eflatoolkit.dialog.OnDialogStatuChangedListener;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class PhrasalPagePanel extends PagePanel
{

    /**
     * Application context, used to build views, open assets and query the database.
     */
    private final Context mContext;
    private SearchBox mSearchBox;
    private ResultDialog mResultDialog;
    private Language mEngLang;
    private Language mOtherLang;
    private final PhrasalListView mListView;

    /**
     * The language with code "en" becomes the English side. If neither is "en", lang2 is treated as
     * English.
     */
    private void setLanguages(Language lang1, Language lang2)
    {
        if (lang1.getCode().equals("en"))
        {
            mEngLang = lang1;
            mOtherLang = lang2;
        }
        else
        {
            mEngLang = lang2;
            mOtherLang = lang1;
        }
    }

    public PhrasalPagePanel(Activity parent, String panelName, Language lang1, Language lang2)
    {
        super(parent, panelName);

        mContext = parent.getApplicationContext();

        // The value 15 passed through PixelHelper gives the list's left and right margins.
        int margin = PixelHelper.getPixels(mContext, 15);
        // ListView >>
        RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        listViewParams.setMargins(margin, 0, margin, 0);

        mListView = new PhrasalListView(mContext);
        mListView.setLayoutParams(listViewParams);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Reads the row from the adapter rather than the loaded list, so the position maps
                // to the filtered rows actually shown.
                PhrasalVerb phr = (PhrasalVerb) mListView.getAdapter().getItem(position);
                onItemClicked(phr);
            }
        });


        getContentPanel().addView(mListView);

        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener()
        {
            @Override
            public void onClick(final IApplicationBarItem barItem, String tag)
            {
                if (tag.equals("search"))
                {
                    // The search box and its listeners are made once, on the first search click,
                    // and reused afterwards.
                    if (mSearchBox == null)
                    {
                        mSearchBox = new SearchBox(mContext);
                        mSearchBox.setOnSearchListener(new OnSearchListener()
                        {
                            @Override
                            public void onSearch(SearchBox searchBox, String searchText, SearchBox.SearchType searchType)
                            {
                                mListView.filterList(searchText);
                            }
                        });
                        mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener()
                        {
                            @Override
                            public void changed(DialogPanelBase dialogPanelBase, boolean isOpened)
                            {
                                if (isOpened)
                                {
                                    // The box's measured height becomes the list's top margin so
                                    // the box does not cover the first rows.
                                    barItem.setSymbol(Symbols.CancelSharp);
                                    ((RelativeLayout.LayoutParams) mListView.getLayoutParams()).topMargin = mSearchBox.getMeasuredHeight();
                                }
                                else
                                {
                                    barItem.setSymbol(Symbols.Search);
                                    ((RelativeLayout.LayoutParams) mListView.getLayoutParams()).topMargin = 0;
                                    // Closing the box resets the margin and brings back every verb
                                    // that the search had removed.
                                    mListView.unFilterList();
                                }
                            }
                        });
                    }

                    // Each click toggles the box: hide it when open, otherwise show it inside the
                    // content panel.
                    if (mSearchBox.isOpened())
                    {
                        mSearchBox.hide();
                    }
                    else
                    {
                        mSearchBox.show(getContentPanel());
                    }
                }
            }
        });
        getContentPanel().addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override
            public void onViewAttachedToWindow(View view)
            {
                // Loading happens only while the list is unset; because a failed read returns
                // null, the next attach tries again.
                if (mListView.getPhrasalVerbs() == null)
                {
                    mListView.setPhrasalVerbs(readPhrasalVerbs());
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view)
            {
            }
        });

        setLanguages(lang1, lang2);


        loadInterstitialAd();
    }

    private void onItemClicked(PhrasalVerb phrasalVerb)
    {

        // A lookup needs both languages and a verb; otherwise the click is ignored.
        if (mEngLang != null && mOtherLang != null && phrasalVerb != null)
        {
            WordContent wc = DatabaseHelper.getWordContent(mContext,
                    phrasalVerb.getWord(), mEngLang, mOtherLang);


            // A null result from the database shows no dialog.
            if (wc != null)
            {
                // Sets the word types to their native-language forms before the result is shown.
                wc.setNativeWordTypes();
                // The dialog is created on first use and reused for later clicks.
                if (mResultDialog == null)
                {
                    mResultDialog = new ResultDialog(mActivity);
                }
                mResultDialog.setResult(wc);
                mResultDialog.show(getContentPanel());


            }
        }
    }

    private ArrayList<PhrasalVerb> readPhrasalVerbs()
    {

        ArrayList<PhrasalVerb> phrasalVerbs = new ArrayList<>();


        try
        {


            // Asset path of the phrasal verb data, one entry per line.
            InputStream inputStr = mContext.getAssets().open("Database/phve.mer");
            InputStreamReader streamReader = new InputStreamReader(inputStr);
            BufferedReader bufferedReader = new BufferedReader(streamReader);


            String line;
            while ((line = bufferedReader.readLine()) != null)
            {
                // Blank lines are skipped; every other line is parsed into a PhrasalVerb.
                if (!line.isEmpty())
                {
                    PhrasalVerb ph = new PhrasalVerb(line);
                    phrasalVerbs.add(ph);
                }
            }
            bufferedReader.close();

        }
        catch (Exception exception)
        {
            // Any failure while opening, reading or parsing discards the partial list and returns
            // null, which setPhrasalVerbs treats as no data.
            phrasalVerbs = null;
        }

        return phrasalVerbs;
    }

}
