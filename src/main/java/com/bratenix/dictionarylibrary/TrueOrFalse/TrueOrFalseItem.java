/*
 * Holds one question: a word, a second word, and whether that second word is the first one's real
 * pair. TrueOrFalsePanel fills it, and TrueOrFalseView shows and checks it.
 */
package com.bratenix.dictionarylibrary.TrueOrFalse;

class TrueOrFalseItem {
    private String mWord1;
    private String mWord2;
    private boolean mIsTrue;

    public String getWord1() {
        return mWord1;
    }

    public void setWord1(String word1) {
        this.mWord1 = word1;
    }

    public String getWord2() {
        return mWord2;
    }

    public void setWord2(String word2) {
        this.mWord2 = word2;
    }

    public boolean isTrue() {
        return mIsTrue;
    }

    public void setIsTrue(boolean isTrue) {
        this.mIsTrue = isTrue;
    }
}
