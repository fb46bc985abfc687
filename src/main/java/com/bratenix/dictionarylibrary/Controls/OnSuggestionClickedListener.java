/*
 * Callback given the clicked view and the Suggestion passed with it.
 */
package com.bratenix.dictionarylibrary.Controls;

import android.view.View;

import com.bratenix.dictionarylibrary.Dictionary.Suggestion;

public interface OnSuggestionClickedListener {
    void onClick(View clickedSuggestion, Suggestion suggestion);
}
