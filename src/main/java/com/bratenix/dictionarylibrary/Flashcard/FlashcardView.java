/*
 * Draws a square card with two stacked faces. The back face is turned 180° on the X axis and made
 * transparent, so turning the whole view 180° reveals it. Vertical flings and setSide flip the
 * card. Horizontal flings do not change the item themselves: they ask the request listener, and
 * the host answers through setTrainingItem, which slides the card out, swaps the text when that
 * slide ends, and slides it back in. mAccessable blocks new flips while one is running, and
 * mCanItemChangable is false from setTrainingItem until the text swap. A double tap speaks the
 * visible side.
 */
package com.bratenix.dictionarylibrary.Flashcard;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GestureDetectorCompat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.dictionarylibrary.Training.TrainingItem;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

public class FlashcardView extends RelativeLayout {
    /**
     * These select the flip rotation step: UP_DIRECTION turns the card by +180° and DOWN_DIRECTION
     * by -180°.
     */
    private static final int DOWN_DIRECTION = -2;
    private static final int UP_DIRECTION = 2;
    /**
     * The slide animations multiply these by the view width, so their sign sets the slide
     * direction. NEXT_ITEM (1) slides out to the left and comes back in from the right.
     */
    public static final int PREVIOUS_ITEM = -1;
    public static final int NEXT_ITEM = 1;
    public enum FlashcardSides {Front, Back}
    private final RelativeLayout mBackSide;
    private final RelativeLayout mFrontSide;
    private final TextView mFrontTextView;
    private final TextView mBackTextView;
    private final String mNativeLangCode;
    private FlashcardSides mSide;
    /**
     * Flip length in ms, set by fling speed to a value from 250 to 800, or to 600 by setSide, and
     * read when each flip animation is built.
     */
    private int mAniDuration;
    /**
     * False while a flip animation runs, so changeSide ignores new flips until that one ends or is
     * cancelled.
     */
    private boolean mAccessable;
    /** The last flip started, which a change of item ends if it still runs. */
    private AnimatorSet mFlipAnimation;
    /**
     * False from setTrainingItem until onTrainingItemChanged puts the new text in place; the host
     * checks it before asking for another item.
     */
    private boolean mCanItemChangable;
    private GestureDetectorCompat mGestureDetector;
    private TrainingItem mTrainingItem;
    private OnItemChangeRequestListener mOnItemChangeRequestListener;
    private OnSideChangedListener mOnSideChangedListener;
    private OnItemChangedListener mOnItemChangedListener;

