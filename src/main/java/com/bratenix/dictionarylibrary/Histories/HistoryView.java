/*
 * Draws one history entry as a tappable row: a header holding the language pair and, in selection
 * mode, a checkbox, followed by the source sentence on a single line. A tap toggles the checkbox
 * while the row is selectable and otherwise expands or collapses it; expanding shows the full
 * source sentence and every translation below it. The checked state lives only in the checkbox, so
 * the Checkable methods report false and ignore changes while the row is not selectable. Child
 * views for the translations and the checkbox are made on first use and then reused.
 */
package com.bratenix.dictionarylibrary.Histories;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Translator.Translate;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.ColorHelper;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

class HistoryView extends LinearLayout
                         implements Checkable
{
    /**
     * True while the translations are shown below the source sentence.
     */
    private boolean mIsOpened;
    private boolean mIsSelectable;
    private final Context mContext;
    private Translate mTranslate;
    private final RelativeLayout mHeaderLayout;

    private TextView txtFromSentence;
    private TextView txtToSentence;
    private CheckBox mCheckBox;

    public Translate getTranslate() { return mTranslate; }


    /**
     * Loaded from assets by the first row built and shared by all later rows.
     */
    static private Typeface symbolFace;
    public HistoryView(Context context, Translate translate) {
        super(context);
        mIsOpened = false;
        mIsSelectable = false;
        mContext = context;

        mTranslate = translate;

        setOrientation(LinearLayout.VERTICAL);
        // Theme color at alpha 110 out of 255, used as a translucent row background.
        setBackgroundColor(ColorHelper.getAlphaColor(110, Settings.getThemeColor()));
        setClickable(true);

        if (symbolFace == null)
            symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");


        // Header Layout
        LayoutParams headerLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mHeaderLayout = new RelativeLayout(context);
        mHeaderLayout.setLayoutParams(headerLayoutParams);
        addView(mHeaderLayout);

        // With no Translate only the empty header is built, and taps can never open the row
        // because setIsOpened needs a Translate.
        if (mTranslate != null) {

            // Languages Text
            RelativeLayout.LayoutParams txtLangParams = new RelativeLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtLangParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

            TextView txtLanguages = new TextView(mContext);
            txtLanguages.setLayoutParams(txtLangParams);
            // The language pair is drawn 4 units smaller than the body text and centered in the
            // header.
            txtLanguages.setTextSize(Settings.getFontSize() - 4);
            txtLanguages.setTextColor(ColorHelper.getAlphaColor(200, Settings.getFontColor()));
            txtLanguages.setTypeface(symbolFace);
            txtLanguages.setText(mTranslate.getFromLanguage().getName()
                    + Symbols.Next.c + mTranslate.getToLanguage().getName());
            mHeaderLayout.addView(txtLanguages);


            // TxtFrom Text
            LayoutParams txtFromParams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtFromParams.setMargins(
                    PixelHelper.getPixels(mContext, 12), PixelHelper.getPixels(mContext, 5),
                    0, PixelHelper.getPixels(mContext, 12));

            txtFromSentence = new TextView(mContext);
            txtFromSentence.setTextColor(Settings.getFontColor());
            txtFromSentence.setTextSize(Settings.getFontSize());
            txtFromSentence.setLayoutParams(txtFromParams);
            // A collapsed row shows one line of the source sentence; setIsOpened lifts this limit
            // when expanded.
            txtFromSentence.setLines(1);
            txtFromSentence.setText(mTranslate.getFromSentence());
            addView(txtFromSentence);
        }

        // Selection mode takes priority: while selectable, a tap only toggles the checkbox and
        // never opens or closes the row.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mIsSelectable)
                    toggle();
                else {
                    setIsOpened(!mIsOpened);
                }
            }
        });

    }

    private void setIsOpened(boolean isOpened) {
        // Repeating the current state returns early, so the translations text is not rebuilt.
        if (mIsOpened == isOpened)
            return;

        if (mTranslate != null) {
            // mIsOpened changes only when there is a Translate; without one it stays false.
            mIsOpened = isOpened;
            if (isOpened) {
                txtFromSentence.setMaxLines(Integer.MAX_VALUE);

                if (txtToSentence == null) {
                    // TxtTo Text
                    LayoutParams txtToParams = new LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    txtToParams.setMargins(
                            PixelHelper.getPixels(mContext, 20), 0,
                            0, PixelHelper.getPixels(mContext, 12));

                    txtToSentence = new TextView(mContext);
                    txtToSentence.setTextColor(ColorHelper.getAlphaColor(220, Settings.getFontColor()));
                    txtToSentence.setTextSize(Settings.getFontSize());
                    txtToSentence.setLayoutParams(txtToParams);
                }


                // Joins translations with newlines and no trailing one, e.g. ["home", "house"]
                // becomes "home\nhouse"; an empty list gives empty text.
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < mTranslate.getTranslations().size(); i++) {
                    sb.append(mTranslate.getTranslations().get(i));
                    if (i < mTranslate.getTranslations().size() - 1)
                        sb.append("\n");
                }
                txtToSentence.setText(sb.toString());

                // The parent check keeps a reused view from being added twice, which Android
                // rejects for a view that already has a parent.
                if (txtToSentence.getParent() == null)
                    addView(txtToSentence);
            } else {
                // Collapsing restores the one-line source sentence and detaches the translations
                // view, which stays cached for the next open.
                txtFromSentence.setLines(1);
                if (txtToSentence.getParent() != null)
                    removeView(txtToSentence);
            }
        }
    }


    public void setIsSelectable(boolean isSelectable) {
        if (mIsSelectable != isSelectable) {
            mIsSelectable = isSelectable;

            if (isSelectable) {
                // The checkbox is made once, pinned to the left of the header with 3-pixel
                // margins, and reattached on later entries into selection mode.
                if (mCheckBox == null) {
                    RelativeLayout.LayoutParams checkBoxParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    checkBoxParams.setMargins(3, 3, 0, 0);

                    mCheckBox = new CheckBox(mContext);
                    mCheckBox.setLayoutParams(checkBoxParams);

                }
                if (mCheckBox.getParent() == null)
                    mHeaderLayout.addView(mCheckBox);
            }
            else {
                if (mCheckBox != null) {
                    if (mCheckBox.getParent() != null) {
                        // Unchecking before removal means a row always comes back unchecked when
                        // selection mode is entered again.
                        mCheckBox.setChecked(false);
                        mHeaderLayout.removeView(mCheckBox);
                    }
                }
            }
        }

    }

    @Override
    public void setChecked(boolean checked) {
        // Outside selection mode the call is ignored, so a row can only be checked while its
        // checkbox is showing.
        if (mIsSelectable) {
            if (mCheckBox != null)
                mCheckBox.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        if (mIsSelectable) {
            return mCheckBox != null && mCheckBox.isChecked();
        }
        else return false;
    }

    @Override
    public void toggle() {
        if (mIsSelectable && mCheckBox != null)
            mCheckBox.toggle();
    }
}
