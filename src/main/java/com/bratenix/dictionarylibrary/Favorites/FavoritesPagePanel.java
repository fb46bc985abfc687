/*
 * A page that lists the saved favorites for the current from-language and lets the user open one
 * or delete several. The constructor places a language button above a list, wires the app-bar and
 * list clicks, then loads the list through setLanguages. A boolean selection flag switches the
 * list between two modes. In the first, a tap looks the word up and shows it in a ResultDialog; in
 * the second, multiple choice, the app bar swaps to delete and select-none buttons. Deleting and
 * changing the language direction both reload the list from FavoritesManager and leave selection
 * mode.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Controls.LanguagesButton;
import com.bratenix.dictionarylibrary.Controls.ResultDialog;
import com.bratenix.dictionarylibrary.Dictionary.DatabaseHelper;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.eflatoolkit.appBar.IApplicationBarItem;
import com.bratenix.eflatoolkit.appBar.OnAppBarItemClickListener;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.dialog.MessageDialog;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.panels.PagePanel;

public class FavoritesPagePanel extends PagePanel{

    // region [ Elements & Variables ]

    private final FavoriteListView favoriteListView;
    private final LanguagesButton langsButton;
    private ResultDialog mResultDialog;
    /**
     * Built once per page; since each FavoritesManager construction replaces the static instance,
     * the static helpers then use this one.
     */
    private final FavoritesManager mFavoritesManager;
    private final Context mContext;
    /**
     * True while the list is in multiple-choice mode; it is changed only by
     * onSelectionModeChanged.
     */
    private boolean mIsSelection=false;

    // endregion

    // region [ Constructor ]

    public FavoritesPagePanel(Activity activity, String pageName, Language fromLanguage, Language toLanguage) {
        super(activity,pageName);
        mContext=activity.getApplicationContext();

        mFavoritesManager=new FavoritesManager(mContext);

        // Language Selector
        // ----------------------------------------------------------------------------------------
        RelativeLayout.LayoutParams langsBtnParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        langsBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        langsBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        langsButton =new LanguagesButton(mContext);
        langsButton.setId(View.generateViewId());
        langsButton.setLayoutParams(langsBtnParams);
        langsButton.setDirectionChangedListener(langsBtnDirectionChanged);
        getContentPanel().addView(langsButton);

        // Content Panel
        // ----------------------------------------------------------------------------------------
        RelativeLayout.LayoutParams contentParams=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentParams.setMargins(16,6,16,8);
        // Placing the content below the button relies on the id generated for the button above.
        contentParams.addRule(RelativeLayout.BELOW,langsButton.getId());
        RelativeLayout contentPanel =new RelativeLayout(mContext);
        contentPanel.setLayoutParams(contentParams);
        getContentPanel().addView(contentPanel);

        // List View
        // ----------------------------------------------------------------------------------------
        favoriteListView=new FavoriteListView(mContext);
        // Hidden until setLanguages has set the language and loaded the items.
        favoriteListView.setVisibility(ListView.INVISIBLE);
        favoriteListView.setFocusable(true);
        contentPanel.addView(favoriteListView);

        // ApplicationBar
        // ----------------------------------------------------------------------------------------
        getApplicationBar().addButton(Symbols.Selection,LocalizingHelper.getNativeString(mContext,"selection"),"selection");
        getApplicationBar().setOnAppBarItemClickListener(new OnAppBarItemClickListener() {
            @Override
            public void onClick(IApplicationBarItem item, String tag) {
                // The tags match those passed to addButton: 'selection' toggles the mode and
                // 'delete' asks before removing the checked items.
                if(tag.equals("selection"))onSelectionButtonClicked(item);
                else if(tag.equals("delete"))onDeleteButtonClicked(item);
            }
        });

        // List Events
        // ----------------------------------------------------------------------------------------
        favoriteListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(mIsSelection){
                    // In selection mode a tap toggles the check, so only the delete button's
                    // enabled state is refreshed.
                    onSelectedItemsCountChanged(favoriteListView.getCheckedItemCount());
                }else {
                    Favorite favorite = (Favorite) favoriteListView.getAdapter().getItem(position);
                    showResult(favorite);
                }
            }
        });

        // Initialize
        // ----------------------------------------------------------------------------------------
        setLanguages(fromLanguage,toLanguage);

        // Interstitial Ad
        loadInterstitialAd();

    }
    // endregion

    // region [ Events ]

    private void showResult(Favorite favorite){
        if(favorite!=null){
            if (mResultDialog == null) mResultDialog=new ResultDialog(mActivity);
            // Tries a word lookup first and then a phrase lookup; if both return null, no dialog
            // is shown.
            WordContent wc= DatabaseHelper.getWordContent(mContext,favorite.getWord(),Language.getAsLanguage(favorite.getFromLanguage()),Language.getAsLanguage(favorite.getToLanguage()));
            if(wc!=null){
                wc.setNativeWordTypes();
                mResultDialog.setResult(wc);
                mResultDialog.show(getContentPanel());
            }else{
                wc= DatabaseHelper.getPhraseAsContent(mContext,favorite.getWord(),Language.getAsLanguage(favorite.getFromLanguage()),Language.getAsLanguage(favorite.getToLanguage()));
                if(wc!=null){
                    wc.setNativeWordTypes();
                    mResultDialog.setResult(wc);
                    mResultDialog.show(getContentPanel());
                }
            }
            // A favorite saved without a meaning gets one from the content that was found, and the
            // update writes it back to the database.
            if(favorite.getMeaning()==null && wc!=null) {
                favorite.setMeaning(Favorite.getCommonMeaning(wc));
                mFavoritesManager.update(favorite);
            }
        }

    }

    private void onSelectedItemsCountChanged(int selectedItemsCount){
        // Guards against a missing delete button, since outside selection mode the bar holds only
        // the selection button; delete is enabled only while at least one item is checked.
        IApplicationBarItem barItem= getApplicationBar().getItem("delete");
        if(barItem!=null)
            barItem.setEnabled(selectedItemsCount!=0);
    }

    private void onSelectionButtonClicked(IApplicationBarItem item) {
        changeSelectionMode();
    }
    private void onDeleteButtonClicked(final IApplicationBarItem item) {
        MessageDialog messageDialog = new MessageDialog(mContext);
        messageDialog.setTitle(LocalizingHelper.getNativeString(mContext,"favsClearMessage"));
        messageDialog.setMessage(LocalizingHelper.getNativeString(mContext,"areYouSure"));
        messageDialog.setOkButtonText(LocalizingHelper.getNativeString(mContext,"yes"));
        messageDialog.setCancelButtonText(LocalizingHelper.getNativeString(mContext,"no"));
        messageDialog.setOnResponseListeners(new MessageDialog.OnResponseListener() {
            @Override
            public void respose(MessageDialog sender, MessageDialog.ButtonMode button) {
                if (button == MessageDialog.ButtonMode.OK) {
                    // The list is reloaded from the database for the button's current
                    // from-language rather than edited in place.
                    mFavoritesManager.delete(favoriteListView.getSelectedItems());
                    favoriteListView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
                    changeSelectionMode(false);
                }

            }
        });
        messageDialog.show(getContentPanel());

    }

    private void changeSelectionMode(){
        onSelectionModeChanged(!mIsSelection);
    }
    private void changeSelectionMode(boolean value){
        onSelectionModeChanged(value);
    }

    private void onSelectionModeChanged(boolean value){

        // A call with the current value does nothing, so callers can force selection off without
        // checking first.
        if(mIsSelection!=value){
            mIsSelection=value;
            if(value){
                favoriteListView.clearChoices();
                favoriteListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
                getApplicationBar().clearBarButtons();
                getApplicationBar().addButton(Symbols.Delete,LocalizingHelper.getNativeString(mContext,"delete"),"delete");
                getApplicationBar().addButton(Symbols.SelectNone,LocalizingHelper.getNativeString(mContext,"selection"),"selection");
                // Delete starts disabled until onSelectedItemsCountChanged sees a checked item.
                getApplicationBar().getItem("delete").setEnabled(false);
            }else{
                favoriteListView.clearChoices();
                favoriteListView.setChoiceMode(ListView.CHOICE_MODE_NONE);
                getApplicationBar().clearBarButtons();
                getApplicationBar().addButton(Symbols.Selection,LocalizingHelper.getNativeString(mContext,"selection"),"selection");
            }
        }
    }
    // endregion

    // region [ Methods ]

    private void setLanguages(Language fromLang,Language toLang){
        langsButton.setLanguages(fromLang, toLang);

        favoriteListView.setLanguage(fromLang);
        favoriteListView.setVisibility(ListView.VISIBLE);

        // Favorites load only while the list has none; after that, direction changes reload
        // through the listener below.
        if(favoriteListView.getFavorites()==null)
            favoriteListView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
    }

    // endregion

    // region [ External Listeners ]

    // Listens when direction changes !
    private final LanguagesButton.LBDirectionChangedListener langsBtnDirectionChanged =new LanguagesButton.LBDirectionChangedListener() {
        @Override
        public void onChanged(Language fromLanguage, Language toLanguage) {
            // Leaves selection mode first, so the checks from the old list are cleared before it
            // is replaced.
            changeSelectionMode(false);
            // Reads the from-language back from the button rather than using the callback
            // argument.
            favoriteListView.setFavorites(mFavoritesManager.getFavs(langsButton.getFromLanguage().getCode()));
        }
    };

    // endregion

}
