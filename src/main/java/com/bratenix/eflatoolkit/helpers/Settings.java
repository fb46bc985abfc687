/*
 * Static access to one private SharedPreferences store named "settings", through generic getters
 * and setters by key and named settings that each fix a key and a default. Named getters return
 * their default when the key was never written. Setters use apply, so a new value is seen at once
 * by later getters while the disk write happens in the background. The generic methods and the
 * named ones share keys: BillingHelper writes isPremium through setBoolean. Calling any getter or
 * setter before install throws a NullPointerException on the null store.
 */
package com.bratenix.eflatoolkit.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

/**
 * The app's settings, kept in one SharedPreferences store. install must run before any getter.
 */
public class Settings {

    private static SharedPreferences mPreferences;

    public static void install(Context context) {
        // The application context keeps the store from holding an activity; calling install again
        // opens the same store.
        mPreferences = context.getApplicationContext().getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    // region [ By key ]
    public static int getInt(String key, int defaultValue) {
        // A key written with another type makes SharedPreferences throw ClassCastException, so
        // each key must keep one type.
        return mPreferences.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        // apply gives no result, so a failed disk write is not reported here.
        mPreferences.edit().putInt(key, value).apply();
    }

    public static long getLong(String key, long defaultValue) {
        return mPreferences.getLong(key, defaultValue);
    }

    public static void setLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return mPreferences.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public static String getString(String key, String defaultValue) {
        return mPreferences.getString(key, defaultValue);
    }

    public static void setString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }
    // endregion

    // region [ Appearance ]
    public static float getFontSize() {
        // Stored as a float; defaults to 18.
        return mPreferences.getFloat("fontSize", 18f);
    }

    public static void setFontSize(float fontSize) {
        mPreferences.edit().putFloat("fontSize", fontSize).apply();
    }

    public static boolean isLightTheme() {
        // Defaults to the dark theme.
        return getBoolean("isLightTheme", false);
    }

    public static void setIsLightTheme(boolean isLightTheme) {
        setBoolean("isLightTheme", isLightTheme);
    }

    /**
     * Page background: white on the light theme, near black on the dark one.
     */
    public static int getBackColor() {
        return isLightTheme() ? Color.argb(255, 255, 255, 255) : Color.argb(255, 30, 30, 30);
    }

    /**
     * Text colour that reads on getBackColor.
     */
    public static int getFontColor() {
        return isLightTheme() ? Color.argb(255, 30, 30, 30) : Color.argb(255, 255, 255, 255);
    }

    public static int getThemeColor() {
        // The default is the first of the offered theme colours.
        return getInt("themeColor", Color.argb(255, 0, 120, 215));
    }

    public static void setThemeColor(int color) {
        setInt("themeColor", color);
    }
    // endregion

    // region [ Speech ]
    public static float getSpeechRate() {
        // Both speech values default to 1 and are stored as floats.
        return mPreferences.getFloat("speechRate", 1f);
    }

    public static void setSpeechRate(float speechRate) {
        mPreferences.edit().putFloat("speechRate", speechRate).apply();
    }

    public static float getSpeechPitch() {
        return mPreferences.getFloat("speechPitch", 1f);
    }

    public static void setSpeechPitch(float speechPitch) {
        mPreferences.edit().putFloat("speechPitch", speechPitch).apply();
    }
    // endregion

    // region [ Behaviour ]
    public static int getTestQuestionsCount() {
        // Defaults to 10; the mixed game uses it as its multiple-choice question count.
        return getInt("testQuestionsCount", 10);
    }

    public static void setTestQuestionsCount(int count) {
        setInt("testQuestionsCount", count);
    }

    /**
     * 1 shows the random word on the main screen, 0 hides it.
     */
    public static int getRandomWordStatu() {
        return getInt("randomWordStatu", 1);
    }

    public static void setRandomWordStatu(int statu) {
        setInt("randomWordStatu", statu);
    }

    /**
     * 1 shows the random phrase on the main screen, 0 hides it.
     */
    public static int getRandomPhraseStatu() {
        return getInt("randomPhraseStatu", 1);
    }

    public static void setRandomPhraseStatu(int statu) {
        setInt("randomPhraseStatu", statu);
    }

    public static boolean isAutoQuestionChanging() {
        // On by default, so answering a question moves to the next one.
        return getBoolean("isAutoQuestionChanging", true);
    }

    public static void setIsAutoQuestionChanging(boolean isAutoQuestionChanging) {
        setBoolean("isAutoQuestionChanging", isAutoQuestionChanging);
    }

    public static boolean isAutoRotate() {
        return getBoolean("isAutoRotate", false);
    }

    public static void setIsAutoRotate(boolean isAutoRotate) {
        setBoolean("isAutoRotate", isAutoRotate);
    }

    public static boolean isTrainingDBInstalled() {
        // False until something records the install.
        return getBoolean("isTrainingDBInstalled", false);
    }

    public static void setIsTrainingDBInstalled(boolean isInstalled) {
        setBoolean("isTrainingDBInstalled", isInstalled);
    }

    /**
     * Written only by BillingHelper, from the store's answer.
     */
    public static boolean isPremium() {
        // False until BillingHelper has stored the store's answer.
        return getBoolean("isPremium", false);
    }
    // endregion
}
