/*
 * Holds a language's display name, code, image resource id and a Locale built from the code. It
 * converts to and from a single string of code and name joined by a ■ separator.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.Locale;

public class Language {
    private String mName;
    private String mCode;
    private Locale mCulture;

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getCode() {
        return mCode;
    }

    public void setCode(String mCode) {
        this.mCode = mCode;
    }

    public int getImageResource() {
        return mImageResource;
    }

    public void setImageResource(int mImageResource) {
        this.mImageResource = mImageResource;
    }

    public Locale getCulture() {
        // Built lazily for instances made with the no-argument constructor, so mCode must be set
        // before this is called.
        if(mCulture==null){
            mCulture =new Locale(mCode);
        }
        return mCulture;
    }

    private int mImageResource;

    public Language(){
    }

    public Language(String code) {
        this.mCode = code;
        this.mCulture = new Locale(code);
        // The name comes from the Locale, shown in the device's default language.
        this.mName = mCulture.getDisplayName();
    }

    public Language(String name, String code) {
        this.mName = name;
        this.mCode = code;
        this.mCulture = new Locale(code);
    }

    public Language(String name, String code, int imageResource) {
        this.mName = name;
        this.mCode = code;
        this.mImageResource = imageResource;
        this.mCulture = new Locale(code);
    }

    @Override
    public String toString() {
        return mName;
    }

    public static String getAsString(Language language){
        return language.mCode+"■"+language.mName;
    }

    public static Language getAsLanguage(String lang){
        // Null or empty input gives null.
        Language language = null;
        if(lang!=null && !lang.isEmpty()){
            // Expects the layout written by getAsString, with the code before the separator and
            // the name after it; the constructor takes the name first.
            String[] fields = lang.split("■");
            language = new Language(fields[1],fields[0]);
        }
        return language;
    }
}
