/*
 * Each touch effect acts on two events only: a press animates to the pressed look, and a lift or
 * cancel animates back, while move events change nothing. Callers pass every MotionEvent from a
 * touch listener, and all touch effects take 100 ms. slideHorizontal is not touch-driven: it
 * places the view at a start offset and animates it to the end offset.
 */
package com.bratenix.eflatoolkit.helpers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Press and slide effects. The touch effects only change how a view looks, so the touch goes on to
 * fire its click.
 */
public class AnimationHelper {

    /**
     * Milliseconds, used for both the press and the release animation.
     */
    private static final int PRESS_DURATION = 100;

    private static boolean isPressing(MotionEvent event) {
        return event.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private static boolean isReleasing(MotionEvent event) {
        int action = event.getActionMasked();
        // Cancel counts as a release, so a touch that ends without an up still brings the view
        // back.
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }

    public static void scaleXY(View view, MotionEvent event, float scaleX, float scaleY) {
        // The release always returns to a scale of 1, whatever the view's scale was before the
        // press.
        if (isPressing(event))
            view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(PRESS_DURATION).start();
        else if (isReleasing(event))
            view.animate().scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
    }

    public static void alpha(View view, MotionEvent event, float alpha) {
        // The release sets alpha to 1, fully opaque, even if the view started less opaque.
        if (isPressing(event))
            view.animate().alpha(alpha).setDuration(PRESS_DURATION).start();
        else if (isReleasing(event))
            view.animate().alpha(1f).setDuration(PRESS_DURATION).start();
    }

    /**
     * Tilts the view back a little while it is pressed.
     */
    public static void pressFlip(View view, MotionEvent event) {
        // 10 degrees about the horizontal axis plus a 3% shrink, both undone on release.
        if (isPressing(event))
            view.animate().rotationX(10f).scaleX(0.97f).scaleY(0.97f).setDuration(PRESS_DURATION).start();
        else if (isReleasing(event))
            view.animate().rotationX(0f).scaleX(1f).scaleY(1f).setDuration(PRESS_DURATION).start();
    }

    public static void slideHorizontal(View view, float fromX, float toX, long duration, long startDelay) {
        // Setting the start offset first makes the slide begin at fromX wherever the view was; the
        // animation waits startDelay ms before moving.
        view.setTranslationX(fromX);
        view.animate().translationX(toX).setDuration(duration).setStartDelay(startDelay).start();
    }
}
