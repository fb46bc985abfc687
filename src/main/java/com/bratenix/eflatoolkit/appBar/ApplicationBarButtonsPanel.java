/*
 * Holds the bottom strip: a right-aligned horizontal row of ApplicationBarButtons kept 52 dp from
 * the right edge, and a 42 dp-wide show button pinned to the right whose clicks go to one optional
 * listener. Opening raises the strip to MAX_HEIGHT so the taller buttons show fully, but only when
 * the row has buttons. Closing or setMode returns it to the normal or mini height. mMode and
 * mIsOpened are the shared state that hide and setIsOpened consult, and layout params must be set
 * on the strip before setMode, show or hide, since each edits them in place.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ApplicationBarButtonsPanel implements Viewable, IApplicationBarPanel {

    public final RelativeLayout mMainContent;
    private final LinearLayout mButtonsPanel;
    private final ApplicationBarButton mShowButton;

    private boolean mIsOpened = false;
    private int mMode;

    private OnShowButtonClickListener mOnShowButtonClickListener;

    public ApplicationBarButtonsPanel(Context context) {
        mMainContent = new RelativeLayout(context);
        mMainContent.setClickable(true);

        RelativeLayout.LayoutParams btnPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnPanelParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The 52 dp right margin leaves room for the 42 dp show button.
        btnPanelParams.setMargins(0, 0, PixelHelper.getPixels(context, 52f), 0);

        mButtonsPanel = new LinearLayout(context);
        mButtonsPanel.setOrientation(LinearLayout.HORIZONTAL);
        mButtonsPanel.setLayoutParams(btnPanelParams);
        mButtonsPanel.setWeightSum(6);

        RelativeLayout.LayoutParams btnShowParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        btnShowParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The show button is 84 dp tall and raised by 12 dp, so it reaches above the strip's top
        // edge.
        btnShowParams.setMargins(0,-PixelHelper.getPixels(context, 12f), 0, 0);
        btnShowParams.height = PixelHelper.getPixels(context, 84f);
        btnShowParams.width = PixelHelper.getPixels(context, 42f);

        mShowButton = new ApplicationBarButton(context);
        mShowButton.setSymbol(Symbols.ThreePoints);
        mShowButton.setForeground(Color.argb(255, 255, 255, 255));
        // These pressed colours match ApplicationBar's item defaults, though setBackground later
        // replaces the pressed background.
        mShowButton.setPressedForeground(ColorHelper.getNegativeColor(180, Color.argb(255, 255, 255, 255)));
        mShowButton.setPressedBackground(ColorHelper.getAlphaColor(140, Color.argb(255, 255, 255, 255)));
        mShowButton.setLayoutParams(btnShowParams);
        mShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnShowButtonClickListener != null)
                    mOnShowButtonClickListener.onClick();
            }
        });

        mMainContent.addView(mButtonsPanel);
        mMainContent.addView(mShowButton);
    }

    public void setMode(int mode) {
        // Only stores the mode and resizes; it does not close the strip, so callers close it
        // first, as ApplicationBar.setAppBarMode does.
        this.mMode = mode;

        mMainContent.getLayoutParams().height = PixelHelper.getPixels(
                mMainContent.getContext(),
                mode == ApplicationBar.NORMAL_MODE ? ApplicationBar.NORMAL_HEIGHT : ApplicationBar.MINI_HEIGHT);

        mMainContent.setLayoutParams(mMainContent.getLayoutParams());
    }

    public void setOnShowButtonClickListener(OnShowButtonClickListener listener) {
        this.mOnShowButtonClickListener = listener;
    }

    @Override
    public void show() {
        // With no buttons nothing changes and mIsOpened stays false, so a later open request is
        // tried again.
        if (mButtonsPanel.getChildCount() != 0) {
            mMainContent.getLayoutParams().height = PixelHelper.getPixels(mMainContent.getContext(), ApplicationBar.MAX_HEIGHT);
            mMainContent.setLayoutParams(mMainContent.getLayoutParams());

            mIsOpened = true;
        }
    }

    @Override
    public void hide() {
        // Any mode other than NORMAL_MODE yields the mini height of 24 dp.
        int height = mMode == ApplicationBar.NORMAL_MODE ? ApplicationBar.NORMAL_HEIGHT : ApplicationBar.MINI_HEIGHT;

        mMainContent.getLayoutParams().height = PixelHelper.getPixels(mMainContent.getContext(), height);
        mMainContent.setLayoutParams(mMainContent.getLayoutParams());

        mIsOpened = false;
    }

    @Override
    public void setIsOpened(boolean isOpened) {
        // Opening an empty row is ignored; closing calls hide whenever the state differs.
        if (mIsOpened != isOpened) {
            if (isOpened && mButtonsPanel.getChildCount() > 0) {
                show();
            } else if (!isOpened) {
                hide();
            }
        }
    }

    @Override
    public boolean isOpened() {
        return mIsOpened;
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
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        mMainContent.setLayoutParams(params);
    }

    @Override
    public void setVisibility(int visibility) {
        mMainContent.setVisibility(visibility);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The show button is enabled or disabled together with the row.
        mShowButton.setEnabled(enabled);

        for (int i = 0; i < mButtonsPanel.getChildCount(); i++) {
            mButtonsPanel.getChildAt(i).setEnabled(enabled);
        }
    }

    @Override
    public void load(ViewGroup parent) {
        if (mMainContent.getParent() == null) {
            parent.addView(mMainContent);
        }
    }

    @Override
    public void unload() {
        if (mMainContent.getParent() != null) {
            ((ViewGroup)mMainContent.getParent()).removeView(mMainContent);
        }
    }

    @Override
    public View getAsView() {
        return mMainContent;
    }

    @Override
    public int getChildCount() {
        return mButtonsPanel.getChildCount();
    }

    public ApplicationBarButton getChildAt(int index) {
        // The cast holds because addItem accepts only ApplicationBarButton.
        return (ApplicationBarButton) mButtonsPanel.getChildAt(index);
    }

    @Override
    public IApplicationBarItem getItem(String tag) {
        // Returns the first child whose tag equals the argument; every child's tag must be
        // non-null, since equals is called on it.
        for (int i = 0; i < mButtonsPanel.getChildCount(); i++) {
            if (mButtonsPanel.getChildAt(i).getTag().equals(tag))
                return (IApplicationBarItem)mButtonsPanel.getChildAt(i);
        }

        return null;
    }

    public void addItem(ApplicationBarButton item) {
        // Items are added without changing their colours, so earlier setBackground calls do not
        // reach them.
        mButtonsPanel.addView(item);
    }

    public void addItem(ApplicationBarButton item, int index) {
        mButtonsPanel.addView(item, index);
    }

    @Override
    public void removeViewAt(int index) {
        mButtonsPanel.removeViewAt(index);
    }

    @Override
    public void removeView(IApplicationBarItem item) {
        mButtonsPanel.removeView((ApplicationBarButton)item);
    }

    @Override
    public void removeAllViews() {
        mButtonsPanel.removeAllViews();
    }

    @Override
    public void setBackground(int color) {
        // Sets the strip colour and, for buttons present now and the show button, a pressed
        // background equal to the colour's negative. ApplicationBar calls this while the row is
        // still empty, so only the show button's pressed background changes, replacing the one set
        // in the constructor.
        mMainContent.setBackgroundColor(color);

        for (int i = 0; i < mButtonsPanel.getChildCount(); i++) {
            ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setPressedBackground(ColorHelper.getNegativeColor(color));
        }
        mShowButton.setPressedBackground(ColorHelper.getNegativeColor(color));

    }

    @Override
    public void setForeground(int color) {
        // These colours reach only the buttons already present, and the show button.
        for (int i = 0; i < mButtonsPanel.getChildCount(); i++) {
            ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setForeground(color);
            ((IApplicationBarItem)mButtonsPanel.getChildAt(i)).setPressedForeground(ColorHelper.getNegativeColor(180, color));
        }
        mShowButton.setForeground(color);
        // Uses getNegativeColor(180, color), the same call ApplicationBar uses for its items'
        // pressed foreground.
        mShowButton.setPressedForeground(ColorHelper.getNegativeColor(180, color));
    }

    /**
     * Lets the owner react to the show button; ApplicationBar uses it to toggle opening.
     */
    public interface OnShowButtonClickListener {
        void onClick();
    }

}
