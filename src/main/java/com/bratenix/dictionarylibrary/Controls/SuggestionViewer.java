/*
 * A bold, underlined, theme-coloured text view that holds a Suggestion and displays its word; a
 * null suggestion is stored but leaves the previous text in place.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;
import com.bratenix.eflatoolkit.helpers.Settings;

class SuggestionViewer extends TextView {
    private Suggestion mSuggestion;

    public Suggestion getSuggestion() {
        return this.mSuggestion;
    }

    public void setSuggestion(Suggestion suggestion) {
        this.mSuggestion = suggestion;
        if (mSuggestion != null)
            setText(this.mSuggestion.getWord());
    }

    public SuggestionViewer(Context context) {
        super(context);
        setTextColor(Settings.getThemeColor());
        // Four points larger than the configured font size, read from Settings when the view is
        // built.
        setTextSize(Settings.getFontSize() + 4);
        setTypeface(null, Typeface.BOLD);
        setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
