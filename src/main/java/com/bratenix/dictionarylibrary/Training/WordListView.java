/*
 * List view that keeps the current category and passes filter requests on to its WordListAdapter.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class WordListView extends ListView
{
    private final Context mContext;
    private int mCategory = -1;

    public WordListView(Context context)
    {
        super(context);
        mContext = context;
    }

    /**
     * A null list leaves both the adapter and the category unchanged; otherwise a new adapter
     * replaces the old one, which drops any filter.
     */
    public void setTrainingItems(ArrayList<TrainingItem> trainingItems, int category)
    {
        if (trainingItems != null)
        {
            setAdapter(new WordListAdapter(mContext, trainingItems));
            mCategory = category;
        }
    }

    public int getCategory()
    {
        return mCategory;
    }

    /**
     * Does nothing until an adapter has been set; the cast relies on setTrainingItems installing
     * only WordListAdapter instances.
     */
    public void filterList(String filterText)
    {
        if(getAdapter() != null)
        {
            WordListAdapter adapter = (WordListAdapter) getAdapter();
            adapter.filterItems(filterText);
        }
    }

    public void unFilterList()
    {
        if(getAdapter() != null)
        {
            WordListAdapter adapter = (WordListAdapter) getAdapter();
            adapter.unFilterItems();
        }
    }
}
