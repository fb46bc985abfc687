/*
 * A ListView that builds a new IrregularAdapter each time its verb list is set and passes filter
 * and unfilter calls on to that adapter.
 */
package com.bratenix.dictionarylibrary.IrregularVerbs;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;

class IrregularListView extends ListView {
    public ArrayList<IrregularVerb> getIrregularVerbs() {
        return mIrregularVerbs;
    }

    public void setIrregularVerbs(ArrayList<IrregularVerb> irregularVerbs) {
        mIrregularVerbs = irregularVerbs;
        onVerbsChanged();
    }

    private final Context mContext;
    private ArrayList<IrregularVerb> mIrregularVerbs;

    public IrregularListView(Context context) {
        super(context);
        mContext=context;
    }
    private void onVerbsChanged(){
        // A null list keeps whatever adapter was there before.
        if(mIrregularVerbs!=null){
            setAdapter(new IrregularAdapter(mContext,mIrregularVerbs));
        }
    }

    public void filterList(String filterText){
        if(getAdapter()!=null){
            // The cast expects the adapter to be the IrregularAdapter installed by
            // `onVerbsChanged`.
            IrregularAdapter ia = (IrregularAdapter) getAdapter();
            ia.filterItems(filterText);
        }
    }
    public void unFilterList(){
        if(getAdapter()!=null){
            IrregularAdapter ia = (IrregularAdapter) getAdapter();
            ia.unFilterItems();
        }
    }
}
