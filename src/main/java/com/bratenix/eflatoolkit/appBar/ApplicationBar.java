/*
 * Builds a bottom-anchored bar from one outer RelativeLayout that holds a strip of labelled
 * buttons and, directly above it, a menu panel that starts at zero height. Callers add buttons and
 * menu items by tag, and all of them share one click listener that reports the item and its tag
 * and then closes the bar. Opening stretches the outer panel to the parent's measured height and
 * tells both panels to open. Closing, a mode change or a release on the bare outer panel shrinks
 * it back to the mode's height. Height changes, in pixels, go to an optional listener, and the bar
 * must be loaded into a parent before it is opened.
 */
package com.bratenix.eflatoolkit.appBar;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.common.Viewable;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ApplicationBar implements Viewable {

    /**
     * Any mode value other than NORMAL_MODE is treated as mini wherever a height is chosen.
     */
    public static final int MINI_MODE = -1, NORMAL_MODE = 0;
    /**
     * Heights in dp that go through PixelHelper.getPixels before use; MAX_HEIGHT sizes each button
     * and the opened strip.
     */
    public static final int
                    MAX_HEIGHT = 72,
                    NORMAL_HEIGHT = 42,
                    MINI_HEIGHT = 24;

    private final Context mContext;

    /**
     * Defaults to 0, which is NORMAL_MODE, so a new bar starts at the normal height and calling
     * setAppBarMode(NORMAL_MODE) on it does nothing.
     */
    private int mMode;

    private boolean mIsOpened = false;
    private int mBackground = Settings.getThemeColor();
    private int mForeground = Color.argb(255, 255, 255, 255);
    /**
     * Field initialisers run top to bottom, so mForeground must stay declared above the two
     * pressed colours derived from it; every button and menu item copies these colours when it is
     * created.
     */
    private int mPressedForeground = ColorHelper.getNegativeColor(180, mForeground);
    private int mPressedBackground = ColorHelper.getAlphaColor(140, mForeground);

    private final RelativeLayout mMainPanel;
    private final ApplicationBarButtonsPanel mButtonsPanel;
    private final ApplicationBarMenuPanel mItemsPanel;

    private OnAppBarItemClickListener mOnAppBarItemClickListener;
    private OnBarHeightChangedListener mOnBarHeightChangedListener;

    public ApplicationBar(Context context) {
        mContext = context;

        RelativeLayout.LayoutParams mainPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pinned to the parent's bottom at the normal height; setIsOpened and setAppBarMode later
        // rewrite this height in place.
        mainPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mainPanelParams.height = PixelHelper.getPixels(context, NORMAL_HEIGHT);

        mMainPanel = new RelativeLayout(context);
        mMainPanel.setLayoutParams(mainPanelParams);
        mMainPanel.setClickable(true);
        // Returns false so the touch is not consumed; a release that reaches the outer panel
        // itself while the bar is open, such as on the area the opened bar stretches over, closes
        // the bar.
        mMainPanel.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mIsOpened) {
                    setIsOpened(false);
                }
                return false;
            }
        });


        RelativeLayout.LayoutParams buttonsPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonsPanelParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonsPanelParams.height = PixelHelper.getPixels(mContext, NORMAL_HEIGHT);

        mButtonsPanel = new ApplicationBarButtonsPanel(context);
        mButtonsPanel.setLayoutParams(buttonsPanelParams);
        // A real id is needed because the menu panel's ABOVE rule refers to it.
        mButtonsPanel.setId(View.generateViewId());
        mButtonsPanel.setBackground(mBackground);
        mButtonsPanel.setOnShowButtonClickListener(new ApplicationBarButtonsPanel.OnShowButtonClickListener() {
            @Override
            public void onClick() {
                setIsOpened(!mIsOpened);
            }
        });
        mButtonsPanel.load(mMainPanel);

        RelativeLayout.LayoutParams itemsPanelParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        itemsPanelParams.addRule(RelativeLayout.ABOVE, mButtonsPanel.getId());
        // The menu panel sits directly above the strip and starts collapsed at zero height.
        itemsPanelParams.height = 0;

        mItemsPanel = new ApplicationBarMenuPanel(context);
        mItemsPanel.setLayoutParams(itemsPanelParams);
        mItemsPanel.setBackground(mBackground);
        mItemsPanel.load(mMainPanel);

    }

    public void setAppBarMode(int mode) {
        if (mMode != mode) {
            // An open bar is closed first, so its menu is not left open in the resized bar.
            setIsOpened(false);
            mMode = mode;

            mButtonsPanel.setMode(mode);
            // Resizes the outer panel and the buttons strip together so the strip never overflows
            // the bar.
            mMainPanel.getLayoutParams().height = PixelHelper.getPixels(mContext, mode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT);
            mMainPanel.setLayoutParams(mMainPanel.getLayoutParams());

            // Listeners receive pixels, for example the converted value of 24 dp after switching
            // to mini mode.
            invokeBarHeightChanged(mMainPanel.getLayoutParams().height);
        }
    }

    public void setOnAppBarItemClickListener(OnAppBarItemClickListener listener) {
        this.mOnAppBarItemClickListener = listener;
    }

    public void setOnBarHeightChangedListener(OnBarHeightChangedListener listener) {
        this.mOnBarHeightChangedListener = listener;
    }

    public int getBarHeight() {
        // Returns the dp constant, 42 or 24, not pixels, and 0 only for INVISIBLE; the height
        // listener, by contrast, receives converted pixels.
        return mMainPanel.getVisibility() == View.INVISIBLE ? 0 : mMode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT;
    }

    /**
     * Opening requires the bar to be loaded and its parent to be measured, because the open height
     * is read from the parent's getMeasuredHeight. Passing the current state is a no-op, so the
     * panels are not notified again.
     */
    public void setIsOpened(boolean isOpened) {
        if (mIsOpened != isOpened) {
            mIsOpened = isOpened;

            // When opened, the bar stretches over the whole parent so the menu panel can be shown
            mMainPanel.getLayoutParams().height = mIsOpened ? ((ViewGroup) mMainPanel.getParent()).getMeasuredHeight() : PixelHelper.getPixels(mContext, mMode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT);
            mMainPanel.setLayoutParams(mMainPanel.getLayoutParams());

            // Both panels follow the bar's state; the strip grows to MAX_HEIGHT only if it holds
            // buttons.
            mButtonsPanel.setIsOpened(mIsOpened);
            mItemsPanel.setIsOpened(mIsOpened);
        }
    }

    /**
     * Appends to the end of the strip. The tag identifies the item for getItem, removeItem and
     * setItemEnabled, and it should be non-null because lookups call equals on each child's tag
     * and the click report calls toString on it.
     */
    public void addButton(Symbols symbol, String text, String tag) {
        mButtonsPanel.addItem(getNewButton(symbol, text, tag));
    }

    public void addButton(Symbols symbol, String text, String tag, int index) {
        mButtonsPanel.addItem(getNewButton(symbol, text, tag), index);
    }

    /**
     * Each button is 48 dp wide and 72 dp tall, with weight 1 against the strip's weight sum of 6.
     * The 7-unit side margins are raw pixels, not converted, and the disabled foreground is the
     * foreground at alpha 110.
     */
    private ApplicationBarButton getNewButton(Symbols symbol, String text, String tag) {
        LinearLayout.LayoutParams fbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fbParams.weight = 1;
        fbParams.height = PixelHelper.getPixels(mContext, MAX_HEIGHT);
        fbParams.width = PixelHelper.getPixels(mContext, ApplicationBarButton.width);
        fbParams.setMargins(7, 0, 7, 0);

        ApplicationBarButton applicationBarButton = new ApplicationBarButton(mContext);
        applicationBarButton.setTag(tag);
        applicationBarButton.setForeground(mForeground);
        applicationBarButton.setPressedBackground(mPressedBackground);
        applicationBarButton.setPressedForeground(mPressedForeground);
        applicationBarButton.setDisabledForeground(ColorHelper.getAlphaColor(110, mForeground));
        applicationBarButton.setSymbol(symbol);
        applicationBarButton.setText(text);
        applicationBarButton.setLayoutParams(fbParams);
        applicationBarButton.setOnClickListener(btnClickListener);

        return applicationBarButton;
    }

    public void addMenuItem(Symbols symbol, String text, String tag) {
        mItemsPanel.addItem(getNewMenuItem(symbol, text, tag));
    }

    public void addMenuItem(Symbols symbol, String text, String tag, int index) {
        mItemsPanel.addItem(getNewMenuItem(symbol, text, tag), index);
    }

    /**
     * Menu items span the panel's width with 7-pixel top and bottom margins, take the same colours
     * as buttons and report clicks through the same listener.
     */
    private ApplicationBarMenuItem getNewMenuItem(Symbols symbol, String text, String tag) {
        LinearLayout.LayoutParams fbParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fbParams.setMargins(0, 7, 0, 7);

        ApplicationBarMenuItem applicationBarMenuItem = new ApplicationBarMenuItem(mContext);
        applicationBarMenuItem.setTag(tag);
        applicationBarMenuItem.setForeground(mForeground);
        applicationBarMenuItem.setPressedBackground(mPressedBackground);
        applicationBarMenuItem.setPressedForeground(mPressedForeground);
        applicationBarMenuItem.setDisabledForeground(ColorHelper.getAlphaColor(110, mForeground));
        applicationBarMenuItem.setSymbol(symbol);
        applicationBarMenuItem.setText(text);
        applicationBarMenuItem.setLayoutParams(fbParams);
        applicationBarMenuItem.setOnClickListener(btnClickListener);

        return applicationBarMenuItem;
    }

    /**
     * Because getItem checks the strip before the menu, only the button is removed when a button
     * and a menu item share a tag; unknown tags are ignored.
     */
    public void removeItem(String tag) {
        IApplicationBarItem barItem = getItem(tag);

        if (barItem != null) {
            if (barItem instanceof  ApplicationBarButton) {
                mButtonsPanel.removeView(barItem);
            } else if (barItem instanceof ApplicationBarMenuItem) {
                mItemsPanel.removeView(barItem);
            }
        }
    }

    public void setItemEnabled(String tag, boolean enabled) {
        IApplicationBarItem barItem = getItem(tag);

        if (barItem != null) {
            barItem.setEnabled(enabled);
        }
    }

    /**
     * Returns the first match, searching buttons before menu items, or null if neither holds the
     * tag.
     */
    public IApplicationBarItem getItem(String tag) {
        IApplicationBarItem item = mButtonsPanel.getItem(tag);

        if (item == null)
            item = mItemsPanel.getItem(tag);

        return item;
    }

    /**
     * Indexes only the buttons row, not the show button or menu items; an index at or past the
     * count gives null.
     */
    public ApplicationBarButton getBarButton(int index) {
        return index < mButtonsPanel.getChildCount() ? mButtonsPanel.getChildAt(index) : null;
    }

    public void clearMenuItems() {
        mItemsPanel.removeAllViews();
    }

    public void clearBarButtons() {
        mButtonsPanel.removeAllViews();
    }

    public void clearAllItems() {
        mButtonsPanel.removeAllViews();
        mItemsPanel.removeAllViews();
    }

    /**
     * Without a registered item listener a click does nothing, and the bar does not close either;
     * with one, the bar closes after the listener returns.
     */
    private void invokeBarButtonClick(IApplicationBarItem barItem) {
        if (barItem != null && mOnAppBarItemClickListener != null) {
            mOnAppBarItemClickListener.onClick(barItem, barItem.getTag().toString());

            setIsOpened(false);
        }
    }

    private void invokeBarHeightChanged(int pixels) {
        if (mOnBarHeightChangedListener != null) {
            mOnBarHeightChangedListener.onChanged(pixels);
        }
    }

    /**
     * Shared by every button and menu item; the cast holds because only those item types are given
     * this listener.
     */
    private View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            invokeBarButtonClick((IApplicationBarItem)v);
        }
    };

    @Override
    public void load(ViewGroup parent) {
        // The outer panel is added only when it has no parent, so repeated loads do nothing;
        // loading is what gives setIsOpened a parent to measure.
        if (mMainPanel.getParent() == null) {
            parent.addView(mMainPanel);
        }
    }

    @Override
    public void unload() {
        if (mMainPanel.getParent() != null) {
            ((ViewGroup)mMainPanel.getParent()).removeView(mMainPanel);
        }
    }

    @Override
    public View getAsView() {
        return mMainPanel;
    }

    @Override
    public int getId() {
        return mMainPanel.getId();
    }

    @Override
    public void setId(int id) {
        mMainPanel.setId(id);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {

    }

    @Override
    public void setEnabled(boolean enabled) {
        // A disabled bar is dimmed to 60% opacity on top of each item's own disabled colours.
        mMainPanel.setAlpha(enabled ? 1 : .6f);
        mButtonsPanel.setEnabled(enabled);
        mItemsPanel.setEnabled(enabled);
    }

    @Override
    public void setVisibility(int visibility) {
        mMainPanel.setVisibility(visibility);

        // Only INVISIBLE reports 0; GONE and VISIBLE both report the mode's height in pixels.
        if (visibility == View.INVISIBLE)
        invokeBarHeightChanged(0);
        else
            invokeBarHeightChanged(PixelHelper.getPixels(mContext, mMode == NORMAL_MODE ? NORMAL_HEIGHT : MINI_HEIGHT));
    }
}
