/*
 * Shows the current word pair on two centred lines and judges an answer against it. Setting an
 * item plays a hide animation, then writes the new texts, notifies the item-changed listener and
 * slides the texts back in. An answer colours the background green or red and is reported to the
 * answered listener. mIsEnabled lets each shown item be answered only once, and only writing a
 * non-null item sets it again.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class TrueOrFalseView extends LinearLayout {

    public interface OnAnsweredListener {
        void answered(boolean isRight);
    }

    public interface OnItemChangedListener {
        void changed(TrueOrFalseItem trueOrFalseItem);
    }

    private final Context mContext;
    /**
     * The first line shows the item's first word, and the second line shows the word offered as
     * its pair.
     */
    private final TextView mTextView1, mTextView2;

    private OnAnsweredListener mOnAnsweredListener;
    private OnItemChangedListener mOnItemChangedListener;

    private TrueOrFalseItem mTrueOrFalseItem;

    /**
     * Stays false until the first item's texts are written, so setAnswer is ignored before that.
     */
    private boolean mIsEnabled = false;

    public TrueOrFalseView(Context context) {
        super(context);
        mContext = context;

        setOrientation(LinearLayout.VERTICAL);

        LayoutParams lLlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lLlp.setMargins(20, 20, 20, 20);
        lLlp.gravity = Gravity.CENTER_HORIZONTAL;
        mTextView1 = new TextView(context);
        mTextView1.setTextSize(26);
        mTextView1.setLayoutParams(lLlp);
        mTextView1.setTextColor(Settings.getFontColor());
        mTextView2 = new TextView(context);
        mTextView2.setTextSize(26);
        mTextView2.setLayoutParams(lLlp);
        mTextView2.setTextColor(Settings.getFontColor());

        addView(mTextView1);
        addView(mTextView2);

    }

    public void setOnAnsweredListener(OnAnsweredListener listener) {
        mOnAnsweredListener = listener;
    }

    public void setOnItemChangedListener(OnItemChangedListener listener) {
        mOnItemChangedListener = listener;
    }

    public TrueOrFalseItem getTrueOrFalseItem() {
        return mTrueOrFalseItem;
    }

    public void setTrueOrFalseItem(TrueOrFalseItem value) {
        mTrueOrFalseItem = value;
        onItemChanged();
    }

    /**
     * Slides in from 400 pixels to the left while fading in over 200 ms.
     */
    private AnimationSet getShowAnimation() {
        AnimationSet lAnimationSets = new AnimationSet(true);
        TranslateAnimation lTa = new TranslateAnimation(-400.0f, 0.0f, 0.0f, 0.0f);
        lTa.setDuration(200);
        AlphaAnimation lAa = new AlphaAnimation(0.0f, 1.0f);
        lAa.setDuration(200);

        lAnimationSets.addAnimation(lTa);
        lAnimationSets.addAnimation(lAa);

        return lAnimationSets;
    }

    /**
     * Slides 400 pixels to the right while fading out. The 500 ms delay before it starts keeps the
     * answer colour on screen before the texts change.
     */
    private AnimationSet getHideAnimation() {
        AnimationSet lAnimationSets = new AnimationSet(true);
        TranslateAnimation lTa = new TranslateAnimation(0.0f, 400.0f, 0.0f, 0.0f);
        lTa.setDuration(200);
        AlphaAnimation lAa = new AlphaAnimation(1.0f, 0.0f);
        lAa.setDuration(200);

        lAnimationSets.addAnimation(lTa);
        lAnimationSets.addAnimation(lAa);

        lAnimationSets.setStartOffset(500);

        return lAnimationSets;
    }

    /**
     * Runs for every new item, including null, so a game over also animates the old pair away.
     */
    private void onItemChanged() {
        AnimationSet lHideAnim = getHideAnimation();

        // texts are swapped once the hide animation has finished
        lHideAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The texts and the listener are updated only here, so the buttons come back only
                // after the old pair has left the view.
                writeTextes();
                AnimationSet lShowAnim = getShowAnimation();

                setAnimation(lShowAnim);
                lShowAnim.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        setAnimation(lHideAnim);

        lHideAnim.start();
    }

    private void writeTextes() {
        // Clears the green or red answer colour before the new pair is shown.
        setBackgroundColor(Color.argb(0, 0, 0, 0));
        mIsEnabled = mTrueOrFalseItem != null;

        if (mTrueOrFalseItem != null) {
            mTextView1.setText(mTrueOrFalseItem.getWord1());

            mTextView2.setText(mTrueOrFalseItem.getWord2());
        } else {
            mTextView1.setText("");
            mTextView2.setText("");
        }

        if (mOnItemChangedListener != null)
            mOnItemChangedListener.changed(mTrueOrFalseItem);
    }

    /**
     * Only the first answer to a shown item counts; later calls do nothing until writeTextes
     * enables answers again.
     */
    public void setAnswer(boolean answer) {
        if (mIsEnabled) {
            mIsEnabled = false;

            if (answer == mTrueOrFalseItem.isTrue()) {
                setBackgroundColor(Color.argb(255, 10, 170, 24));

                if (mOnAnsweredListener != null)
                    mOnAnsweredListener.answered(true);
            } else {
                setBackgroundColor(Color.argb(255, 185, 14, 9));

                if (mOnAnsweredListener != null)
                    mOnAnsweredListener.answered(false);
            }
        }
    }

}
