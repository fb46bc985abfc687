/*
 * Immutable value passed from a background download to its completion listener. It holds either
 * the raw response text or the exception that ended the request, along with the language pair.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;

class DownloadResult {
    private final String mJson;
    private final Language mFromLanguage;
    private final Language mToLanguage;
    /**
     * Every constructor call in the downloader sets exactly one of mJson and mError, so a non-null
     * error means there is no text to parse.
     */
    private final Exception mError;

    public Exception getError() {
        return mError;
    }

    String getJson() {
        return mJson;
    }

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public Language getToLanguage() {
        return mToLanguage;
    }

    DownloadResult(String json, Language fromLanguage, Language toLanguage, Exception error) {
        mJson = json;
        mFromLanguage = fromLanguage;
        mToLanguage = toLanguage;
        mError = error;
    }
}
