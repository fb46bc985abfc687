/*
 * Holds one phrasal verb entry, a word or phrase and its meaning, parsed from a single
 * '|'-separated text line.
 */
package com.bratenix.dictionarylibrary.PhrasalVerbs;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

public class PhrasalVerb
{

    /**
     * Word or phrase
     */
    private String mWord;
    public void setWord(String value) {mWord = value;}
    public String getWord()
    {
        return mWord;
    }

    /**
     * Meaning
     */
    private String mMeaning;
    public void setMeaning(String value){mMeaning = value;}
    public String getMeaning()
    {
        return mMeaning;
    }

    public PhrasalVerb(String data)
    {
        // The first field becomes the word and the second the meaning; later fields are ignored,
        // and fewer than two makes the index access throw.
        String[] datas = SplitHelper.split(data, '|');
        mWord = datas[0];
        mMeaning = datas[1];
    }
}
