/*
 * Shows a short banner at the top of the parent, with an optional symbol and up to two lines of
 * text, and then closes itself. Showing starts one AnimatorSet that slides the banner in from the
 * left while fading it in, holds it for mDuration milliseconds, then slides it out to the right
 * while fading it out. The set calls hide when it ends or is cancelled. The static show overloads
 * build a fresh instance per call, with a 1500 ms default.
 */
package com.bratenix.eflatoolkit.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class ToastDialog extends DialogManager
{
    private final TextView         mTxtText, mTxtSymbol;
    private final RelativeLayout   mMainLayout;
    /**
     * Hold time in milliseconds between the end of the slide-in and the start of the slide-out; it
     * is read when show builds the animation, so set it before show.
     */
    private       int              mDuration = 1500;

    @SuppressWarnings("deprecation")
    public ToastDialog(Context context)
    {
        super(context);

        // A fully transparent back color (alpha 0) leaves the screen behind the banner visible.
        this.setBackBackgroundColor(Color.argb(0, 0, 0, 0));
        this.getMainContent().setClickable(false);
        this.setCancelable(false);
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        this.mMainLayout = new RelativeLayout(context);
        this.mMainLayout.setLayoutParams(mainLayoutParams);
        this.mMainLayout.setBackgroundColor(Settings.getThemeColor());
        this.mMainLayout.setAlpha(0);
        // The banner starts invisible and 400dp to the left; getSlideAnimation uses this offset as
        // its start value and its negation as the exit position.
        this.mMainLayout.setTranslationX(-PixelHelper.getPixels(context, 400));

        int pixels10Dpi = PixelHelper.getPixels(context, 10);

        LinearLayout.LayoutParams txtSymbolParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtSymbolParams.gravity = Gravity.CENTER_VERTICAL;
        txtSymbolParams.setMargins(pixels10Dpi * 2, 0, pixels10Dpi, 0);

        this.mTxtSymbol = new TextView(context);
        this.mTxtSymbol.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/seguisym.ttf"));
        this.mTxtSymbol.setTextSize(19);
        this.mTxtSymbol.setTextColor(Color.argb(255, 255, 255, 255));
        this.mTxtSymbol.setLayoutParams(txtSymbolParams);

        LinearLayout.LayoutParams txtTextParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        txtTextParams.gravity = Gravity.CENTER_VERTICAL;

        this.mTxtText = new TextView(context);
        this.mTxtText.setTextSize(15);
        this.mTxtText.setTextColor(Color.argb(255, 255, 255, 255));
        this.mTxtText.setLayoutParams(txtSymbolParams);
        // Text beyond two lines is not shown.
        this.mTxtText.setMaxLines(2);

        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setLayoutParams(linearLayoutParams);
        linearLayout.addView(this.mTxtSymbol);
        linearLayout.addView(this.mTxtText);

        this.mMainLayout.addView(linearLayout);

        this.getMainContent().addView(mMainLayout);
    }

    public void setText(String text)
    {
        this.mTxtText.setText(text);
    }

    public void setSymbol(Symbols symbol)
    {
        this.mTxtSymbol.setText(symbol.c);
    }

    public void setDuration(int duration)
    {
        this.mDuration = duration;
    }

    public void setForeground(int foreground)
    {
        this.mTxtSymbol.setTextColor(foreground);
        this.mTxtText.setTextColor(foreground);
    }

    public void setBackground(int background)
    {
        this.mMainLayout.setBackgroundColor(background);
    }

    @Override
    public void show(final View view)
    {
        super.show(view);

        // The animation is built after the base show, taking the banner's current translation as
        // its start point.
        AnimatorSet animatorSet = this.getSlideAnimation();
        animatorSet.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animator)
            {
            }
            @Override
            public void onAnimationEnd(Animator animator)
            {
                // Hiding on both end and cancel closes the dialog whether the animation runs out
                // or is interrupted.
                hide();
            }
            @Override
            public void onAnimationCancel(Animator animator)
            {
                hide();
            }
            @Override
            public void onAnimationRepeat(Animator animator)
            {
            }
        });
        animatorSet.start();
    }

    private AnimatorSet getSlideAnimation()
    {
        // Example with the default 1500 ms: slide-in runs 0–300 ms and fade-in 0–200 ms; slide-out
        // runs 1800–2100 ms and fade-out 1900–2100 ms, so the banner is fully gone when the set
        // ends at 2100 ms.
        ObjectAnimator translationInAnimator = ObjectAnimator.ofFloat(mMainLayout, "translationX", mMainLayout.getTranslationX(), 0);
        translationInAnimator.setDuration(300);

        ObjectAnimator alphaInAnimator = ObjectAnimator.ofFloat(mMainLayout, "alpha", 0, 1);
        alphaInAnimator.setDuration(200);

        // Multiplying the start offset by -1 turns the -400dp entry position into +400dp, so the
        // banner exits to the right.
        ObjectAnimator translationOutAnimator = ObjectAnimator.ofFloat(mMainLayout, "translationX", 0, -1 * mMainLayout.getTranslationX());
        // The extra 300 ms equals the slide-in length, so mDuration counts from the moment the
        // banner comes to rest.
        translationOutAnimator.setStartDelay(this.mDuration + 300);
        translationOutAnimator.setDuration(300);

        ObjectAnimator alphaOutAnimator = ObjectAnimator.ofFloat(mMainLayout, "alpha", 1, 0);
        alphaOutAnimator.setStartDelay(this.mDuration + 400);
        alphaOutAnimator.setDuration(200);

        AnimatorSet animatorSet = new AnimatorSet();
        // playTogether starts all four animators at once, so the out animators are sequenced only
        // by their start delays.
        animatorSet.playTogether(translationInAnimator, alphaInAnimator, translationOutAnimator, alphaOutAnimator);
        return animatorSet;
    }

    public static void show(View view, String text)
    {
        // Symbols.Empty and a 1500 ms hold are the defaults when no symbol or duration is given.
        ToastDialog.show(view, text, Symbols.Empty, 1500);
    }

    public static void show(View view, String text, Symbols symbol)
    {
        ToastDialog.show(view, text, symbol, 1500);
    }

    public static void show(View view, String text, Symbols symbol, int duration)
    {
        if (view == null || view.getContext() == null)
            return;

        ToastDialog toastDialog = new ToastDialog(view.getContext());
        // The duration is assigned before show because show builds the animation from it.
        toastDialog.mDuration = duration;
        toastDialog.mTxtText.setText(text);
        // A null symbol throws NullPointerException here; the shorter overloads pass Symbols.Empty
        // instead.
        toastDialog.mTxtSymbol.setText(symbol.c);

        toastDialog.show(view);
    }
}
