/*
 * Pairs a word with a float percent; toString shows only the word, and equality compares only the
 * word.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class WordData {

    private String mWord;
    private float mPercent;

    public WordData() {
    }

    public WordData(String word, float percent) {
        mWord = word;
        mPercent = percent;
    }

    public String getWord() {
        return mWord;
    }

    public void setWord(String word) {
        mWord = word;
    }

    public float getPercent() {
        return mPercent;
    }

    public void setPercent(float percent) {
        mPercent = percent;
    }

    @Override
    public String toString() {
        return mWord;
    }

    /**
     * Percent is ignored, so two entries for the same word with different percents are equal. The
     * compared object's word must be non-null, because equals is called on it.
     */
    @Override
    public boolean equals(Object obj) {
        boolean same = false;

        if (obj == this)
            same = true;
        else if (obj != null && obj instanceof WordData)
            same = ((WordData) obj).mWord.equals(mWord);

        return same;
    }
}