    public FlashcardView(Context context, String nativeLangCode) {
        super(context);
        mAccessable = true;
        mCanItemChangable = true;
        mAniDuration = 800;
        mSide = FlashcardSides.Front;

        // Setup final variables
        setClickable(true);
        mNativeLangCode = nativeLangCode;
        mGestureDetector = new GestureDetectorCompat(context, onGestureListener);
        RelativeLayout.LayoutParams layoutsParams =  new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mFrontSide = new RelativeLayout(context);
        mFrontSide.setBackgroundColor(Settings.getThemeColor());
        mFrontSide.setLayoutParams(layoutsParams);
        mBackSide = new RelativeLayout(context);
        // The back face uses the theme colour with its saturation lowered by 0.20.
        mBackSide.setBackgroundColor(ColorHelper.changeSaturation(Settings.getThemeColor(), -0.20f));
        mBackSide.setLayoutParams(layoutsParams);
        // The back face is turned in advance so it reads upright once the whole card has turned
        // 180°. Alpha 0 keeps it hidden until the middle of the flip.
        mBackSide.setRotationX(180);
        mBackSide.setAlpha(0f);
        int margins = PixelHelper.getPixels(context, 20.0F);

        RelativeLayout.LayoutParams frontTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        frontTextParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        frontTextParams.setMargins(margins, margins, margins, margins);

        mFrontTextView = new TextView(context);
        mFrontTextView.setTextColor(Color.argb(255, 255, 255, 255));
        mFrontTextView.setTextSize(Settings.getFontSize() + 6.0F);
        mFrontTextView.setLayoutParams(frontTextParams);

        mFrontSide.addView(mFrontTextView);

        RelativeLayout.LayoutParams backTextParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        backTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        backTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        backTextParams.setMargins(margins, margins, margins, margins);

        mBackTextView = new TextView(context);
        mBackTextView.setTextColor(Color.argb(255, 255, 255, 255));
        mBackTextView.setTextSize(Settings.getFontSize() + 6.0F);
        mBackTextView.setLayoutParams(backTextParams);

        mBackSide.addView(mBackTextView);

        addView(mFrontSide);
        addView(mBackSide);

        // The listener returns false, so the gesture detector only watches the events and the
        // view's own click handling still receives them.
        setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch (View v, MotionEvent event) {
                mGestureDetector.onTouchEvent(event);
                return false;
            }
        });
    }

    public void setOnItemChangeRequestListener(OnItemChangeRequestListener onItemChangeRequestListener) {
        this.mOnItemChangeRequestListener = onItemChangeRequestListener;
    }

    public void setOnSideChangedListener(OnSideChangedListener onFlashcardChangeSideListener) {
        this.mOnSideChangedListener = onFlashcardChangeSideListener;
    }

    public void setOnItemChangedListener(OnItemChangedListener onItemChangedListener) {
        this.mOnItemChangedListener = onItemChangedListener;
    }

    public interface OnItemChangeRequestListener {void onRequest(int direction);}
    public interface OnSideChangedListener {void onSideChanged(FlashcardSides flashcardSide);}
    public interface OnItemChangedListener {void onItemChanged(TrainingItem trainingItem);}

    /**
     * Only fling and double tap act; every other callback returns false or does nothing.
     */
    private GestureDetector.SimpleOnGestureListener onGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {return false;}

        @Override
        public void onShowPress(MotionEvent e) {}

        @Override
        public boolean onSingleTapUp(MotionEvent e) {return false;}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {}

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            double angle = Math.atan2(velocityY, velocityX);
            // The length comes from vertical speed as 1000 - |vy|/5, limited to 250–800 ms. For
            // example, vy = 2000 gives 600 ms, vy = 500 gives 900 and is limited to 800, and vy =
            // 5000 gives 0 and is raised to 250.
            mAniDuration = 1000 - (int) Math.abs(velocityY)/5;
            if (mAniDuration < 250) {mAniDuration = 250;}
            if (mAniDuration > 800) {mAniDuration = 800;}

            // atan2 uses screen y, which grows downward, so an angle between π/4 and 3π/4 is a
            // mostly downward fling. A downward fling from the front turns the card -180°, and
            // another one from the back turns it +180°, bringing rotationX back to 0.
            if (angle > Math.PI / 4 && angle < 3 * Math.PI / 4) {
                // Fling down
                changeSide((mSide == FlashcardSides.Front)? DOWN_DIRECTION : UP_DIRECTION);
                result = true;
            } else if (angle > -3 * Math.PI / 4 && angle < -Math.PI / 4) {
                // Fling up
                changeSide((mSide == FlashcardSides.Front)? UP_DIRECTION : DOWN_DIRECTION);
                result = true;
            } else if (Math.abs(angle) > 3 * Math.PI / 4) {
                // Go Next
                changeTrainingItem(NEXT_ITEM);
                result = true;
            } else if (angle > -Math.PI / 4 && angle < Math.PI / 4) {
                // Go Previous
                changeTrainingItem(PREVIOUS_ITEM);
                result = true;
            }

            return result;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // The tap is consumed only when there is an item and speech supports the visible
            // side's language.
            if (mTrainingItem != null && MediaPlayerHelper.isSupported(getSideLangCode())) {
                MediaPlayerHelper.speak(FlashcardView.this, getSideText(), new Locale(getSideLangCode()));
                return true;
            }
            return false;
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {return false;}

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {return false;}

        @Override
        public boolean onContextClick(MotionEvent e) {
            return false;
        }
    };

    public TrainingItem getTrainingItem() {
        return mTrainingItem;
    }
    public boolean canItemChangable() {return mCanItemChangable;}
    /**
     * The item is stored at once, but the text changes only after the slide-out finishes. Until
     * then further item changes are locked. A null item clears both texts and does not call the
     * item-changed listener.
     */
    public void setTrainingItem(TrainingItem trainingItem, int direction) {
        mTrainingItem = trainingItem;
        mCanItemChangable = false;
        slide(direction);
    }
    public FlashcardSides getSide() {return mSide;}
    /**
     * Front maps to +180° and Back to -180°. Starting from Front at rotation 0, going to Back
     * turns to -180, and going back to Front returns to 0.
     */
    public void setSide(FlashcardSides side) {
        if (mSide != side) {
            this.mAniDuration = 600;
            changeSide((side == FlashcardSides.Front)? UP_DIRECTION: DOWN_DIRECTION);
        }
    }
    public String getNativeLangCode() {return mNativeLangCode;}

    /**
     * mSide is toggled before the animation starts, so getSideText, getSideLangCode and the
     * side-changed listener already see the new side. The flip is kept in mFlipAnimation so that a
     * change of item can end it.
     */
    private void changeSide(int direction) {
        if (this.mAccessable) {
            this.mAccessable = false;
            mSide = (mSide == FlashcardSides.Front)? FlashcardSides.Back : FlashcardSides.Front;
            AnimatorSet animatorSet = getFlipAnimation(direction);
            mFlipAnimation = animatorSet;
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {}

                @Override
                public void onAnimationEnd(Animator animator) {
                    mAccessable = true;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    mAccessable = true;
                }

                @Override
                public void onAnimationRepeat(Animator animator) {}
            });

            animatorSet.start();
            invokeSideChangedListener();
        }
    }

    /**
     * ObjectAnimator drives this through the "itemAlpha" property name, so it must stay public
     * with this name. Because mSide has already been toggled, alpha goes to the new side and 1 -
     * alpha to the other.
     */
    public void setItemAlpha(float alpha) {
        if (mSide == FlashcardSides.Front) {
            mFrontSide.setAlpha(alpha);
            mBackSide.setAlpha(1 - alpha);
        } else {
            mBackSide.setAlpha(alpha);
            mFrontSide.setAlpha(1 - alpha);
        }
    }

    private AnimatorSet getFlipAnimation(int direction) {

        float rotationStep = direction == UP_DIRECTION ? 180 : -180;
        // The step is added to the current rotation, so the turn is relative to wherever the card
        // already stands.
        float newRotation = getRotationX() + rotationStep;

        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "rotationX", getRotationX(), newRotation);
        animator.setDuration(mAniDuration);

        ObjectAnimator itemAlpha = ObjectAnimator.ofFloat(this, "itemAlpha", 0, 1);
        // The faces swap within 20 ms around the midpoint of the flip. With 800 ms, the swap
        // starts at 390 and ends at 410, when the card is edge-on at 90°.
        itemAlpha.setStartDelay((mAniDuration/2) - 10);
        itemAlpha.setDuration(20);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator, itemAlpha);

        return animatorSet;
    }

    /**
     * The front holds the word that is not in the native language. If the native code equals
     * langCode1, the front shows word2 and the back word1; otherwise the other way round. This
     * matches the text set in onTrainingItemChanged, and the result is null when there is no item.
     */
    public String getSideText() {
        return (mTrainingItem == null)? null :
                (mSide == FlashcardSides.Front)?
                        (mNativeLangCode.equals(mTrainingItem.getLangCode1()))? mTrainingItem.getWord2() : mTrainingItem.getWord1() :
                        (mNativeLangCode.equals(mTrainingItem.getLangCode1()))? mTrainingItem.getWord1() : mTrainingItem.getWord2();
    }

    /**
     * Follows the same choice as getSideText, so the code always matches the text that is shown.
     */
    public String getSideLangCode() {
        return (mTrainingItem == null)? null :
                (mSide == FlashcardSides.Front)?
                        (mNativeLangCode.equals(mTrainingItem.getLangCode1()))? mTrainingItem.getLangCode2() : mTrainingItem.getLangCode1() :
                        (mNativeLangCode.equals(mTrainingItem.getLangCode1()))? mTrainingItem.getLangCode1() : mTrainingItem.getLangCode2();
    }

    private void changeTrainingItem(int direction) {
        if (this.mOnItemChangeRequestListener != null) {
            mOnItemChangeRequestListener.onRequest(direction);
        }
    }

    /**
     * Both the end and the cancel of the slide-out lead to the text swap and the slide-in, so
     * mCanItemChangable is restored in either case.
     */
    private void slide(int flag) {
        AnimatorSet slideOut = getSlideOutAnimation(flag);
        slideOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}

            @Override
            public void onAnimationEnd(Animator animator) {
                onTrainingItemChanged();
                getSlideInAnimation(flag).start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                onTrainingItemChanged();
                getSlideInAnimation(flag).start();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });

        slideOut.start();
    }

    private void onTrainingItemChanged() {
        // A flip still running is ended first, so it cannot turn the new item over afterwards.
        if (mFlipAnimation != null && mFlipAnimation.isRunning())
            mFlipAnimation.end();
        // The card is reset to the front at rotation 0 without calling the side-changed listener.
        // Since mSide is Front by the time setItemAlpha(1) runs, the front becomes fully visible
        // and the back hidden.
        if (mSide == FlashcardSides.Back) {
            mSide = FlashcardSides.Front;
            setRotationX(0);
            setItemAlpha(1);
        }

        if (mTrainingItem == null) {
            mFrontTextView.setText("");
            mBackTextView.setText("");
        } else {
            if (mNativeLangCode.equals(mTrainingItem.getLangCode1())) {
                mFrontTextView.setText(mTrainingItem.getWord2());
                mBackTextView.setText(mTrainingItem.getWord1());
            } else {
                mFrontTextView.setText(mTrainingItem.getWord1());
                mBackTextView.setText(mTrainingItem.getWord2());
            }

            // The listener is told only about non-null items.
            if (mOnItemChangedListener != null) {
                mOnItemChangedListener.onItemChanged(mTrainingItem);
            }
        }

        mCanItemChangable = true;
    }

    private AnimatorSet getSlideOutAnimation(int direction) {
        // The card moves two widths away. For example, with width 480 and NEXT_ITEM it goes from 0
        // to -960 over 300 ms, while the fade runs from 100 to 300 ms.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this, "translationX", 0,-(direction * getMeasuredWidth()*2));
        translateAnimation.setDuration(300);

        ObjectAnimator fadeOutAnimator = ObjectAnimator.ofFloat(this, "alpha",1,0);
        fadeOutAnimator.setStartDelay(100);
        fadeOutAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimation, fadeOutAnimator);

        return animatorSet;
    }

    private AnimatorSet getSlideInAnimation(int direction) {
        // The card enters from the opposite side to where it left. With width 480 and NEXT_ITEM it
        // comes from +960 to 0.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(this, "translationX", (direction * getMeasuredWidth()*2),0);
        translateAnimation.setDuration(300);

        ObjectAnimator fadeInAnimator = ObjectAnimator.ofFloat(this, "alpha",0,1);
        fadeInAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translateAnimation, fadeInAnimator);
        return animatorSet;
    }

    /**
     * This is called right after a flip starts, not when it ends.
     */
    private void invokeSideChangedListener() {
        if (this.mOnSideChangedListener != null) {
            mOnSideChangedListener.onSideChanged(mSide);
        }
    }
}
