/*
 * Lays out views in a grid built from nested LinearLayouts: a vertical root holds one horizontal
 * LinearLayout per row, and each child's weight is its column span, so a row's width is split in
 * proportion to the spans. Rows are added by setRowCount, addRow and the add methods, but nothing
 * here removes a row, so removing views leaves empty rows in place. Positions are counted by child
 * order within rows. The first-fit addView judges a row's fullness by summed weights, while the
 * index-based addView judges it by child count. load and unload attach the root to a parent or
 * detach it, and the Viewable setters forward to the root.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.common.Viewable;

public class WrapPanel implements Viewable{

    private int mColumnCount = 1;
    private int mRowCount = 1;
    private int mRowHeight;

    private final Context mContext;
    private final LinearLayout mMainContent;
    /**
     * One LayoutParams object is shared by every row, each with weight 1, so rows split the root's
     * height evenly against a weight sum of mRowCount; changing this object changes all rows at
     * once.
     */
    private final LinearLayout.LayoutParams mLayoutParams;

    public WrapPanel(Context context){
        mContext = context;
        mMainContent = new LinearLayout(context);
        mMainContent.setOrientation(LinearLayout.VERTICAL);
        mMainContent.setWeightSum(mRowCount);

        mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mLayoutParams.weight = 1;

        // Creates the single first row to match the starting mRowCount of 1.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setWeightSum(mColumnCount);
        linearLayout.setLayoutParams(mLayoutParams);
        mMainContent.addView(linearLayout);
    }

    public int getColumnCount(){
        return mColumnCount;
    }
    /**
     * Only updates each row's weight sum; children already placed stay in their rows.
     */
    public void setColumnCount(int columnCount){
        mColumnCount = columnCount;

        for(int i = 0; i < mMainContent.getChildCount(); i++){
            ((LinearLayout)mMainContent.getChildAt(i)).setWeightSum(columnCount);
        }
    }

    public int getRowCount(){
        return mRowCount;
    }
    /**
     * Grows the grid to rowcount rows; a smaller count lowers the root's weight sum but removes no
     * rows.
     */
    public void setRowCount(int rowcount){
        mRowCount = rowcount;

        mMainContent.setWeightSum(rowcount);
        while(rowcount > mMainContent.getChildCount()){
            LinearLayout ll = new LinearLayout(mContext);
            ll.setWeightSum(mColumnCount);
            ll.setLayoutParams(mLayoutParams);
            mMainContent.addView(ll);
        }
    }

    public int getRowHeight(){
        return mRowHeight;
    }
    public void setRowHeight(int rowHeight){
        // The height is set on the shared row params, which every row uses, so one assignment
        // covers all rows.
        mRowHeight = rowHeight;
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            mLayoutParams.height = rowHeight;
        }
    }

    @Override
    public void load(ViewGroup parent) {
        // A view can have only one parent and adding it again would throw, so loading twice does
        // nothing.
        if(mMainContent.getParent() == null){
            parent.addView(mMainContent);
        }
    }

    @Override
    public void unload() {
        if(mMainContent.getParent() != null){
            ((ViewGroup)mMainContent.getParent()).removeView(mMainContent);
        }
    }

    @Override
    public View getAsView(){
        return mMainContent;
    }

    // Places the child in the first row that still has free column weight, adding a row if none has.
    public void addView(View child){
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            if(ll.getChildCount() == 0){
                addView(child, i, 0, 1);
                return;
            }
            else {
                // Free columns are found from the sum of span weights, e.g. spans 1 and 2 fill a
                // three-column row; the child is appended after the row's last child.
                float totalWeight = 0;
                for (int j = 0; j < ll.getChildCount(); j++) {
                    totalWeight += ((LinearLayout.LayoutParams) ll.getChildAt(j).getLayoutParams()).weight;
                }

                if(totalWeight < mColumnCount){
                    addView(child, i, ll.getChildCount(), 1);
                    return;
                }
            }
        }

        // No row had free weight, so a new last row receives the child.
        addRow();
        addView(child, mRowCount - 1, 0, 1);
    }
    /**
     * Inserts child at position column of the given row with weight columnSpan; a row index past
     * the end adds exactly one row, so row may be at most one past the last row.
     */
    public void addView(View child, int row, int column, int columnSpan){
        setChildParams(child, columnSpan);

        if(row > mMainContent.getChildCount() - 1){
            setRowCount(mRowCount + 1);
        }

        LinearLayout ll = (LinearLayout) mMainContent.getChildAt(row);
        ll.addView(child, column);

        // The row's weight sum is capped at mColumnCount: with 3 columns and one span-1 child the
        // sum is 1, so that child fills the row; once spans reach 3, each span-1 child takes a
        // third.
        float totalWeight = 0;
        for (int j = 0; j < ll.getChildCount(); j++) {
            totalWeight += ((LinearLayout.LayoutParams) ll.getChildAt(j).getLayoutParams()).weight;
        }

        if(totalWeight < mColumnCount){
            ll.setWeightSum(totalWeight);
        }
        else{
            ll.setWeightSum(mColumnCount);
        }
    }
    /**
     * Maps a flat index to a row and column by child count, e.g. with 3 columns index 7 goes to
     * row 2, column 1.
     */
    public void addView(View child, int index){
        int row = index / mColumnCount;
        int column = index % mColumnCount;

        addView(child, row, column, 1);

        // Push any overflowing child of a row to the start of the next row.
        for(int i = row; i < mMainContent.getChildCount(); i++){
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(i);
            // Fullness here is child count, not weight; a moved child can overflow the next row in
            // turn, which the next pass of the loop handles.
            if(ll.getChildCount() > mColumnCount){
                View overChild = ll.getChildAt(mColumnCount);
                ll.removeView(overChild);
                addView(overChild, i + 1, 0, 1);
            }
        }
    }
    public void addRow(){
        setRowCount(mRowCount + 1);
    }

    public int getChildCount(){
        int childCount = 0;
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            childCount += ((LinearLayout)mMainContent.getChildAt(i)).getChildCount();
        }

        return childCount;
    }
    /**
     * Walks the rows, subtracting each row's child count: with rows of 2 and 3 children, index 3
     * gives row 1, position 1. Returns null past the end.
     */
    public View getChildAt(int index){
        for(int i = 0; i <mMainContent.getChildCount(); i++){
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(i);
            if(index < ll.getChildCount()){
                return ll.getChildAt(index);
            }
            else{
                index -= ll.getChildCount();
            }
        }

        return null;
    }
    /**
     * Returns null for a row or column past the end.
     */
    public View getChildAt(int row, int column){
        if(row > mMainContent.getChildCount() - 1){
            return null;
        }
        else{
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(row);
            if(column > ll.getChildCount() - 1){
                return null;
            }
            else{
                return ll.getChildAt(column);
            }
        }
    }

    /**
     * The flat index matches getChildAt(int): the counts of earlier rows plus the position in the
     * found row, or -1 if absent.
     */
    public int indexOfChild(View view){
        int i = -1;
        int index = 0;
        for(int row = 0; row < mMainContent.getChildCount(); row++){
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(row);
            if(ll.indexOfChild(view) != -1){
                index += ll.indexOfChild(view);
                i = index;
                break;
            }
            else{
                index += ll.getChildCount();
            }
        }

        return i;
    }
    public int rowIndexOfChild(View view){
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            if(((LinearLayout)mMainContent.getChildAt(i)).indexOfChild(view) != -1){
                return i;
            }
        }

        return -1;
    }
    public int columnIndexOfChild(View view){
        int i = -1;
        for(int row = 0; row < mMainContent.getChildCount(); row++){
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(row);
            if(ll.indexOfChild(view) != -1){
                i = ll.indexOfChild(view);
                break;
            }
        }

        return i;
    }

    /**
     * Empties every row but keeps the rows themselves.
     */
    public void removeAllViews(){
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            ((LinearLayout)mMainContent.getChildAt(i)).removeAllViews();
        }
    }
    /**
     * After the view is removed, each later row gives up its first child, which is re-added by
     * first-fit addView and so lands in the first row with free weight, shifting children toward
     * the start.
     */
    public void removeView(View view){
        boolean removed = false;
        for(int i = 0; i < mMainContent.getChildCount(); i++){
            LinearLayout ll = (LinearLayout)mMainContent.getChildAt(i);
            if(removed){
                if(ll.getChildCount() > 0){
                    View v = ll.getChildAt(0);
                    ll.removeViewAt(0);
                    addView(v);
                }
            }
            else{
                if(ll.indexOfChild(view) != -1){
                    ll.removeView(view);
                    removed = true;
                }
            }
        }
    }

    /**
     * A child without LinearLayout params gets MATCH_PARENT params with 3-pixel margins; existing
     * LinearLayout params keep their size and margins and only take the new weight.
     */
    private void setChildParams(View child, int columnSpan){
        if(child.getLayoutParams() == null || !(child.getLayoutParams() instanceof LinearLayout.LayoutParams)){
            LinearLayout.LayoutParams childParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
            );
            childParams.weight = columnSpan;
            childParams.setMargins(3, 3, 3, 3);
            child.setLayoutParams(childParams);
        }
        else{
            ((LinearLayout.LayoutParams)child.getLayoutParams()).weight = columnSpan;
        }
    }

    /**
     * These forward to the root layout, so id, visibility, params and the enabled state apply to
     * the whole grid.
     */
    @Override
    public void setEnabled(boolean enabled){
        mMainContent.setEnabled(enabled);
    }

    @Override
    public int getId(){
        return  mMainContent.getId();
    }
    @Override
    public void setId(int id){
        mMainContent.setId(id);
    }
    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params){
        mMainContent.setLayoutParams(params);
    }
    @Override
    public void setVisibility(int visibility){
        mMainContent.setVisibility(visibility);
    }

}
