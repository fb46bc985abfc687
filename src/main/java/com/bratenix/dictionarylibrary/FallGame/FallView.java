/*
 * Builds one row for the falling-word game: a fixed-height RelativeLayout that centres a
 * translucent horizontal strip, which at first shows only the bold word. The meaning TextView is
 * created up front but is added to the strip only by showMeaning, which also clears the strip's
 * grey tint. setRight does the same and paints the whole row green. Row height is kept in a static
 * field that each construction recomputes, so other code can read it without holding an instance.
 */
package com.bratenix.dictionarylibrary.FallGame;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class FallView extends RelativeLayout {
    public String getWord(){
        return mTxtWord.getText().toString();
    }
    public void setWord(String value){
        mTxtWord.setText(value);
    }
    public String getMeaning(){
        return mTxtMeaning.getText().toString();
    }
    public void setMeaning(String value){
        mTxtMeaning.setText(value);
    }

    // UI Elements
    private static float mTextSize =20;
    private final LinearLayout mLinearLayout;
    private final TextView mTxtMeaning;
    private final TextView mTxtWord;
    /**
     * Pixel height of a row, shared by every instance and overwritten by each constructor; the
     * starting 24 stands only until the first FallView is built.
     */
    public static int height=24;
    public FallView(Context context) {
        super(context);

        // Text size in sp times 1.4 leaves room above and below the glyphs, and scaledDensity
        // converts that to pixels: 20 × 1.4 × 2.0 = 56 px on a screen with a scaled density of
        // 2.0.
        height=(int)(mTextSize*1.4f*context.getResources().getDisplayMetrics().scaledDensity);


        // Container Properties
        ViewGroup.LayoutParams relativeLayoutLayoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutLayoutParams.height=height;
        this.setLayoutParams(relativeLayoutLayoutParams);

        RelativeLayout.LayoutParams llParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        llParams.addRule(CENTER_HORIZONTAL);
        llParams.addRule(CENTER_VERTICAL);

        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(llParams);
        mLinearLayout.setBackgroundColor(Color.argb(60,100,100,100));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams textViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Both TextViews share this one params object, so both get 20 px margins on the left and
        // right.
        textViewLayoutParams.setMargins(20,0,20,0);

        // Word
        mTxtWord = new TextView(context);
        mTxtWord.setTextSize(mTextSize);
        mTxtWord.setTypeface(null,Typeface.BOLD);
        mTxtWord.setLayoutParams(textViewLayoutParams);
        mTxtWord.setTextColor(Settings.getFontColor());

        // Meaning
        mTxtMeaning = new TextView(context);
        mTxtMeaning.setTextSize(mTextSize);
        mTxtMeaning.setTypeface(null,Typeface.BOLD);
        mTxtMeaning.setLayoutParams(textViewLayoutParams);
        mTxtMeaning.setAlpha(0.8f);
        mTxtMeaning.setTextColor(Settings.getFontColor());


        mLinearLayout.addView(mTxtWord);

        addView(mLinearLayout);

    }

    public void showMeaning(){
        // Puts the meaning after the word in the strip and removes the grey tint behind them.
        mLinearLayout.addView(mTxtMeaning);
        mLinearLayout.setBackgroundColor(Color.argb(0,0,0,0));
    }
    public void setRight(){
        showMeaning();
        this.setBackgroundColor(Color.argb(255,0,138,0));

    }


}
