package com.bratenix.dictionarylibrary.Classes;

/**
 * The app's language pair and which of the two is the user's native language.
 */
public interface IStaticSources {
    void setNativeLang(String langCode);

    Language getLang1();

    Language getLang2();

    Language getForeignLang();

    Language getNativeLang();
}
