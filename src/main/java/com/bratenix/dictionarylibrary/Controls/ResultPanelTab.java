/*
 * A vertical strip of three tab buttons, each tagged with its index 0 to 2, that tracks which one
 * is selected. A tap reads the button's tag and passes it to setTabIndex, which stores the index,
 * adjusts opacity and notifies the single registered listener. The buttons start disabled, so
 * setEnables must be called before they look active. Both setEnables overloads address children 0,
 * 1 and 2 directly and rely on the constructor having added exactly three.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.eflatoolkit.helpers.PixelHelper;

class ResultPanelTab extends LinearLayout {
    /**
     * Strip width in the units passed to PixelHelper.getPixels; each button is two units narrower.
     */
    public static final int width = 30;

    public interface OnTabIndexChangedListener {
        void onChanged(ResultPanelTab tabPanel, int itemIndex);
    }

    private int mTabIndex = 0;
    private OnTabIndexChangedListener mTabIndexChangedListener;
    /**
     * One listener serves all three buttons; the Integer tag set in the constructor tells which
     * button was tapped.
     */
    private OnClickListener onTabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setTabIndex((Integer) v.getTag());
        }
    };

    public int getTabIndex() {
        return mTabIndex;
    }

    public void setOnTabIndexChangedListeners(OnTabIndexChangedListener listener) {
        mTabIndexChangedListener = listener;
    }

    /**
     * The listener is notified even when the index is unchanged, so tapping the selected tab again
     * fires onChanged again.
     */
    public void setTabIndex(int itemIndex) {
        mTabIndex = itemIndex;
        setOpacity();
        invokeTabIndexChanged();
    }

    /**
     * The selected tab gets full opacity and the others 0.6; disabled children are skipped and
     * keep whatever alpha they had.
     */
    private void setOpacity() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).isEnabled())
                getChildAt(i).setAlpha(mTabIndex == i ? 1 : 0.6f);
        }
    }

    public void setEnables(boolean meanings, boolean samples, boolean suggestions) {
        this.getChildAt(0).setEnabled(meanings);
        this.getChildAt(1).setEnabled(samples);
        this.getChildAt(2).setEnabled(suggestions);
    }

    public void setEnables(boolean isEnable) {
        this.getChildAt(0).setEnabled(isEnable);
        this.getChildAt(1).setEnabled(isEnable);
        this.getChildAt(2).setEnabled(isEnable);
    }

    public ResultPanelTab(Context context) {
        super(context);

        this.setOrientation(LinearLayout.VERTICAL);
        this.setMinimumWidth(PixelHelper.getPixels(context, width));
        // A weight sum of 3 with each button weighted 1 splits the height into three equal parts.
        this.setWeightSum(3);

        // These RelativeLayout rules pin the strip to the top-right corner, and only a
        // RelativeLayout parent applies them.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        this.setLayoutParams(lp);

        for (int i = 0; i < 3; i++) {
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            btnParams.gravity = Gravity.RIGHT;
            btnParams.setMargins(0, 1, 0, 1);
            btnParams.weight = 1;
            TabButton btn = new TabButton(context);
            btn.setLayoutParams(btnParams);
            btn.setText(ResultPanel.getTabHeaders()[i]);
            btn.setEnabled(false);
            btn.setWidth(PixelHelper.getPixels(context, width - 2));
            btn.setTag(i);
            btn.setAlpha(0.6f);
            btn.setOnClickListener(onTabClickListener);
            this.addView(btn);
        }

        // Index 0 starts out selected, matching the default of mTabIndex.
        this.getChildAt(0).setAlpha(1.0f);
    }

    /**
     * tabHeaders needs at least one entry per child button.
     */
    public void setButtonsTexts(String[] tabHeaders) {
        for (int i = 0; i < this.getChildCount(); i++) {
            ((TabButton) this.getChildAt(i)).setText(tabHeaders[i]);
        }
    }

    private void invokeTabIndexChanged() {
        if (mTabIndexChangedListener != null)
            mTabIndexChangedListener.onChanged(this, mTabIndex);
    }
}
