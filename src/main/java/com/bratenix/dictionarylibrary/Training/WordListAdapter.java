/*
 * Adapts a list of training items to a ListView, builds a fresh TrainingItemView for each row and
 * filters the items by word prefix. A copy of the starting list is kept as the full set. The list
 * shared with the ArrayAdapter base is emptied and refilled as filters are applied or removed.
 * Filtering runs on the caller's thread, because filterItems calls the filter's methods directly
 * instead of going through Filter.filter.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class WordListAdapter extends ArrayAdapter<TrainingItem>
{
    /**
     * The same list object is given to the superclass, so clear() and addAll() change it, and it
     * holds what is currently shown.
     */
    private final ArrayList<TrainingItem> items;
    /**
     * Shallow copy taken at construction; it is only read afterwards and restores the full list in
     * unFilterItems.
     */
    private final ArrayList<TrainingItem> mAllItems;
    private ArrayList<TrainingItem> mLastFilteredList;
    private final WordListFilter mFilter = new WordListFilter();
    private final Context mContext;
    /**
     * Text of the previous filter, used to decide whether the next one can narrow the current
     * list.
     */
    private String mLastFilterText;

    public WordListAdapter(Context context, ArrayList<TrainingItem> items)
    {
        super(context, android.R.layout.list_content, items);
        this.items = items;
        mAllItems = (ArrayList<TrainingItem>) items.clone();
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A new row view is created on every call; convertView is not reused.
        TrainingItemView trainingItemView = new TrainingItemView(mContext);
        trainingItemView.setTrainingItem(this.items.get(position));
        return trainingItemView;
    }

    public void filterItems(CharSequence filterText)
    {
        // Texts shorter than two characters are ignored, leaving the list as it was.
        if (filterText != null && filterText.length() >= 2)
        {
            mFilter.publishResults(filterText, mFilter.performFiltering(filterText));
        }
    }

    public void unFilterItems()
    {
        // Puts back every original item, but mLastFilterText is kept. A later filter that extends
        // it then narrows this full list, which gives the same result as a full scan.
        clear();
        addAll(mAllItems);
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }

    private class WordListFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence filterText)
        {
            FilterResults results;

            // A null text yields null results, which publishResults treats as no match.
            if (filterText == null)
            {
                results = null;
            }
            else
            {
                mLastFilteredList = getFilteredItems(filterText.toString());
                results = new FilterResults();
                results.values = mLastFilteredList;
                results.count = mLastFilteredList.size();
            }

            return results;
        }

        private ArrayList<TrainingItem> getFilteredItems(String filterText)
        {
            ArrayList<TrainingItem> filteredItems = new ArrayList<>();

            // When the text only extends the previous one, narrow the current list instead of all items
            if (mLastFilterText != null && !mLastFilterText.isEmpty() && filterText.startsWith(mLastFilterText))
            {
                // Example: after "ca", typing "cat" scans only the rows that matched "ca", while
                // "cu" fails the prefix test and rescans all items. Matching is case-sensitive and
                // tests both words.
                for (int i = 0; i < items.size(); i++)
                {
                    TrainingItem trainingItem = items.get(i);
                    if (trainingItem.getWord1().startsWith(filterText) || trainingItem.getWord2().startsWith(filterText))
                    {
                        filteredItems.add(trainingItem);
                    }
                }
            }
            else
            {
                for (int i = 0; i < mAllItems.size(); i++)
                {
                    TrainingItem trainingItem = mAllItems.get(i);
                    if (trainingItem.getWord1().startsWith(filterText) || trainingItem.getWord2().startsWith(filterText))
                    {
                        filteredItems.add(trainingItem);
                    }
                }
            }

            // Recorded even when nothing matched; narrowing an empty list still gives the correct
            // empty result.
            mLastFilterText = filterText;
            return filteredItems;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults)
        {
            // Empties the shown list first, so a filter with no matches leaves it empty.
            clear();

            if (filterResults != null && filterResults.count > 0)
            {
                // Adds the list stored by performFiltering, which is the same object placed in
                // filterResults.values.
                addAll(mLastFilteredList);
            }
            else
            {
                // With no matches the list stays empty and the view is told its data is invalid.
                notifyDataSetInvalidated();
            }
        }
    }
}
