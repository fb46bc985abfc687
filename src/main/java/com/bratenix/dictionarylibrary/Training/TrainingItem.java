/*
 * Holds one word pair with its two language codes, row id, how often it was asked and answered
 * correctly, and whether it counts as memorized; TrainingDBHelper copies it to and from table rows
 * field by field.
 */
package com.bratenix.dictionarylibrary.Training;

public class TrainingItem {
    private int mId;
    private String mLangCode1;
    private String mLangCode2;
    private String mWord1;
    private String mWord2;
    private int mAskingCount;
    private int mCorrectCount;
    private boolean mIsMemorized;

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        this.mId = id;
    }

    public String getLangCode1() {
        return mLangCode1;
    }

    public void setLangCode1(String langCode1) {
        this.mLangCode1 = langCode1;
    }

    public String getLangCode2() {
        return mLangCode2;
    }

    public void setLangCode2(String langCode2) {
        this.mLangCode2 = langCode2;
    }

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

    public int getAskingCount() {
        return mAskingCount;
    }

    public void setAskingCount(int askingCount) {
        this.mAskingCount = askingCount;
    }

    public int getCorrectCount() {
        return mCorrectCount;
    }

    public void setCorrectCount(int correctCount) {
        this.mCorrectCount = correctCount;
    }

    /**
     * Percentage of correct answers, e.g. 3 correct of 4 asked gives 75.0; never asked returns 0,
     * avoiding a division by zero.
     */
    public float getCorrectRatio(){
        if(mAskingCount==0) return 0;

        return mCorrectCount*100f/mAskingCount;
    }


    public boolean isMemorized() {
        return mIsMemorized;
    }

    /**
     * Takes the table's integer form: any non-zero value means memorized.
     */
    public void setMemorized(int memorized) {
        this.mIsMemorized = memorized!=0;
    }

    /**
     * Gives the flag as 1 or 0, the values the memorized column holds.
     */
    public int getMemorized(){
        return mIsMemorized ? 1 : 0;
    }
}
