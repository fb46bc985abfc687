/*
 * Runs one falling word at a time above a bottom-anchored stack of words that landed unanswered,
 * and reports each game event to listeners. setNewItem builds a view and starts a translate
 * animation whose length follows mVelocity. setAnswer either slides a matching view out or speeds
 * up its fall. When a fall ends, the view moves into the stack; once the stack is at least as tall
 * as the area, the game is marked over. Each finished item, landed or hidden, asks
 * OnCanSetNewItemListener for the next one, so items arrive strictly one after another; newGame
 * clears everything and asks for the first.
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

import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class FallArea extends RelativeLayout {
    private final Context mContext;
    private final LinearLayout mLinearLayout;
    /**
     * Fall speed in pixels per second; it divides the fall distance to give the animation length,
     * so a larger value means a shorter fall.
     */
    private float mVelocity;
    private final String mNativeLangCode;
    /**
     * Set once the stack fills the area; it blocks new items and follow-up requests until newGame
     * resets it.
     */
    private boolean mIsOver = false;
    /**
     * Holds the latest item's view even after it lands in the stack or is removed, which is why
     * callers compare its parent with this area.
     */
    private FallView mFallView;

    public boolean isOver(){
        return mIsOver;
    }
    public float getVelocity(){
        return mVelocity;
    }

    public void setVelocity(float velocity){
        mVelocity = velocity;
    }

    public FallArea(Context context, String nativeLangCode){
        super(context);
        this.mContext = context;
        this.mNativeLangCode = nativeLangCode;

        // The stack is bottom-aligned and wraps its content, so its measured height grows with
        // each landed word and is read for fall targets and the game-over test.
        RelativeLayout.LayoutParams llParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mLinearLayout.setBackgroundColor(Settings.getThemeColor());
        mLinearLayout.setLayoutParams(llParams);
        addView(mLinearLayout);
    }

    public void newGame(){
        mIsOver = false;

        // After a landing the view's parent is the stack, which is emptied below, so only a view
        // still falling or hiding is removed here.
        if(mFallView != null && mFallView.getParent() == this){
            // The listener is dropped first: clearing ends a running fall or hide animation at
            // once, and its end would land or remove this view and ask for another item.
            if(mFallView.getAnimation() != null) {
                mFallView.getAnimation().setAnimationListener(null);
                mFallView.clearAnimation();
            }
            removeView(mFallView);
            mFallView = null;
        }

        if(mLinearLayout.getChildCount() != 0)
            mLinearLayout.removeAllViews();

        // The first item of a game is requested here; without this listener no item ever falls.
        if(mOnCanSetNewItemListener != null)
            mOnCanSetNewItemListener.canSet();
    }


    public void setAnswer(String answer){
        // Answers that arrive after the view has landed, or after it was removed, are ignored.
        if(mFallView == null || mFallView.getParent() != this)
            return;

        // The chosen text must equal the view's meaning exactly to count as correct.
        if(mFallView.getMeaning().equals(answer)){
            mFallView.setRight();
            // The fall animation's listener is dropped before it is cancelled, since cancelling
            // ends it at once and would run the landing logic for this answered view.
            if(mFallView.getAnimation() != null){
                mFallView.getAnimation().setAnimationListener(null);
                mFallView.getAnimation().cancel();
                mFallView.clearAnimation();
            }

            AnimationSet hideAnimation = getHideAnimation();
            hideAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dropped first: clearing the animation may end it again at once.
                    animation.setAnimationListener(null);
                    // The view stays visible through the hide animation's one-second start offset
                    // and is removed only here.
                    mFallView.clearAnimation();
                    removeView(mFallView);
                    // Removing the answered view comes before asking for the next item, so only
                    // one view falls at a time.
                    if(mOnCanSetNewItemListener != null && !mIsOver)
                        mOnCanSetNewItemListener.canSet();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            mFallView.setAnimation(hideAnimation);
            hideAnimation.start();

            if(mOnRightAnsweredListener != null)
                mOnRightAnsweredListener.onCorrect();
        }else{
            // A wrong answer sets the running fall to 200 ms in total, so the item drops almost at
            // once and lands as a miss.
            if(mFallView.getAnimation()!= null)
                mFallView.getAnimation().setDuration(200);
        }
    }

    private AnimationSet getHideAnimation() {
        // The view slides 400 px right while fading over 350 ms, after a 1000 ms offset that
        // leaves the answered word visible for a second.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 400, 0, 0);
        translateAnimation.setDuration(350);

        AlphaAnimation fadeAnimation = new AlphaAnimation(1f, 0f);
        fadeAnimation.setDuration(350);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(translateAnimation);
        animationSet.addAnimation(fadeAnimation);
        animationSet.setStartOffset(1000);
        return animationSet;
    }

    private Animation getFallAnimation() {
        // Both heights can be zero before the first layout pass; the area then falls back to the
        // screen height minus 160 dp.
        int thisHeight = getMeasuredHeight();
        int linearHeight = mLinearLayout.getMeasuredHeight();

        if(thisHeight == 0)
            thisHeight = mContext.getResources().getDisplayMetrics().heightPixels - PixelHelper.getPixels(mContext, 160);

        // A stack as tall as the area counts as empty height here, so the fall target stays inside
        // the area.
        if(linearHeight >= thisHeight)
            linearHeight = 0;

        // Example: area 1200, stack 300, FallView.height 100 gives 1200 - 300 - 200 = 700 px; at
        // velocity 91 the duration is 700 / 91 * 1000 ≈ 7692 ms.
        float distance = thisHeight - linearHeight - FallView.height * 2;
        // Only the duration uses the clamped value; the translate target on the next line still
        // uses the raw difference.
        if(distance < 0)
            distance = 1;

        // The view starts one view height above the top and stops two view heights above the top
        // of the stack.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, -FallView.height, thisHeight - linearHeight - FallView.height * 2);
        translateAnimation.setDuration((long)(distance / mVelocity * 1000f));
        return translateAnimation;
    }

    public void setNewItem(TrainingItem trainingItem){
        // Once the game is over, or when there is no item, no view is created and no fall starts.
        if(mIsOver || trainingItem == null)
            return;
        mFallView = new FallView(mContext);

        // The meaning is word1 when the item's first language code equals the native code,
        // otherwise word2; the other side is the word shown falling.
        if(mNativeLangCode.equals(trainingItem.getLangCode1())){
            mFallView.setWord(trainingItem.getWord2());
            mFallView.setMeaning(trainingItem.getWord1());
        }else{
            mFallView.setWord(trainingItem.getWord1());
            mFallView.setMeaning(trainingItem.getWord2());
        }
        addView(mFallView);
        Animation fallAnimation = getFallAnimation();
        fallAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Only the view's own current fall may land it; the end of a replaced or cleared
                // animation does nothing.
                if(mFallView == null || mFallView.getAnimation() != animation)
                    return;
                mFallView.clearAnimation();
                removeView(mFallView);
                mFallView.showMeaning();
                // Index 0 puts the newest landed word at the top of the stack, with its meaning
                // now shown.
                mLinearLayout.addView(mFallView, 0);

                if(mOnItemFellListener != null)
                    mOnItemFellListener.onFell();

                // The stack's measured height is compared with the area's; mIsOver makes the
                // game-ended callback fire only once per game.
                if(!mIsOver && mLinearLayout.getMeasuredHeight() >= getMeasuredHeight()) {
                    mIsOver = true;
                    if(mOnGameEndedListener != null)
                        mOnGameEndedListener.onEnded();
                }

                if(mOnCanSetNewItemListener != null && !mIsOver)
                    mOnCanSetNewItemListener.canSet();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFallView.setAnimation(fallAnimation);
        fallAnimation.start();
    }

    /**
     * Fired when a word reaches the stack without a correct answer.
     */
    public interface OnItemFellListener{
        void onFell();
    }

    public interface OnCanSetNewItemListener {
        void canSet();
    }

    public OnCanSetNewItemListener mOnCanSetNewItemListener;

    public void setOnCanSetNewItemListener(OnCanSetNewItemListener onCanSetNewItemListener) {
        this.mOnCanSetNewItemListener = onCanSetNewItemListener;
    }

    public interface OnGameEndedListener {
        void onEnded();
    }

    public OnGameEndedListener mOnGameEndedListener;

    public void setOnGameEndedListener(OnGameEndedListener onGameEndedListener) {
        this.mOnGameEndedListener = onGameEndedListener;
    }

    public OnItemFellListener mOnItemFellListener;

    public void setOnItemFellListener(OnItemFellListener onItemFellListener) {
        this.mOnItemFellListener = onItemFellListener;
    }

    /**
     * Fired as soon as a correct answer is matched, before the hide animation runs.
     */
    public interface OnRightAnsweredListener {
        void onCorrect();
    }

    public OnRightAnsweredListener mOnRightAnsweredListener;

    public void setOnRightAnsweredListener(OnRightAnsweredListener onRightAnsweredListener) {
        this.mOnRightAnsweredListener = onRightAnsweredListener;
    }
}
