package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.Language;

/**
 * A related word to look up in the same direction as the entry that names it.
 */
public class Suggestion {
    private final String mWord;
    private final Language mFromLanguage;
    private final Language mToLanguage;

    public Suggestion(String word, Language fromLanguage, Language toLanguage) {
        mWord = word;
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;
    }

    public String getWord() {
        return mWord;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }
}
