/*
 * Holds the phrasal verbs for a list, wraps them in a PhrasalAdapter and passes filter and reset
 * requests on to that adapter.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class PhrasalListView extends ListView
{

    public ArrayList<PhrasalVerb> getPhrasalVerbs()
    {
        return mPhrasalVerbs;
    }

    public void setPhrasalVerbs(ArrayList<PhrasalVerb> arr)
    {
        mPhrasalVerbs = arr;
        // Each non-null list installs a new adapter over it; null keeps whatever adapter is
        // already set.
        onPhrasalVerbsChanged();
    }

    private ArrayList<PhrasalVerb> mPhrasalVerbs;

    private final Context mContext;

    public PhrasalListView(Context context)
    {
        super(context);

        mContext = context;

    }

    private void onPhrasalVerbsChanged()
    {
        if (mPhrasalVerbs != null)
        {
            PhrasalAdapter adapt = new PhrasalAdapter(mContext, mPhrasalVerbs);
            setAdapter(adapt);
        }
    }

    public void filterList(String s)
    {
        // Does nothing until an adapter exists; the cast expects the adapter installed by
        // onPhrasalVerbsChanged.
        if (getAdapter() != null)
        {
            PhrasalAdapter adapt = (PhrasalAdapter) getAdapter();
            adapt.filterItems(s);
        }
    }

    public void unFilterList()
    {
        if (getAdapter() != null)
        {
            PhrasalAdapter adapt = (PhrasalAdapter) getAdapter();
            adapt.unFilterItems();
        }
    }
}
