/*
 * Fills a grid with two DualGameButtons per training item, one for each word, inserted in random
 * order, and judges the pairs the player selects. Each button keeps its partner's word as its
 * couple. On every change to a checked state, the panel takes the first two checked buttons in
 * child order, unchecks both and compares one's text with the other's couple. A match disables
 * both buttons and reports success, while a mismatch counts a wrong choice and reports failure.
 * After a match, if no enabled button remains, the game is marked over and the game-over listener
 * is called.
 */
package com.bratenix.dictionarylibrary.DualGame;

import android.content.Context;
import android.content.res.Configuration;

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.panels.WrapPanel;

import java.util.ArrayList;
import java.util.Random;

class DualGamePanel extends WrapPanel {

    private final Context mContext;
    private ArrayList<TrainingItem> mSource;
    private boolean mIsOver = false;
    private int mWrongChoose;

    private OnChoosedListener mOnChoosedListener;
    private OnGameOverListener mOnGameOverListener;

    /**
     * The same listener instance is shared by every button and also fires for the unchecks done
     * inside testing; those cannot start another test because by then at most one button is still
     * checked.
     */
    private DualGameButton.OnCheckedListener onCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton dualGameButton, boolean isChecked) {
            ArrayList<DualGameButton> chooses = getChoosedButtons();
            if (chooses.size() == 2)
                testing(chooses.get(0), chooses.get(1));
        }
    };

    public DualGamePanel(Context context) {
        super(context);

        mContext = context;

        // Landscape uses 4 rows by 8 columns, portrait 8 by 4, giving 32 cells for 16 pairs.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRowCount(4);
            this.setColumnCount(8);
        } else {
            this.setRowCount(8);
            this.setColumnCount(4);
        }

        // A fixed row height keeps the 4 or 8 rows the same size whatever the word lengths.
        this.setRowHeight(PixelHelper.getPixels(mContext, 80));
    }

    /**
     * Returns the source data of this game
     */
    public ArrayList<TrainingItem> getSource() {
        return mSource;
    }

    /**
     * Set the source data for this game
     *
     * @param source
     */
    public void setSource(ArrayList<TrainingItem> source) {
        // Every call rebuilds the grid, even when the same list is passed again.
        this.mSource = source;
        onSourceChanged();
    }

    /**
     * Returns the status of game, is the game over ( !any enabled button remaining )
     */
    public boolean IsOver() {
        return mIsOver;
    }

    /**
     * Returns the number of wrong choice
     */
    public int getWrongChoose() {
        return mWrongChoose;
    }

    public void setOnChoosedListener(OnChoosedListener onChoosedListener) {
        this.mOnChoosedListener = onChoosedListener;
    }

    public void setOnGameOverListener(OnGameOverListener onGameOverListener) {
        this.mOnGameOverListener = onGameOverListener;
    }

    private void onSourceChanged() {
        // The flags are reset before the empty check, so a null or empty source leaves an empty
        // grid with IsOver false, and the game-over listener is never called.
        this.mIsOver = false;
        this.mWrongChoose = 0;

        this.removeAllViews();
        if (mSource != null) {
            if (mSource.size() == 0)
                return;
        } else
            return;

        Random rnd = new Random();
        for (TrainingItem item : mSource) {
            // Each button's couple is the other button's text, which lets testing match the two in
            // either order.
            DualGameButton cgb1 = new DualGameButton(mContext);
            cgb1.setText(item.getWord1());
            cgb1.setCouple(item.getWord2());

            DualGameButton cgb2 = new DualGameButton(mContext);
            cgb2.setText(item.getWord2());
            cgb2.setCouple(item.getWord1());


            cgb1.setOnCheckedChangedListener(onCheckedListener);
            cgb2.setOnCheckedChangedListener(onCheckedListener);

            // Inserting at a random index from 0 to childCount shuffles the grid as it grows; with
            // 3 children, nextInt(4) gives 0 to 3, and 3 appends at the end. The second button
            // uses the count that already includes the first.
            this.addView(cgb1, rnd.nextInt(this.getChildCount() + 1));
            this.addView(cgb2, rnd.nextInt(this.getChildCount() + 1));
        }
    }

    private void testing(DualGameButton btn1, DualGameButton btn2) {
        // Both buttons are unchecked first, so the next click always starts a new selection,
        // whether or not the pair matched.
        btn1.setChecked(false);
        btn2.setChecked(false);

        // Items that share a word can also match across items, since only text and couple are
        // compared.
        if (btn1.getText().equals(btn2.getCouple())) {
            btn1.setEnabled(false);
            btn2.setEnabled(false);
            if (mOnChoosedListener != null)
                mOnChoosedListener.choosed(true);
            testFinishing();
        } else {
            mWrongChoose++;
            if (mOnChoosedListener != null)
                mOnChoosedListener.choosed(false);
        }
    }

    private ArrayList<DualGameButton> getChoosedButtons() {
        ArrayList<DualGameButton> choosed = new ArrayList<>();
        for (int i = 0; i < this.getChildCount(); i++) {
            // The cast relies on onSourceChanged adding nothing but DualGameButtons. The loop
            // stops at two, so the first two checked buttons in child order are returned.
            if (((DualGameButton) getChildAt(i)).isChecked())
                choosed.add((DualGameButton) getChildAt(i));

            if (choosed.size() == 2)
                break;
        }

        return choosed;
    }


    /**
     * This returns at the first enabled child, so the game ends only when every button has been
     * disabled. It is called only after a match.
     */
    private void testFinishing() {
        for (int i = 0; i < this.getChildCount(); i++) {
            if (this.getChildAt(i).isEnabled())
                return;
        }

        mIsOver = true;
        if (mOnGameOverListener != null)
            mOnGameOverListener.over();
    }

    public interface OnChoosedListener {
        void choosed(boolean isCorrect);
    }

    public interface OnGameOverListener {
        void over();
    }
}
