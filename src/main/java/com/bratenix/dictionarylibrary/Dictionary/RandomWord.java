/*
 * Pairs a word with its meaning, both fixed at construction; getAsList returns a new array with
 * the word at 0 and the meaning at 1.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class RandomWord {

    private String mWord;

    public String getWord() {
        return mWord;
    }

    private String mMeaning;

    public String getMeaning() {
        return mMeaning;
    }

    public RandomWord(String word, String meaning) {
        mWord = word;
        mMeaning = meaning;
    }

    public String[] getAsList() {
        return new String[]{mWord, mMeaning};
    }
}
