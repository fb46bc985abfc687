/*
 * Mutable model of one translated sentence: the source text, its language pair, an id and the list
 * of candidate translations. Two static helpers flatten the translation list into one
 * separator-delimited line and rebuild it from such a line, so the list can be kept as a single
 * string.
 */
package com.bratenix.dictionarylibrary.Translator;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class Translate {
    private int mId;

    public void setId(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    private String mFromSentence;

    public String getFromSentence() {
        return mFromSentence;
    }

    public void setFromSentence(String fromSentence) {
        mFromSentence = fromSentence;
    }

    /**
     * getTranslations returns this list itself, so callers that add to it change this object.
     */
    private ArrayList<String> mTranslations = new ArrayList<>();

    public ArrayList<String> getTranslations() {
        return mTranslations;
    }

    public void addTranslation(String translation) {
        mTranslations.add(translation);
    }

    private Language mFromLanguage;

    public Language getFromLanguage() {
        return mFromLanguage;
    }

    public void setFromLanguage(Language fromLanguage) {
        this.mFromLanguage = fromLanguage;
    }

    private Language mToLanguage;

    public Language getToLanguage() {
        return mToLanguage;
    }

    public void setToLanguage(Language toLanguage) {
        this.mToLanguage = toLanguage;
    }


    public static String getTranslationsLine(Translate translate) {
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < translate.getTranslations().size(); i++) {
            line.append(translate.getTranslations().get(i));
            // The separator (char) 0x25a0 follows every item including the last, so [x, y] becomes
            // x, separator, y, separator.
            line.append((char) 0x25a0);
        }
        return line.toString();
    }

    /**
     * Appends to the existing translations rather than replacing them.
     */
    public static void addTranslations(Translate translate, String line) {
        String[] translations = SplitHelper.split(line, (char) 0x25A0);
        for (int i = 0; i < translations.length; i++) {
            translate.addTranslation(translations[i]);
        }
    }
}
