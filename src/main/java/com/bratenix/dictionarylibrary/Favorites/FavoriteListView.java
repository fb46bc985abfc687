/*
 * A ListView of Favorite items that builds a new adapter each time a list is assigned and, in
 * multiple-choice mode, reports which Favorites are checked.
 */
package com.bratenix.dictionarylibrary.Favorites;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

@SuppressLint("ViewConstructor")
class FavoriteListView extends ListView {

    public ArrayList<Favorite> getFavorites() {
        return mFavorites;
    }
    public void setFavorites(ArrayList<Favorite> favorites) {
        mFavorites = favorites;
        onFavoritesChanged();
    }
    private ArrayList<Favorite> mFavorites;

    public void setLanguage(Language language){
        mLanguage =language;
    }
    public Language getLanguage(){
        return mLanguage;
    }
    private Language mLanguage;

    private final Context mContext;
    public FavoriteListView(Context context) {
        super(context);
        mContext=context;
    }



    /**
     * A null list leaves the current adapter in place; any other list gets a fresh
     * FavoritesAdapter.
     */
    private void onFavoritesChanged(){
        if(mFavorites !=null) {
            setAdapter(new FavoritesAdapter(mContext, mFavorites));
        }
    }
    public ArrayList<Favorite> getSelectedItems(){
        SparseBooleanArray checkedItems = this.getCheckedItemPositions();
        // Returns null rather than an empty list when nothing is checked.
        if(checkedItems==null || checkedItems.size()==0)
            return null;
        else{
            ArrayList<Favorite> favorites = new ArrayList<>();
            FavoritesAdapter adapter = (FavoritesAdapter) this.getAdapter();
            // The sparse array can keep positions whose value is false after an item is unchecked,
            // so only true entries are collected, looked up by their list position.
            for(int i=0;i<checkedItems.size();i++){
                if(checkedItems.valueAt(i)){
                    favorites.add((Favorite) adapter.getItem(checkedItems.keyAt(i)));
                }
            }
            return favorites;
        }
    }

}
