/*
 * Parses JSON text into the dictionary's model objects: translation-service responses into a
 * Translate, and stored word entries into a WordContent with meanings, samples and synonyms. Both
 * public readers log the message and return null instead of throwing when the JSON cannot be read.
 * The private array helpers each convert one JSONArray and likewise return null when any element
 * fails.
 */
package com.bratenix.dictionarylibrary.Translator;

import android.util.Log;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.Meaning;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;
import com.bratenix.dictionarylibrary.Dictionary.WordData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonHelper {
    public static Translate readTranslate(String json, Language fromLanguage, Language toLanguage) {
        Translate translate = null;
        // Null or empty input returns null without parsing. Otherwise the Translate is created
        // first, so the languages are set even when the response has no matches.
        if (json != null && !json.isEmpty()) {
            translate = new Translate();
            try {
                translate.setFromLanguage(fromLanguage);
                translate.setToLanguage(toLanguage);
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("matches")) {
                    JSONArray matchesObject = (JSONArray) jsonObject.get("matches");
                    for (int i = 0; i < matchesObject.length(); i++) {
                        JSONObject matchObject = (JSONObject) matchesObject.get(i);
                        if (matchObject.has("segment")) {
                            // Only the first match supplies the source sentence, while every match
                            // with a translation adds one in array order. For example, matches
                            // [{segment:a, translation:x}, {translation:y}] give fromSentence a
                            // and translations [x, y].
                            if (i == 0) {
                                translate.setFromSentence(matchObject.getString("segment"));
                            }
                        }
                        if (matchObject.has("translation"))
                            translate.addTranslation(matchObject.getString("translation"));
                    }
                }
            } catch (JSONException e) {
                Log.i("JsonException", e.getMessage());
                // A parse failure discards the partly filled Translate, so callers get all or
                // nothing.
                translate = null;
            }
        }
        return translate;
    }

    public static WordContent deserializeContent(String json) {
        WordContent content = null;
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            // Content is created only after the text parses. Each key is optional, so an absent
            // key leaves that field unset.
            content = new WordContent();
            if (jsonObject.has("me")) {
                JSONArray meArray = (JSONArray) jsonObject.get("me");
                Meaning[] meanings = new Meaning[meArray.length()];
                for (int i = 0; i < meanings.length; i++) {
                    meanings[i] = new Meaning();
                    JSONObject meaningObject = (JSONObject) meArray.get(i);
                    // Each element of me must have wt and wd. A missing one throws, and the whole
                    // content becomes null.
                    meanings[i].setWordType(meaningObject.getString("wt"));
                    meanings[i].setWords(getWordDataList((JSONArray) meaningObject.get("wd")));
                }
                content.setMeanings(meanings);
            }
            if (jsonObject.has("sa")) {
                JSONArray sa = (JSONArray) jsonObject.get("sa");
                content.setSamples(getIntegerList(sa));
            }
            if (jsonObject.has("sy")) {
                JSONArray sy = (JSONArray) jsonObject.get("sy");
                content.setSynonymouses(getStringList(sy));
            }
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            content = null;
        }
        return content;
    }

    /**
     * An element that getString rejects makes the whole result null rather than partial.
     */
    private static String[] getStringList(JSONArray jsonArray) {
        String[] result;
        try {
            result = new String[jsonArray.length()];
            for (int j = 0; j < result.length; j++) {
                result[j] = jsonArray.getString(j);
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }

    private static WordData[] getWordDataList(JSONArray jsonArray) {
        WordData[] result;
        try {
            result = new WordData[jsonArray.length()];
            for (int i = 0; i < result.length; i++) {
                JSONObject wordObject = (JSONObject) jsonArray.get(i);
                // Each entry needs w and p. p is read as a double and narrowed to float, so
                // precision beyond float is dropped.
                result[i] = new WordData(wordObject.getString("w"), (float) wordObject.getDouble("p"));
            }
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            result = null;
        }
        return result;
    }

    /**
     * Integer sample values follow the same all-or-nothing rule.
     */
    private static int[] getIntegerList(JSONArray jsonArray) {
        int[] result;
        try {
            result = new int[jsonArray.length()];
            for (int i = 0; i < result.length; i++) {
                result[i] = jsonArray.getInt(i);
            }
        } catch (JSONException e) {
            Log.e("JsonException", e.getMessage());
            result = null;
        }
        return result;
    }

}
