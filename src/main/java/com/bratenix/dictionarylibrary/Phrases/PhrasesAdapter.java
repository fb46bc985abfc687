/*
 * Supplies PhraseItemView rows to a list and filters them by text. The list passed in is the
 * adapter's live backing list, which clear and addAll change. A copy taken at construction keeps
 * every phrase, so unFilterItems can restore the full list. filterItems calls performFiltering and
 * publishResults directly on the calling thread, rather than through Filter's background work.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasesAdapter extends ArrayAdapter<Phrase> {

    private final ArrayList<Phrase> items;
    private final ArrayList<Phrase> mPhrases;
    private final Context mContext;

    public PhrasesAdapter(Context context, ArrayList<Phrase> items) {
        super(context, android.R.layout.list_content, items);
        this.items = items;
        // This is a shallow copy: the Phrase objects are shared, and only the list is separate.
        this.mPhrases = (ArrayList<Phrase>)items.clone();
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is built for every position, and convertView is not reused.
        PhraseItemView piv = new PhraseItemView(mContext);
        piv.setPhrase(items.get(position));
        return piv;
    }

    public void filterItems(CharSequence constraint){
        // A text shorter than two characters leaves the list as it is.
        if(constraint != null && constraint.length() >= 2){
            mFilter.publishResults(constraint, mFilter.performFiltering(constraint));
        }
    }
    public void unFilterItems(){
        clear();
        addAll(mPhrases);
    }

    private final PhrasesFilter mFilter = new PhrasesFilter();
    @Override
    public Filter getFilter(){return mFilter;}
    private class PhrasesFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The result list is also kept in a field, which publishResults adds back to the
            // adapter.
            mLastFilteredList = getFilteredItems(constraint.toString());
            FilterResults result = new FilterResults();
            result.values = mLastFilteredList;
            result.count = mLastFilteredList.size();
            return result;
        }

        private String mLastFilterText;
        private ArrayList<Phrase> mLastFilteredList;
        private ArrayList<Phrase> getFilteredItems(String filterText){
            ArrayList<Phrase> filteredPhrases = new ArrayList<Phrase>();

            Phrase phrase;
            // Narrowed search: look only in the currently shown items
            if(mLastFilterText != null && !mLastFilterText.isEmpty() &&
                    filterText.startsWith(mLastFilterText)){

                // Example: "abc" typed after "ab" searches only the rows now shown, since anything
                // containing "abc" also contains "ab".
                for (int i = 0; i < items.size(); i++) {
                    phrase = items.get(i);

                    if(phrase.getSentence().contains(filterText)
                            || phrase.getMeaningsLine().contains(filterText)){
                        filteredPhrases.add(phrase);
                    }
                }

            }else{// Otherwise search in all items

                // Any other text, such as a shorter or a different one, is searched in the full
                // copy. Matching is case-sensitive and checks both the sentence and the meanings
                // line.
                for (int i = 0; i < mPhrases.size(); i++) {
                    phrase = mPhrases.get(i);

                    if(phrase.getSentence().contains(filterText)
                            || phrase.getMeaningsLine().contains(filterText)){
                        filteredPhrases.add(phrase);
                    }
                }
            }

            // The text is stored for the next call's narrowing check, even when nothing matched.
            mLastFilterText = filterText;
            return filteredPhrases;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            clear();
            if(results.count > 0){
                addAll(mLastFilteredList);
            }else{
                // With no matches the list stays empty and the adapter reports its data as
                // invalidated.
                notifyDataSetInvalidated();
            }
        }
    }
}
