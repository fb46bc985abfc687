/*
 * Builds one column of DualGameButtons, one per training item, each inserted at a random position
 * so that the two columns come out in different orders. Group index 1 shows the first word and
 * keeps the second as the button's couple; any other index does the reverse. The group keeps at
 * most one checked button, unchecks the previous one when another is checked, and passes each new
 * check to its listener.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.ArrayList;
import java.util.Random;

class MatchingGroup extends LinearLayout {

    private ArrayList<TrainingItem> mItemsSource;
    private DualGameButton mCheckedButton;
    /**
     * A value of 1 selects the first-word side; any other value selects the second-word side.
     */
    private int mGroupIndex = 0;
    private final Context mContext;

    private OnCheckedChangedListener mOnCheckedChangedListener;

    public MatchingGroup(Context context, int groupIndex) {
        super(context);
        mContext = context;
        setOrientation(LinearLayout.VERTICAL);
        mGroupIndex = groupIndex;
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        mOnCheckedChangedListener = onCheckedChangedListener;
    }

    public ArrayList<TrainingItem> getItemsSource() {
        return mItemsSource;
    }

    public void setItemsSource(ArrayList<TrainingItem> itemsSource) {
        mItemsSource = itemsSource;
        onItemsSourceChanged();
    }

    public DualGameButton getCheckedButton() {
        return mCheckedButton;
    }

    /**
     * Only a still-enabled previous button is unchecked, so buttons already disabled by a match
     * are left alone.
     */
    private void setCheckedButton(DualGameButton checkedButton) {
        if (mCheckedButton != null && mCheckedButton.isEnabled())
            mCheckedButton.setChecked(false);

        mCheckedButton = checkedButton;
    }

    public void onItemsSourceChanged() {
        // Every rebuild drops the old buttons; a null source leaves the column empty.
        this.removeAllViews();

        if (mItemsSource != null) {
            // The weight sum equals the item count and each button has weight 1, so with 12 items
            // each button takes 1/12 of the height.
            this.setWeightSum(mItemsSource.size());

            Random rnd = new Random();
            LayoutParams buttonsParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            buttonsParams.weight = 1;
            buttonsParams.setMargins(3, 1, 3, 1);


            for (TrainingItem item : mItemsSource) {
                DualGameButton matchingButton = new DualGameButton(mContext);

                matchingButton.setFontSize(Settings.getFontSize()-2);
                matchingButton.setLayoutParams(buttonsParams);
                if (mGroupIndex == 1) {
                    matchingButton.setText(item.getWord1());
                    matchingButton.setCouple(item.getWord2());

                } else {
                    matchingButton.setText(item.getWord2());
                    matchingButton.setCouple(item.getWord1());
                }
                matchingButton.setOnCheckedChangedListener(matchingCheckedListener);
                // The insert position is random in [0, childCount], so the third button can land
                // at 0, 1 or 2, which shuffles the column as it is built.
                this.addView(matchingButton, rnd.nextInt(this.getChildCount() + 1));
            }
        }
    }

    private DualGameButton.OnCheckedListener matchingCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton matchingButton, boolean isChecked) {

            // A check records the button and notifies the listener. An uncheck clears the
            // selection only if it was the recorded button, so unchecking any other button leaves
            // the selection as it is.
            if (isChecked) {
                setCheckedButton(matchingButton);
                if (mOnCheckedChangedListener != null)
                    mOnCheckedChangedListener.onCheckedChanged(MatchingGroup.this, mCheckedButton);
            } else if (mCheckedButton == matchingButton)
                mCheckedButton = null;

        }
    };

    public interface OnCheckedChangedListener {
        void onCheckedChanged(MatchingGroup sender, DualGameButton matchingButton);
    }

}
