/*
 * Backs the phrasal-verb list with an ArrayAdapter whose shown rows can be narrowed by prefix
 * search and restored. The given list is the live list that ArrayAdapter's clear and addAll
 * rewrite, while a clone taken in the constructor keeps the full set. filterItems runs the inner
 * filter synchronously: performFiltering computes matches and publishResults swaps them in,
 * sharing the last text and result through two fields.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;

class PhrasalAdapter extends ArrayAdapter<PhrasalVerb>
{

    private final Context mContext;
    /**
     * Same list object handed to the superclass, so it reflects the displayed rows after each
     * clear and addAll.
     */
    private final ArrayList<PhrasalVerb> items;

    private String mLastFilterText;
    private ArrayList<PhrasalVerb> mLastFilteredList;

    /**
     * Full snapshot taken at construction; unFilterItems and searches that cannot narrow start
     * from it.
     */
    private final ArrayList<PhrasalVerb> mPhrasalVerbs;
    private final PhrasalFilter mFilter = new PhrasalFilter();

    public PhrasalAdapter(Context context, ArrayList<PhrasalVerb> objects)
    {
        super(context, android.R.layout.simple_list_item_1, objects);
        mContext = context;
        items = objects;
        mPhrasalVerbs = (ArrayList<PhrasalVerb>) objects.clone();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A fresh item view is built for every call; convertView is not reused.
        PhrasalItemView piv = new PhrasalItemView(mContext);
        piv.setPhrasalVerb(items.get(position));
        return piv;
    }

    public void filterItems(CharSequence s)
    {
        // Texts under two characters are ignored and leave the current rows unchanged.
        if (s != null && s.length() >= 2)
        {
            mFilter.publishResults(s, mFilter.performFiltering(s));
        }
    }

    public void unFilterItems()
    {
        clear();
        addAll(mPhrasalVerbs);
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }

    private class PhrasalFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence cSequence)
        {

            mLastFilteredList = getFilteredItems(cSequence.toString());
            FilterResults results = new FilterResults();
            results.values = mLastFilteredList;
            results.count = mLastFilteredList.size();

            return results;
        }

        // Narrows the current items when the text extends the previous filter, otherwise searches the full list.
        private ArrayList<PhrasalVerb> getFilteredItems(String s)
        {


            ArrayList<PhrasalVerb> filteredPhrases = new ArrayList<>();

            // Example: after "lo", the text "loo" starts with it, so only the rows currently shown
            // are scanned; after "loo", the text "la" does not, so the full snapshot is searched.
            if (mLastFilterText == null || mLastFilterText.isEmpty() ||
                    !s.startsWith(mLastFilterText))
            {
                for (int i = 0; i < mPhrasalVerbs.size(); i++)
                {
                    // Case-sensitive prefix match against either the word or its meaning.
                    if (mPhrasalVerbs.get(i).getWord().startsWith(s)
                            || mPhrasalVerbs.get(i).getMeaning().startsWith(s))
                    {
                        filteredPhrases.add(mPhrasalVerbs.get(i));
                    }
                }
            }
            else
            {
                for (int i = 0; i < items.size(); i++)
                {
                    if (items.get(i).getWord().startsWith(s)
                            || items.get(i).getMeaning().startsWith(s))
                    {
                        filteredPhrases.add(items.get(i));
                    }
                }
            }

            mLastFilterText = s;

            return filteredPhrases;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults results)
        {

            clear();
            if (results.count > 0)
            {
                // Adds the stored list, which is the same object placed in results.values.
                addAll(mLastFilteredList);
            }
            else
            {
                // With no matches the rows stay empty and the view is told the data is invalid.
                notifyDataSetInvalidated();
            }
        }
    }

}
