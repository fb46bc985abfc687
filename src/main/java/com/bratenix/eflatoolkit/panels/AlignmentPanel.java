/*
 * Arranges views in rows inside a vertical LinearLayout and exposes them through one flat index
 * that runs row by row. Each row is a LinearLayout with the default horizontal orientation. Views
 * are appended to the last row and addRow starts a new one, so the caller decides where rows
 * break. The count, lookup, insert and index methods all walk the rows in order, subtracting each
 * row's child count to turn a flat index into a row and a position.
 */
package com.bratenix.eflatoolkit.panels;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenix.eflatoolkit.common.Viewable;

public class AlignmentPanel implements Viewable {

    private final Context mContext;
    /**
     * Outer vertical layout whose direct children are only the row layouts; every method below
     * casts each child to LinearLayout.
     */
    private final LinearLayout mMainContent;

    public AlignmentPanel(Context context) {
        mContext = context;
        mMainContent = new LinearLayout(context);
        mMainContent.setOrientation(LinearLayout.VERTICAL);
        // Creates the first row so addView has a last row to append to right after construction.
        addRow();
    }

    @Override
    public void load(ViewGroup parent) {
        // The parent check stops a second load from adding the view again, which ViewGroup.addView
        // rejects while the view still has a parent.
        if (mMainContent.getParent() == null) {
            parent.addView(mMainContent);
        }
    }

    @Override
    public void unload() {
        if (mMainContent.getParent() != null) {
            ((ViewGroup) mMainContent.getParent()).removeView(mMainContent);
        }
    }

    @Override
    public View getAsView() {
        return mMainContent;
    }

    public void addView(View child) {
        // Appends to the last row only; earlier rows keep their size unless views are removed.
        LinearLayout ll = (LinearLayout) mMainContent.getChildAt(mMainContent.getChildCount() - 1);
        ll.addView(child);
    }

    public void addView(View child, int index) {
        // An index at or past the total count appends to the last row rather than failing.
        if (index >= this.getChildCount()) {
            this.addView(child);
        } else {
            int totalChild = 0;
            for (int i = 0; i < mMainContent.getChildCount(); i++) {
                LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
                // Example: rows holding 2 and 3 views, index 3. Row 0 fails the test (3 < 0+2 is
                // false), so totalChild becomes 2. Row 1 passes (3 < 2+3), and the view goes in at
                // position 1 of that row.
                if (index >= (totalChild + ll.getChildCount())) {
                    totalChild += ll.getChildCount();
                } else {
                    index = index - totalChild;
                    ll.addView(child, index);
                    break;
                }
            }
        }

    }

    public void addRow() {
        // Rows wrap their content in both directions, so each row is only as wide as its views.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout ll = new LinearLayout(mContext);
        ll.setLayoutParams(lp);
        mMainContent.addView(ll);
    }


    public int getChildCount() {
        int childCount = 0;
        for (int i = 0; i < mMainContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            childCount += ll.getChildCount();
        }
        return childCount;
    }

    public View getChildAt(int index) {
        for (int i = 0; i < mMainContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            // Same walk as the insert: with rows of 2 and 3 views, index 4 drops to 2 after row 0
            // and returns the third view of row 1; an index past the end returns null.
            if (index < ll.getChildCount()) {
                return ll.getChildAt(index);
            } else {
                index -= ll.getChildCount();
            }
        }

        return null;
    }

    public int indexOfChild(View view) {
        int index = 0;
        for (int i = 0; i < mMainContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            // Returns the view's position within its row plus the sizes of all earlier rows, or -1
            // if no row holds it.
            if (ll.indexOfChild(view) != -1) {
                index += ll.indexOfChild(view);
                return index;
            } else {
                index += ll.getChildCount();
            }
        }

        return -1;
    }

    public void removeAllViews() {
        for (int i = 0; i < mMainContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            // Empties each row but keeps the rows themselves, so later addView calls still go to
            // the last row.
            ll.removeAllViews();
        }
    }

    /**
     * After the view is removed, the first view of each later row moves to the end of the row
     * before it, so the views keep their order.
     */
    public void removeView(View view) {
        boolean isFound = false;
        for (int i = 0; i < mMainContent.getChildCount(); i++) {
            LinearLayout ll = (LinearLayout) mMainContent.getChildAt(i);
            // Once the view is gone, each later non-empty row gives only its first view to the row
            // just before it.
            if (isFound) {
                if (ll.getChildCount() > 0) {
                    View v = ll.getChildAt(0);
                    ll.removeViewAt(0);
                    ((LinearLayout) mMainContent.getChildAt(i - 1)).addView(v);
                }
            } else if (ll.indexOfChild(view) != -1) {
                ll.removeView(view);
                isFound = true;
            }
        }

    }


    @Override
    public void setEnabled(boolean enabled) {
        // These calls act on the outer layout only; ViewGroup.setEnabled does not pass the state
        // down to the rows or their views.
        mMainContent.setEnabled(enabled);
    }

    @Override
    public int getId() {
        return mMainContent.getId();
    }

    @Override
    public void setId(int id) {
        mMainContent.setId(id);
    }


    @Override
    public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
        mMainContent.setLayoutParams(layoutParams);
    }

    @Override
    public void setVisibility(int visibility) {
        mMainContent.setVisibility(visibility);
    }
}
