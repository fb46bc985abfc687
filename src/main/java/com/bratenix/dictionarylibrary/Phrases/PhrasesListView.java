/*
 * List view for the phrases of one language. Each setPhrases call builds a new PhrasesAdapter over
 * the given list. Filtering and unfiltering are passed to that adapter and do nothing until one
 * exists.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.widget.ListView;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;

class PhrasesListView extends ListView {
    private final Context mContext;

    private ArrayList<Phrase> mPhrases;
    private Language mLanguage;

    public ArrayList<Phrase> getPhrases(){return mPhrases;}
    public void setPhrases(ArrayList<Phrase> phrases){
        mPhrases = phrases;
        onPhrasesChanged();
    }

    public void setLanguage(Language language){mLanguage = language;}
    public Language getLanguage(){return mLanguage;}

    public PhrasesListView(Context context){
        super(context);
        mContext = context;
    }

    private void onPhrasesChanged(){
        // A null list leaves any current adapter in place.
        if(mPhrases != null){
            setAdapter(new PhrasesAdapter(mContext, mPhrases));
        }
    }

    public void filterList(String filterText){
        if(getAdapter() != null){
            // The cast holds because only a PhrasesAdapter is ever set here.
            PhrasesAdapter adapter = (PhrasesAdapter)getAdapter();
            adapter.filterItems(filterText);
        }
    }

    public void unFilterList(){
        if(getAdapter() != null){
            PhrasesAdapter adapter = (PhrasesAdapter)getAdapter();
            adapter.unFilterItems();
        }
    }
}
