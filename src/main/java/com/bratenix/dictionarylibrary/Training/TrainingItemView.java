/*
 * Shows one training entry as a list row: two lines, each with a listen button and a word, and a
 * heart button below them that toggles the memorized flag. setTrainingItem binds the item, and the
 * click handlers read the bound item, so they do nothing until it is called. Toggling the flag
 * writes the item back through TrainingDBHelper. When the row sits in a WordListView showing a
 * single category, it also slides the row away.
 */
package com.bratenix.dictionarylibrary.Training;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.MediaPlayerHelper;
import com.bratenix.eflatoolkit.buttons.FlatButton;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.AnimationHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

class TrainingItemView extends LinearLayout
{
    /**
     * Null until setTrainingItem is called; each of the three click handlers checks it before use.
     */
    private TrainingItem mTrainingItem;

    /**
     * Replaces the shown texts and the heart symbol with the given item's values; the item is
     * dereferenced directly, so it must not be null. A filled heart marks a memorized item and an
     * outlined heart an unmemorized one.
     */
    public void setTrainingItem(TrainingItem trainingItem)
    {
        mTrainingItem = trainingItem;
        mTxtWord1.setText(trainingItem.getWord1());
        mTxtWord2.setText(trainingItem.getWord2());
        mBtnMemorized.setSymbol(trainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
    }

    public TrainingItem getTrainingItem()
    {
        return mTrainingItem;
    }

    private final TextView mTxtWord1;
    private final FlatButton mBtnListen1;
    private final TextView mTxtWord2;
    private final FlatButton mBtnListen2;
    private final FlatButton mBtnMemorized;

    public TrainingItemView(final Context context)
    {
        super(context);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setBackgroundColor(Settings.getThemeColor());

        LinearLayout layoutRow1 = new LinearLayout(context);
        layoutRow1.setOrientation(LinearLayout.HORIZONTAL);

        // Used below as the heart button's right margin.
        int in10Pixels = PixelHelper.getPixels(context, 10);

        mTxtWord1 = new TextView(context);
        mTxtWord1.setTextSize(Settings.getFontSize() + 2);
        mTxtWord1.setTextColor(Color.argb(255, 255, 255, 255));
        mBtnListen1 = new FlatButton(context);
        mBtnListen1.setForeground(Color.argb(255, 255, 255, 255));
        // The transparent background means only the pressed state shows a translucent light fill.
        mBtnListen1.setBackground(Color.argb(0, 0, 0, 0));
        mBtnListen1.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnListen1.setSize(PixelHelper.getPixels(context, 36));
        mBtnListen1.setSymbol(Symbols.Sound);
        mBtnListen1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mTrainingItem != null)
                {
                    // Speaks the first word with a Locale built from the item's first language
                    // code.
                    MediaPlayerHelper.speak(mTrainingItem.getWord1(), new Locale(mTrainingItem.getLangCode1()));
                }
            }
        });
        layoutRow1.addView(mBtnListen1);
        layoutRow1.addView(mTxtWord1);

        LinearLayout layoutRow2 = new LinearLayout(context);
        layoutRow2.setOrientation(LinearLayout.HORIZONTAL);

        mTxtWord2 = new TextView(context);
        mTxtWord2.setTextSize(Settings.getFontSize() + 2);
        // The second word uses a slightly dimmer white than the first.
        mTxtWord2.setTextColor(Color.argb(255, 230, 230, 230));
        mBtnListen2 = new FlatButton(context);
        mBtnListen2.setForeground(Color.argb(255, 255, 255, 255));
        mBtnListen2.setBackground(Color.argb(0, 0, 0, 0));
        mBtnListen2.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnListen2.setSize(PixelHelper.getPixels(context, 36));
        mBtnListen2.setSymbol(Symbols.Sound);
        mBtnListen2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (mTrainingItem != null)
                {
                    // Same as the first row, but with the second word and its language code.
                    MediaPlayerHelper.speak(mTrainingItem.getWord2(), new Locale(mTrainingItem.getLangCode2()));
                }
            }
        });
        layoutRow2.addView(mBtnListen2);
        layoutRow2.addView(mTxtWord2);

        // Right gravity inside this vertical layout pushes the heart button to the right edge,
        // inset by the margin computed above.
        LayoutParams btnMemorizedParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        btnMemorizedParams.gravity = Gravity.RIGHT;
        btnMemorizedParams.setMargins(0, 0, in10Pixels, 0);
        mBtnMemorized = new FlatButton(context);
        mBtnMemorized.setForeground(Color.argb(255, 255, 255, 255));
        mBtnMemorized.setBackground(Color.argb(0, 0, 0, 0));
        mBtnMemorized.setPressedBackground(Color.argb(120, 240, 240, 240));
        mBtnMemorized.setSize(PixelHelper.getPixels(context, 54));
        mBtnMemorized.setLayoutParams(btnMemorizedParams);
        mBtnMemorized.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mTrainingItem != null)
                {
                    // setMemorized takes an int, so the flag is flipped by passing 0 when the item
                    // is memorized and 1 otherwise. The symbol is then read back from the new
                    // state so it matches what gets saved.
                    mTrainingItem.setMemorized(mTrainingItem.isMemorized() ? 0 : 1);
                    mBtnMemorized.setSymbol(mTrainingItem.isMemorized() ? Symbols.Heart : Symbols.HeartLine);
                    // Persists the toggled item at once, using the same object the row was bound
                    // to.
                    TrainingDBHelper.update(context, mTrainingItem);

                    // In a filtered category the item no longer belongs there, so slide it out
                    if (getParent() instanceof WordListView)
                    {
                        // Category -1 is the unfiltered all-words list, where the row stays; the 0
                        // and 1 lists hold only unmemorized or memorized items.
                        if (((WordListView) getParent()).getCategory() != -1)
                        {
                            // Animates from the current horizontal translation to minus twice the
                            // measured width, moving the row left past its own width; only the
                            // view moves, and the item is not removed from the adapter here.
                            AnimationHelper.slideHorizontal(TrainingItemView.this, TrainingItemView.this.getTranslationX(), TrainingItemView.this.getMeasuredWidth() * -2, 500, 1000);
                        }
                    }
                }
            }
        });

        // Rows stack in order: first word, second word, then the heart button.
        this.addView(layoutRow1);
        this.addView(layoutRow2);
        this.addView(mBtnMemorized);
    }
}
