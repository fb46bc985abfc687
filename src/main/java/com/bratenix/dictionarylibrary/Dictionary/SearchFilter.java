/*
 * Keeps the word headers fetched for a two-character search-term prefix and narrows them as the
 * typed text grows, so DatabaseHelper is queried only when the prefix or the source language
 * changes. getFilteredSimilars drives this: canGetNewSimilars decides whether to refetch,
 * getNewSimilars records the prefix and language, and getFilteredList keeps the headers whose
 * search term starts with the current term.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.Language;

import java.util.ArrayList;
import java.util.List;

public class SearchFilter {

    private Language _lastLanguage;

    public Language getLastLanguage() {
        return _lastLanguage;
    }

    private String _lastSearchTerm;

    public String getLastSearchTerm() {
        return _lastSearchTerm;
    }

    private String _lastText;

    public String getLastText() {
        return _lastText;
    }

    private ArrayList<WordHeader> _similars;
    private ArrayList<WordHeader> _lastFilteredSimilars;

    /**
     * The language is compared by reference, and only the source language is remembered, so
     * changing only the target language keeps the cached headers.
     */
    public boolean canGetNewSimilars(String text, Language language) {
        return (text != null && !text.isEmpty() && text.length() >= 2
                && (!SearchTermHelper.SearchTerm(text.substring(0, 2)).equals(_lastSearchTerm)
                || _lastLanguage != language));
    }

    public ArrayList<WordHeader> getNewSimilars(Context context,
                                                String text,
                                                Language fromLanguage, Language toLanguage) {
        // _lastSearchTerm holds the prefix term, which getFilteredSimilars compares with the full
        // term to see whether any filtering is needed.
        _lastSearchTerm = SearchTermHelper.SearchTerm(text.substring(0, 2));
        _lastLanguage = fromLanguage;
        return DatabaseHelper.getSimilars(context, _lastSearchTerm,
                fromLanguage, toLanguage);
    }

    public List<WordHeader> getFilteredSimilars(Context context,
                                                String text,
                                                Language fromLanguage, Language toLanguage) {
        // Text shorter than two characters returns null, not an empty list.
        if (text == null || text.isEmpty() || text.length() < 2) {
            return null;
        }

        String searchTerm = SearchTermHelper.SearchTerm(text);

        if (canGetNewSimilars(text, fromLanguage)) {
            _similars = getNewSimilars(context, text, fromLanguage, toLanguage);
            if (searchTerm.equals(_lastSearchTerm)) {
                _lastFilteredSimilars = _similars;
            } else {
                _lastFilteredSimilars = getFilteredList(_similars, searchTerm);
            }
        } else {
            // _lastText holds the previous search term, so a term that extends it, such as "abc"
            // after "ab", only narrows the last result. A shorter or different term is filtered
            // again from the full cached list.
            if (_lastText != null && !_lastText.isEmpty()
                    && searchTerm.startsWith(_lastText)) {
                if (_lastFilteredSimilars != null) {
                    _lastFilteredSimilars = getFilteredList(_lastFilteredSimilars, searchTerm);
                }
            } else {
                if (searchTerm.equals(_lastSearchTerm)) {
                    _lastFilteredSimilars = _similars;
                } else {
                    _lastFilteredSimilars = getFilteredList(_similars, searchTerm);
                }
            }
        }
        _lastText = searchTerm;
        // The returned list may be the cached _similars itself, so changing it changes later
        // results.
        return _lastFilteredSimilars;
    }

    private ArrayList<WordHeader> getFilteredList(ArrayList<WordHeader> unFiltered, String searchTerm) {
        ArrayList<WordHeader> filtered = new ArrayList<>();
        for (int i = 0; i < unFiltered.size(); i++) {
            if (unFiltered.get(i).getSearchTerm().startsWith(searchTerm))
                filtered.add(unFiltered.get(i));
        }
        return filtered;
    }

}
