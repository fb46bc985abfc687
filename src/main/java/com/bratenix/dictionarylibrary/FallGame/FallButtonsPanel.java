/*
 * Shows a row of three equal answer buttons beneath the falling words. setButtonsTextes fills
 * them, enables and unchecks all three, and slides the row in from the left. Checking a button
 * disables all three, slides the row out to the right after a second, and passes the chosen text
 * to the OnButtonSelectedListener. Both row animations are view animations set on the inner
 * LinearLayout.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bratenix.dictionarylibrary.DualGame.DualGameButton;

class FallButtonsPanel extends RelativeLayout {
    private final LinearLayout mLinearLayout;
    private OnButtonSelectedListener mOnButtonSelectedListener;

    public FallButtonsPanel(Context context){
        super(context);

        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A weight sum of 3 with weight 1 per button gives each button a third of the width, less
        // its 20 px side margins.
        mLinearLayout.setWeightSum(3);
        mLinearLayout.setAlpha(1f);
        mLinearLayout.setLayoutParams(llParams);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        // One params object is shared by all three buttons, so changing it changes all of them.
        params.setMargins(20, 0, 20, 0);

        for(int i = 0; i < 3; i++){
            DualGameButton btn = new DualGameButton(context);
            btn.setFontSize(17f);
            btn.setLayoutParams(params);
            mLinearLayout.addView(btn);
            btn.setOnCheckedChangedListener(btnOnCheckedListener);
        }

        addView(mLinearLayout);
    }

    /**
     * Field initializers run before the constructor body, so this listener is already set when the
     * buttons are created; it is shared by all three.
     */
    DualGameButton.OnCheckedListener btnOnCheckedListener = new DualGameButton.OnCheckedListener() {
        @Override
        public void checkedChanged(DualGameButton dualGameButton, boolean isChecked) {
            // Only a button becoming checked counts as a selection; unchecking, as in showButtons,
            // is ignored.
            if(!isChecked)
                return;

            String selectedText = dualGameButton.getText().toString();
            // Disabling every button here stops a second pick for the same question.
            hideButtons();
            if(mOnButtonSelectedListener != null)
                mOnButtonSelectedListener.onSelected(FallButtonsPanel.this, selectedText);
        }
    };

    public void setButtonsTextes(String[] textes){
        // Anything other than exactly three texts is ignored, leaving the previous texts and state
        // in place.
        if(textes == null || textes.length != 3)
            return;

        for(int i = 0; i < 3; i++) {
            DualGameButton btn = (DualGameButton)mLinearLayout.getChildAt(i);
            btn.setText(textes[i]);
        }
        showButtons();
    }

    private void showButtons(){
        for(int i = 0; i < 3; i++) {
            mLinearLayout.getChildAt(i).setEnabled(true);
        }
        for(int i = 0; i < 3; i++) {
            DualGameButton btn = (DualGameButton)mLinearLayout.getChildAt(i);
            btn.setChecked(false);
        }
        Animation showAnimation = getShowAnimation();
        mLinearLayout.setAnimation(showAnimation);
        showAnimation.start();
    }

    /**
     * Also called from outside when a word lands or the game ends, so no answer can be given to a
     * finished question.
     */
    public void hideButtons(){
        for(int i = 0; i < 3; i++){
            DualGameButton btn = (DualGameButton)mLinearLayout.getChildAt(i);
            btn.setEnabled(false);
        }
        Animation hideAnimation = getHideAnimation();
        mLinearLayout.setAnimation(hideAnimation);
        hideAnimation.start();
    }

    private AnimationSet getShowAnimation() {
        // Slides in from 400 px left while fading in over 350 ms, with no delay.
        TranslateAnimation translateAnimation = new TranslateAnimation(-400, 0, 0, 0);
        translateAnimation.setDuration(350);

        AlphaAnimation fadeAnimation = new AlphaAnimation(0f, 1f);
        fadeAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);
        return animationSet;
    }

    private AnimationSet getHideAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(350);

        AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);
        // The one-second offset matches the answered word's hide in FallArea, so the row and the
        // word leave together.
        animationSet.setStartOffset(1000);
        return animationSet;
    }

    public interface OnButtonSelectedListener{
        void onSelected(FallButtonsPanel fallButtonsPanel, String selection);
    }

    public void setOnButtonSelectedListener(OnButtonSelectedListener onButtonSelectedListener) {
        this.mOnButtonSelectedListener = onButtonSelectedListener;
    }
}
