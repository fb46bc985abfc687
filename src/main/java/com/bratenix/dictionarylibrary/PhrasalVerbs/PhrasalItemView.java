/*
 * Builds one list row: a vertical layout on the theme background with the phrasal verb's word
 * above its meaning, both in white text.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

public class PhrasalItemView extends LinearLayout
{

    private final TextView mTxtWord;
    private final TextView mTxtMeanings;
    private PhrasalVerb mPhrasalVerb;

    /**
     * Keeps the verb so getPhrasalVerb can return it, and copies its word and meaning into the two
     * text views; before the first call getPhrasalVerb returns null.
     */
    public void setPhrasalVerb(PhrasalVerb phrase)
    {
        mPhrasalVerb = phrase;

        mTxtWord.setText(phrase.getWord());
        mTxtMeanings.setText(phrase.getMeaning());
    }

    public PhrasalVerb getPhrasalVerb()
    {
        return mPhrasalVerb;
    }


    public PhrasalItemView(Context context)
    {
        super(context);

        setOrientation(VERTICAL);

        setBackgroundColor(Settings.getThemeColor());


        LayoutParams textViewParams1 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textViewParams1.gravity = Gravity.LEFT;
        // Margins are raw pixel values (left, top, right, bottom); the meaning below is indented
        // 10 more than the word.
        textViewParams1.setMargins(20, 15, 0, 0);

        mTxtWord = new TextView(context);
        mTxtWord.setLayoutParams(textViewParams1);
        // The word is drawn 2 units larger than the configured font size, e.g. 16 when the setting
        // is 14.
        mTxtWord.setTextSize(Settings.getFontSize() + 2);
        mTxtWord.setTextColor(Color.argb(255, 255, 255, 255));


        LayoutParams textViewParams2 = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        textViewParams2.gravity = Gravity.LEFT;
        textViewParams2.setMargins(30, 10, 0, 20);

        mTxtMeanings = new TextView(context);
        mTxtMeanings.setLayoutParams(textViewParams2);
        mTxtMeanings.setTextSize(Settings.getFontSize());
        mTxtMeanings.setTextColor(Color.argb(255, 255, 255, 255));
        // Partial transparency dims the meaning relative to the word.
        mTxtMeanings.setAlpha(0.8f);

        addView(mTxtWord);
        addView(mTxtMeanings);
    }
}
