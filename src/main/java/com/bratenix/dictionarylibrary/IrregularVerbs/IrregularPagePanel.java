/*
 * A page that lists every irregular verb from the database and opens a search box from an app bar
 * button. The constructor adds the list with side margins, registers a button tagged "search",
 * loads the verbs through DatabaseHelper and then loads an interstitial ad. The search box is
 * created on the first click. Its search events filter the list. When it opens or closes, it swaps
 * the button symbol, moves the list below or back up, and on closing restores the full list.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Common.SearchBox;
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

public class IrregularPagePanel extends PagePanel {
    private final Context mContext;
    private SearchBox mSearchBox;
    private final IrregularListView listView;
    public IrregularPagePanel(Activity owner, String ownerActivityName) {
        super(owner, ownerActivityName);
        mContext=owner.getApplicationContext();
        // 13 dp converted to pixels for the list's left and right margins.
        int pixels13Dpi = PixelHelper.getPixels(mContext,13f);
        RelativeLayout.LayoutParams listViewParams =new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        listViewParams.setMargins(pixels13Dpi,0,pixels13Dpi,0);
        listView  = new IrregularListView(mContext);
        listView.setLayoutParams(listViewParams);
        getContentPanel().addView(listView);

        // The "search" tag given here is the value the click listener compares against.
        getApplicationBar().addButton(Symbols.Search, LocalizingHelper.getNativeString(mContext, "search"), "search");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem barItem, String barItemTag) {
                if (barItemTag.equals("search")) {
                    onSearchButtonClicked(barItem);
                }
            }
        });
        // Loaded after the list view exists; `setIrregularVerbs` creates the adapter.
        listView.setIrregularVerbs(DatabaseHelper.getIrregularVerbs(mContext));

        loadInterstitialAd();
    }
    private void onSearchButtonClicked(final IApplicationBarItem barItem){
        // Built once and reused, so its listeners are registered only on the first click.
        if(mSearchBox==null){
            mSearchBox = new SearchBox(mContext);
            mSearchBox.setOnSearchListener(new OnSearchListener() {
                @Override
                public void onSearch(SearchBox searchBox, String query, SearchBox.SearchType searchType) {
                    listView.filterList(query);
                }
            });
            mSearchBox.setOnDialogStatuChangedListener(new OnDialogStatuChangedListener() {
                @Override
                public void changed(DialogPanelBase dialogPanelBase, boolean isOpened) {
                    if(isOpened){
                        barItem.setSymbol(Symbols.CancelSharp);
                        ((RelativeLayout.LayoutParams) listView.getLayoutParams()).topMargin=mSearchBox.getMeasuredHeight();
                    }
                    else{
                        barItem.setSymbol(Symbols.Search);
                        ((RelativeLayout.LayoutParams) listView.getLayoutParams()).topMargin=0;
                        // Closing the box drops any filter and shows all verbs again.
                        listView.unFilterList();
                    }
                }
            });
        }
        // The same button toggles the box: it hides the box if open, otherwise shows it in the
        // content panel.
        if(mSearchBox.isOpened()){
            mSearchBox.hide();
        }
        else{
            mSearchBox.show(getContentPanel());
        }
    }
}
