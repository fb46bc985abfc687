/*
 * Translates English part-of-speech names into localized strings through one shared instance.
 * makeConstant must run first to build the map from a Context, and until then getNativeWordType
 * returns its input unchanged. Later calls to makeConstant keep the first instance, so the strings
 * fetched from the first Context stay in use.
 */
package com.bratenix.dictionarylibrary.Dictionary;

import android.content.Context;

import com.bratenix.eflatoolkit.helpers.LocalizingHelper;

import java.util.HashMap;
import java.util.Map;

public class NativeWordTyper {

    /**
     * Keys are English type names such as "auxiliary verb", whose string is fetched with the key
     * "auxiliaryVerb".
     */
    private Map<String, String> nativeTypes;

    private NativeWordTyper(Context context) {
        nativeTypes = new HashMap<>();
        nativeTypes.put("abbreviation", LocalizingHelper.getNativeString(context, "abbreviation"));
        nativeTypes.put("adjective", LocalizingHelper.getNativeString(context, "adjective"));
        nativeTypes.put("adverb", LocalizingHelper.getNativeString(context, "adverb"));
        nativeTypes.put("article", LocalizingHelper.getNativeString(context, "article"));
        nativeTypes.put("auxiliary verb", LocalizingHelper.getNativeString(context, "auxiliaryVerb"));
        nativeTypes.put("conjunction", LocalizingHelper.getNativeString(context, "conjunction"));
        nativeTypes.put("interjection", LocalizingHelper.getNativeString(context, "interjection"));
        nativeTypes.put("noun", LocalizingHelper.getNativeString(context, "noun"));
        nativeTypes.put("particle", LocalizingHelper.getNativeString(context, "particle"));
        nativeTypes.put("phrase", LocalizingHelper.getNativeString(context, "phrase"));
        nativeTypes.put("prefix", LocalizingHelper.getNativeString(context, "prefix"));
        nativeTypes.put("preposition", LocalizingHelper.getNativeString(context, "preposition"));
        nativeTypes.put("pronoun", LocalizingHelper.getNativeString(context, "pronoun"));
        nativeTypes.put("suffix", LocalizingHelper.getNativeString(context, "suffix"));
        nativeTypes.put("unknown", LocalizingHelper.getNativeString(context, "unknown"));
        nativeTypes.put("verb", LocalizingHelper.getNativeString(context, "verb"));
    }

    /**
     * Types outside the 16 keys, including other spellings such as "Noun", come back as given;
     * containsKey is checked first, so a stored null value is returned as null rather than
     * replaced.
     */
    private String getValue(String enType) {
        if (nativeTypes.containsKey(enType))
            return nativeTypes.get(enType);
        else
            return enType;
    }

    private static NativeWordTyper mConstant;

    public static void makeConstant(Context context) {
        if (mConstant == null)
            mConstant = new NativeWordTyper(context);
    }

    public static String getNativeWordType(String enType) {
        if (mConstant != null)
            return mConstant.getValue(enType);
        else
            return enType;
    }
}
