/*
 * Holds one meaning of an entry: its word type, a separate native-language word type, and the
 * WordData array. getWords returns the stored array itself, so changes to it show here.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class Meaning {

    private String mNativeWordType;

    public String getNativeWordType() {
        return mNativeWordType;
    }

    public void setNativeWordType(String nativeWordType) {
        this.mNativeWordType = nativeWordType;
    }

    private String mWordType;

    public String getWordType() {
        return mWordType;
    }

    public void setWordType(String wordType) {
        this.mWordType = wordType;
    }

    private WordData[] mWords;

    public WordData[] getWords() {
        return mWords;
    }

    public void setWords(WordData[] words) {
        this.mWords = words;
    }
}
