/*
 * Holds one dictionary entry: its header, meanings, integer samples and synonym strings. The
 * accessors store and return these arrays as given.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class WordContent {
    private WordHeader mHeader;
    private Meaning[] mMeanings;
    private int[] mSamples;
    private String[] mSynonymouses;

    public WordContent() {

    }

    public WordHeader getHeader() {
        return mHeader;
    }

    public void setHeader(WordHeader header) {
        mHeader = header;
    }

    public Meaning[] getMeanings() {
        return mMeanings;
    }

    public void setMeanings(Meaning[] meanings) {
        mMeanings = meanings;
    }

    public int[] getSamples() {
        return mSamples;
    }

    public void setSamples(int[] samples) {
        mSamples = samples;
    }

    public String[] getSynonymouses() {
        return mSynonymouses;
    }

    public void setSynonymouses(String[] synonymouses) {
        mSynonymouses = synonymouses;
    }

    /**
     * Call after setMeanings. It sets each meaning's native word type from NativeWordTyper, based
     * on that meaning's word type. With no meanings it does nothing, and a null element in the
     * array throws.
     */
    public void setNativeWordTypes() {
        if (mMeanings != null) {
            for (Meaning mean : mMeanings) {
                mean.setNativeWordType(NativeWordTyper.getNativeWordType(mean.getWordType()));
            }
        }
    }
}
