/*
 * Shows a source and a target language side by side with a refresh symbol between them, and swaps
 * them when tapped. The two LanguagePanels are built mirrored, with the flags on the outer edges.
 * Every language change goes through setFromLanguage and setToLanguage, so the stored fields and
 * the panels stay in step. changeDirection swaps the pair and then tells the direction listener
 * the new order.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.buttons.Symbols;
import com.bratenix.eflatoolkit.helpers.PixelHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

public class LanguagesButton extends LinearLayout {

    private final Context mContext;
    private final LanguagePanel mFromLangPanel;
    private final LanguagePanel mToLangPanel;

    private LBDirectionChangedListener mDirectionChangedListener;
    public void setDirectionChangedListener(LBDirectionChangedListener directionChangedListener) {
        mDirectionChangedListener = directionChangedListener;
    }

    /**
     * Both languages must be set before any tap, because changeDirection hands each one to a panel
     * that reads its getters, and a null would fail there.
     */
    public void setLanguages(Language fromLanguage,Language toLanguage) {
        setFromLanguage(fromLanguage);
        setToLanguage(toLanguage);
    }

    private Language mFromLanguage;
    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        mFromLanguage = fromLanguage;
        mFromLangPanel.setLanguageSource(fromLanguage);
    }

    private Language mToLanguage;
    public Language getToLanguage() {
        return mToLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        mToLanguage = toLanguage;
        mToLangPanel.setLanguageSource(toLanguage);
    }

    public LanguagesButton(Context context) {
        super(context);

        mContext = context;
        setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams panelsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        mFromLangPanel = new LanguagePanel(mContext,false);
        mFromLangPanel.setLayoutParams(panelsParams);

        mToLangPanel = new LanguagePanel(mContext,true);
        mToLangPanel.setLayoutParams(panelsParams);

        LayoutParams txtRefreshParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        txtRefreshParams.setMargins(PixelHelper.getPixels(context,12), 0, PixelHelper.getPixels(context,12), 0);
        txtRefreshParams.gravity = Gravity.CENTER_VERTICAL;

        // The symbol font is loaded from the app assets each time a button is built, and the
        // refresh glyph from Symbols.Refresh is drawn in the theme color.
        Typeface symbolFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/seguisym.ttf");
        TextView txtRefresh = new TextView(mContext);
        txtRefresh.setTypeface(symbolFace);
        txtRefresh.setText(Symbols.Refresh.c);
        txtRefresh.setTextSize(18);
        txtRefresh.setIncludeFontPadding(false);
        txtRefresh.setGravity(Gravity.TOP);
        txtRefresh.setTextColor(Settings.getThemeColor());
        txtRefresh.setLayoutParams(txtRefreshParams);

        addView(mFromLangPanel);
        addView(txtRefresh);
        addView(mToLangPanel);

        // Tapping anywhere on the row swaps the languages.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeDirection();
            }
        });
    }

    public void changeDirection() {
        // Swaps through a temporary: a pair from A to B becomes from B to A, and the listener then
        // receives (B, A).
        Language tmp = mFromLanguage;
        setFromLanguage(mToLanguage);
        setToLanguage(tmp);

        onDirectionChangedInvoke();
    }
    /**
     * Swaps only when the current source code differs from fromCode, so repeated calls with the
     * same code leave the pair alone and fire no listener. A code that matches neither language
     * still causes a swap.
     */
    public void changeDirection(String fromCode) {
        if (!mFromLanguage.getCode().equals(fromCode)){
            changeDirection();
        }
    }

    /**
     * The listener is optional; when set, it receives the languages in their order after the swap.
     */
    private void onDirectionChangedInvoke() {
        if (mDirectionChangedListener != null) {
            mDirectionChangedListener.onChanged(mFromLanguage,mToLanguage);
        }
    }

    public interface LBDirectionChangedListener {
        void onChanged(Language fromLanguage, Language toLanguage);
    }
}
