/*
 * Lays out two equal-width columns built from the same training items, one showing each word's
 * first side and the other its second side. A pair is judged once each column has a checked
 * button: the left button's couple is compared with the right button's text. A match unchecks and
 * disables both buttons; a mismatch only unchecks them. Either outcome goes to the answered
 * listener, and the ended listener fires when no button in the left column stays enabled.
 */
package com.bratenix.dictionarylibrary.MatchingGame;

import android.content.Context;
import android.widget.LinearLayout;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;
import com.bratenix.dictionarylibrary.Training.TrainingItem;

import java.util.ArrayList;

class MatchingGameView extends LinearLayout {

    public interface OnGameEndedListener {
        void onEnded(MatchingGameView sender);
    }

    public interface OnAnsweredListener {
        void onAnswered(MatchingGameView sender, boolean isCorrect);
    }

    private final MatchingGroup mMatchingGroup1;
    private final MatchingGroup mMatchingGroup2;

    private OnGameEndedListener mOnGameEndedListener;
    private OnAnsweredListener mOnAnsweredListener;

    public void setOnGameEndedListener(OnGameEndedListener onGameEndedListener) {
        mOnGameEndedListener = onGameEndedListener;
    }

    public void setOnAnsweredListener(OnAnsweredListener onAnsweredListener) {
        mOnAnsweredListener = onAnsweredListener;
    }

    /**
     * Both groups get the same list, and each one builds and shuffles its own buttons from it.
     */
    public void setItemsSource(ArrayList<TrainingItem> itemsSource) {
        mMatchingGroup1.setItemsSource(itemsSource);
        mMatchingGroup2.setItemsSource(itemsSource);
    }

    /**
     * The first group's list is returned; setItemsSource hands both groups the same list.
     */
    public ArrayList<TrainingItem> getItemsSource() {
        return mMatchingGroup1.getItemsSource();
    }

    public MatchingGameView(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 2 with weight 1 per group splits the width in half, and the 50-pixel
        // inner margins leave a gap between the columns.
        setWeightSum(2);

        LayoutParams groups1Params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        groups1Params.weight = 1;
        groups1Params.setMargins(0, 0, 50, 0);
        mMatchingGroup1 = new MatchingGroup(context, 1);
        mMatchingGroup1.setLayoutParams(groups1Params);

        LayoutParams groups2Params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        groups2Params.weight = 1;
        groups2Params.setMargins(50, 0, 0, 0);
        mMatchingGroup2 = new MatchingGroup(context, 2);
        mMatchingGroup2.setLayoutParams(groups2Params);

        mMatchingGroup1.setOnCheckedChangedListener(matchingGroupChecked);
        mMatchingGroup2.setOnCheckedChangedListener(matchingGroupChecked);

        this.addView(mMatchingGroup1);
        this.addView(mMatchingGroup2);
    }

    private MatchingGroup.OnCheckedChangedListener matchingGroupChecked = new MatchingGroup.OnCheckedChangedListener() {
        @Override
        public void onCheckedChanged(MatchingGroup matchingGroup, DualGameButton matchingButton) {
            // A check in only one column is just recorded by its group; judging waits until both
            // columns have a selection.
            if (mMatchingGroup1.getCheckedButton() != null && mMatchingGroup2.getCheckedButton() != null) {
                if (mMatchingGroup1.getCheckedButton().getCouple().equals(mMatchingGroup2.getCheckedButton().getText().toString()))
                    onRightAnswer();
                else
                    onWrongAnswer();
            }
        }
    };

    private void onRightAnswer() {
        DualGameButton dgb1 = mMatchingGroup1.getCheckedButton();
        DualGameButton dgb2 = mMatchingGroup2.getCheckedButton();

        // Unchecking first lets each group's listener clear its selection, so the next pair starts
        // empty; disabling keeps the matched pair out of play.
        dgb1.setChecked(false);
        dgb2.setChecked(false);
        dgb1.setEnabled(false);
        dgb2.setEnabled(false);

        if (mOnAnsweredListener != null)
            mOnAnsweredListener.onAnswered(this, true);

        checkFinishing();
    }

    private void onWrongAnswer() {
        // After a miss both selections are cleared but the buttons stay enabled, so they can be
        // tried again.
        mMatchingGroup1.getCheckedButton().setChecked(false);
        mMatchingGroup2.getCheckedButton().setChecked(false);

        if (mOnAnsweredListener != null)
            mOnAnsweredListener.onAnswered(this, false);
    }

    /**
     * Checking only the left column is enough, because each match disables exactly one button in
     * each column.
     */
    private void checkFinishing() {
        for (int i = 0; i < mMatchingGroup1.getChildCount(); i++)
            if (mMatchingGroup1.getChildAt(i).isEnabled())
                return;

        if (mOnGameEndedListener != null)
            mOnGameEndedListener.onEnded(this);
    }
}
