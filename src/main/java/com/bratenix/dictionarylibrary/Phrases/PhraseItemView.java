/*
 * List row that shows a phrase's sentence above its bulleted meanings line, both in white on the
 * theme color. The sentence is two points larger than the meanings. The meanings are indented 10
 * pixels further, drawn at 80% opacity, and shown as stored, one bullet per line.
 */
package com.bratenix.dictionarylibrary.Phrases;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.eflatoolkit.helpers.Settings;

class PhraseItemView extends LinearLayout {
    private final TextView mTxtSentence;
    private final TextView mTxtMeanings;

    private Phrase mPhrase;
    /**
     * Both texts are taken straight from the phrase, so a null phrase fails on the first getter.
     */
    public void setPhrase(Phrase phrase){
        mPhrase = phrase;
        mTxtSentence.setText(mPhrase.getSentence());
        mTxtMeanings.setText(mPhrase.getMeaningsLine());
    }
    public Phrase getPhrase(){return mPhrase;}

    public PhraseItemView(Context context){
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(Settings.getThemeColor());

        LinearLayout.LayoutParams textViewParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams1.gravity = Gravity.LEFT;
        textViewParams1.setMargins(20,15,0, 0);
        mTxtSentence = new TextView(context);
        mTxtSentence.setLayoutParams(textViewParams1);
        // The Settings font size plus 2 makes the sentence stand out over its meanings.
        mTxtSentence.setTextSize(Settings.getFontSize() + 2);
        mTxtSentence.setTextColor(Color.argb(255,255,255,255));

        LinearLayout.LayoutParams textViewParams2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewParams2.gravity = Gravity.LEFT;
        textViewParams2.setMargins(30,10,0, 20);
        mTxtMeanings= new TextView(context);
        mTxtMeanings.setLayoutParams(textViewParams2);
        mTxtMeanings.setTextSize(Settings.getFontSize());
        mTxtMeanings.setTextColor(Color.argb(255,255,255,255));
        mTxtMeanings.setAlpha(0.80f);

        addView(mTxtSentence);
        addView(mTxtMeanings);
    }
}
