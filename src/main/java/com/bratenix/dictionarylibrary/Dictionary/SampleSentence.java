/*
 * Holds a sample sentence and its id, read from and written as "id#sentence".
 */
package com.bratenix.dictionarylibrary.Dictionary;

public class SampleSentence {

    private Integer mID;

    public Integer getID() {
        return mID;
    }

    public void setID(Integer ID) {
        this.mID = ID;
    }

    private String mSentence;

    public String getSentence() {
        return mSentence;
    }

    public void setSentence(String sentence) {
        this.mSentence = sentence;
    }

    public SampleSentence() {

    }

    public SampleSentence(Integer ID, String sentence) {
        mID = ID;
        mSentence = sentence;
    }

    /**
     * Splits at the first '#', so "12#a#b" gives id 12 and sentence "a#b"; data without a '#'
     * makes substring throw.
     */
    public SampleSentence(String data) {
        int sharpIndex = data.indexOf('#');
        mID = Integer.parseInt(data.substring(0, sharpIndex));
        mSentence = data.substring(sharpIndex + 1);
    }

    @Override
    public String toString() {
        // Id 0 is written as a single space, and mID must be set because the comparison unboxes
        // it.
        if (mID == 0)
            return " ";
        else
            return mID + "#" + mSentence;
    }
}
