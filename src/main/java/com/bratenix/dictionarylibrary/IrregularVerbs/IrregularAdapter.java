/*
 * Shows a list of irregular verbs in a ListView and narrows it by prefix search. Each row is drawn
 * as a new IrregularVerbView. The constructor hands the given list to ArrayAdapter, which then
 * owns it as `items`, and keeps a clone as the full set. `filterItems` runs the inner filter
 * directly: `performFiltering` builds the matches and stores them in `mLastFilteredList`, then
 * `publishResults` swaps them into the adapter. `unFilterItems` copies the clone back in.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class IrregularAdapter extends ArrayAdapter<IrregularVerb> {
    private final Context mContext;
    private final ArrayList<IrregularVerb> items;
    /**
     * Shallow copy taken before any filtering, so it still holds every verb after `clear()`
     * empties `items`.
     */
    private final ArrayList<IrregularVerb> mIrregularVerbs;

    private String mLastFilterText;
    private ArrayList<IrregularVerb> mLastFilteredList;
    private final IrregularVerbsFilter mFilter = new IrregularVerbsFilter();

    public IrregularAdapter(Context context, ArrayList<IrregularVerb> irregularVerbs) {
        super(context,android.R.layout.list_content, irregularVerbs);
        items=irregularVerbs;
        mIrregularVerbs=(ArrayList<IrregularVerb>)irregularVerbs.clone();
        mContext=context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Builds a fresh view on every call and ignores `convertView`.
        return new IrregularVerbView(mContext, items.get(position));
    }

    public void filterItems(CharSequence filterText) {
        // Null text or text shorter than two characters leaves the list as it is: "g" does
        // nothing, while "go" filters.
        if (filterText != null && filterText.length()>=2) {
            // Both filter steps run on the calling thread instead of going through
            // `Filter.filter`, so the list has changed before this method returns.
            mFilter.publishResults(filterText, mFilter.performFiltering(filterText));
        }

    }
    public void unFilterItems(){
        clear();
        // `clear` and `addAll` change `items` itself, because ArrayAdapter keeps the list passed
        // to `super`.
        addAll(mIrregularVerbs);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class IrregularVerbsFilter extends Filter {

        @Override
        protected FilterResults performFiltering(final CharSequence charSequence) {
            // `publishResults` reads `mLastFilteredList`, so this step must run first.
            mLastFilteredList = getFilteredItems(charSequence.toString());
            final FilterResults result = new FilterResults();
            result.values = mLastFilteredList;
            result.count = mLastFilteredList.size();
            return result;
        }

        private ArrayList<IrregularVerb> getFilteredItems(String filterText) {
            ArrayList<IrregularVerb> filteredVerbs = new ArrayList<>();
            // When the new text extends the previous one (for example "goe" after "go"), every
            // match must already be in the narrowed `items`, so only that list is scanned.
            // Otherwise the full copy is searched. Matching is a case-sensitive prefix test on any
            // of the six fields.
            if(mLastFilterText !=null && !mLastFilterText.isEmpty() && filterText.startsWith(mLastFilterText)) {
                for (int i = 0; i < items.size(); i++) {
                    IrregularVerb verb = items.get(i);
                    if (verb.getBaseForm().startsWith(filterText) ||
                            verb.getMeaning().startsWith(filterText) ||
                            verb.getPastParticiple().startsWith(filterText) ||
                            verb.getPastSimple().startsWith(filterText)||
                            verb.getPresentParticiple().startsWith(filterText)||
                            verb.getRdPersonSingular().startsWith(filterText)) {
                        filteredVerbs.add(verb);
                    }
                }
            }
            else{
                for (int i = 0; i < mIrregularVerbs.size(); i++) {
                    IrregularVerb verb = mIrregularVerbs.get(i);
                    if (verb.getBaseForm().startsWith(filterText) ||
                            verb.getMeaning().startsWith(filterText) ||
                            verb.getPastParticiple().startsWith(filterText) ||
                            verb.getPastSimple().startsWith(filterText)||
                            verb.getPresentParticiple().startsWith(filterText)||
                            verb.getRdPersonSingular().startsWith(filterText)) {
                        filteredVerbs.add(verb);
                    }
                }
            }

            // Kept for the next call's narrowing test; `unFilterItems` does not reset it.
            mLastFilterText=filterText;
            return filteredVerbs;
        }

        @Override
        protected void publishResults(final CharSequence constraint, final FilterResults results) {
            clear();
            if (results.count > 0) {
                addAll(mLastFilteredList);
            } else {
                // When nothing matches, the list stays empty and observers are told the data is
                // invalid.
                notifyDataSetInvalidated();
            }
        }
    }

}
