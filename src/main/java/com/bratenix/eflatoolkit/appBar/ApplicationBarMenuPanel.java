/*
 * A collapsible list of ApplicationBarMenuItem rows: a RelativeLayout root wrapping a ScrollView,
 * which holds a vertical LinearLayout of items. Callers attach, detach and size the root through
 * load, unload and the Viewable methods. Opening sets the root's height to fit up to four rows,
 * closing sets it to zero, and mIsOpened records which state is current. The color setters derive
 * panel and item colors from one base color and push them to the items present at call time; items
 * added later keep their own defaults.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ApplicationBarMenuPanel implements Viewable, IApplicationBarPanel {


    /**
     * Set only by show when at least one item exists; cleared by hide.
     */
    private boolean mIsOpened = false;
    private final ScrollView mScrollView;
    private final LinearLayout mItemsPanel;
    public final RelativeLayout mMainContent;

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

    @Override
    public void setEnabled(boolean enabled) {
        // Only the rows change state; the root and the scroll view keep theirs.
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            mItemsPanel.getChildAt(i).setEnabled(enabled);
        }
    }


    @Override
    public void load(ViewGroup viewGroup) {
        // Adding only when there is no parent avoids the IllegalStateException that
        // ViewGroup.addView throws for a child that already has one.
        if (mMainContent.getParent() == null)
            viewGroup.addView(mMainContent);
    }

    @Override
    public void unload() {
        if (mMainContent.getParent() != null)
            ((ViewGroup) mMainContent.getParent()).removeView(mMainContent);
    }

    @Override
    public View getAsView() {
        return mMainContent;
    }

    @Override
    public int getChildCount() {
        return mItemsPanel.getChildCount();
    }

    public ApplicationBarMenuItem getChildAt(int index) {
        // The cast holds as long as children come in through addItem, whose parameter type limits
        // them to menu items.
        return (ApplicationBarMenuItem) mItemsPanel.getChildAt(index);
    }

    public void addItem(ApplicationBarMenuItem applicationBarMenuItem) {
        mItemsPanel.addView(applicationBarMenuItem);
    }

    public void addItem(ApplicationBarMenuItem applicationBarMenuItem, int index) {
        mItemsPanel.addView(applicationBarMenuItem, index);
    }

    @Override
    public void removeViewAt(int index) {
        mItemsPanel.removeViewAt(index);
    }

    @Override
    public void removeView(IApplicationBarItem applicationBarItem) {
        mItemsPanel.removeView((ApplicationBarMenuItem) applicationBarItem);
    }

    @Override
    public void removeAllViews() {
        mItemsPanel.removeAllViews();
    }

    @Override
    public IApplicationBarItem getItem(String tag) {
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            // Returns the first row whose tag equals the argument, or null if none matches; every
            // row must carry a non-null tag, or getTag().equals throws.
            if (mItemsPanel.getChildAt(i).getTag().equals(tag)) {
                return (IApplicationBarItem) mItemsPanel.getChildAt(i);
            }
        }

        return null;
    }


    public ApplicationBarMenuPanel(Context context) {
        mMainContent = new RelativeLayout(context);
        // A clickable root consumes touches on its empty area instead of letting them reach views
        // behind the panel.
        mMainContent.setClickable(true);

        FrameLayout.LayoutParams lpPnlItems = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // This 3 dp bottom margin plus the scroll view's 3 dp top margin make up the extra 6 dp
        // added in show.
        lpPnlItems.setMargins(0, 0, 0, PixelHelper.getPixels(context, 3));


        mItemsPanel = new LinearLayout(context);
        mItemsPanel.setOrientation(LinearLayout.VERTICAL);
        mItemsPanel.setLayoutParams(lpPnlItems);

        RelativeLayout.LayoutParams lpSv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpSv.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lpSv.setMargins(0, PixelHelper.getPixels(context, 3), 0, 0);
        mScrollView = new ScrollView(context);
        mScrollView.setLayoutParams(lpSv);
        mScrollView.addView(mItemsPanel);

        mMainContent.addView(mScrollView);

    }

    @Override
    public void setBackground(int background) {
        // The root gets the base color slightly desaturated, while each row's pressed background
        // becomes the negative of the undesaturated base.
        mMainContent.setBackgroundColor(ColorHelper.changeSaturation(background, -0.1f));

        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setPressedBackground(ColorHelper.getNegativeColor(background));
        }
    }

    @Override
    public void setForeground(int foreground) {
        for (int i = 0; i < mItemsPanel.getChildCount(); i++) {
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setForeground(foreground);
            ((IApplicationBarItem) mItemsPanel.getChildAt(i)).setPressedForeground(ColorHelper.getNegativeColor(180, foreground));
        }
    }


    @Override
    public void show() {
        // With no rows, the panel stays closed and mIsOpened stays false.
        if (mItemsPanel.getChildCount() == 0)
            return;

        // Each opening starts scrolled to the first row.
        mScrollView.scrollTo(0, 0);

        // The first row's margins stand in for every row's in the height estimate.
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) mItemsPanel.getChildAt(0).getLayoutParams();

        // at most four items are visible at once, the rest scroll
        int oneItemSize =  p.bottomMargin + ApplicationBarMenuItem.height + p.topMargin;
        // Example with zero margins: 6 rows give 42 * 4 = 168 dp and then 174 dp with the 6 dp of
        // panel margins; 3 rows give 126 + 6 = 132 dp.
        int amountHeight = mItemsPanel.getChildCount() > 4 ? oneItemSize * 4 : mItemsPanel.getChildCount() * oneItemSize;

        setMainHeight(PixelHelper.getPixels(mMainContent.getContext(), amountHeight + 6));

        mIsOpened = true;
    }

    @Override
    public void hide() {
        setMainHeight(0);
        mIsOpened = false;
    }

    @Override
    public void setIsOpened(boolean isOpened) {
        // A request for the current state does nothing, and opening an empty panel leaves it
        // closed.
        if (mIsOpened == isOpened)
            return;

        if (isOpened && mItemsPanel.getChildCount() > 0) {
            show();
        } else if (!isOpened) {
            hide();
        }
    }

    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    public void setMainHeight(int height) {
        // The existing params are changed in place and then set again so that a new layout is
        // requested. The root must already have params, from setLayoutParams or from being added
        // to a parent through load.
        mMainContent.getLayoutParams().height = height;
        mMainContent.setLayoutParams(mMainContent.getLayoutParams());
    }
}
