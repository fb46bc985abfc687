/*
 * Holds a dictionary entry's header, parsed from a '|'-separated record of search term, word,
 * encoded word ID and encoded file name. The ID and file name are decoded only on first request
 * and then cached. Decoding uses SearchTermHelper.Decode, keyed by the name
 * FileNameHelper.getFileName returns for the search term and the source language code.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

public class WordHeader {
    private String mSearchTerm;
    private String mWord;
    private int mWordID;
    private String mEncodeWordId;
    private String mFileName;
    private String mEncodeFileName;
    private Language mFromLanguage;
    private Language mToLanguage;

    public String getSearchTerm() {
        return mSearchTerm;
    }

    public String getWord() {
        return mWord;
    }

    /**
     * Zero marks the ID as not yet decoded, so a decoded ID of 0 is decoded again on every call.
     * Decoded text that is not an integer makes parseInt throw NumberFormatException.
     */
    public int getWordID() {
        if (mWordID == 0)
            mWordID = Integer.parseInt(
                    SearchTermHelper.Decode(mEncodeWordId,
                            FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode())));

        return mWordID;
    }

    /**
     * A null or empty cached name triggers decoding.
     */
    public String getFileName() {
        if (mFileName == null || mFileName.isEmpty())
            mFileName = SearchTermHelper.Decode(mEncodeFileName, FileNameHelper.getFileName(mSearchTerm, mFromLanguage.getCode()));

        return mFileName;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    private WordHeader() {

    }

    public WordHeader(String data, Language fromLang, Language toLang) {
        mFromLanguage = fromLang;
        mToLanguage = toLang;

        // The record needs at least four fields or indexing throws; fields after the fourth are
        // ignored.
        String[] parts = SplitHelper.split(data, '|');
        mSearchTerm = parts[0];
        mWord = parts[1];
        mEncodeWordId = parts[2];
        mEncodeFileName = parts[3];
    }

    @Override
    public String toString() {
        return mWord;
    }

    /**
     * Sets only the word and the languages; the search term and encoded fields stay null.
     * getWordID and getFileName need data that only the parsing constructor provides.
     */
    public static WordHeader getFromPhrase(String phrase, Language fromLang, Language toLang) {
        WordHeader wordHeader = new WordHeader();
        wordHeader.mFromLanguage = fromLang;
        wordHeader.mToLanguage = toLang;
        wordHeader.mWord = phrase;
        return wordHeader;
    }
}
