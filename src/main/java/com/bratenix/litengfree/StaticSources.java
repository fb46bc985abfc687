/*
 * Holds the app's fixed English–Lithuanian language pair and its ad unit IDs behind the
 * IStaticSources and AdsDataFace interfaces, and shares them through the static constant. The
 * constructor builds both languages, then setNativeLang picks which one is native and which
 * foreign, from the saved code or else from the device locale.
 */
package com.bratenix.litengfree;

import android.content.Context;

import com.bratenix.dictionarylibrary.Classes.IStaticSources;
import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.eflatoolkit.classes.AdsDataFace;
import com.bratenix.eflatoolkit.helpers.LocalizingHelper;
import com.bratenix.eflatoolkit.helpers.Settings;

import java.util.Locale;

public class StaticSources implements IStaticSources, AdsDataFace {
    public final Language language1;
    public final Language language2;
    private Language foreignLanguage;
    private Language nativeLanguage;
    public static final String APP_AD_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String BANNER_AD_ID = "ca-app-pub-0000000000000000/0000000000";
    public static final String Gecis_AD_ID = "ca-app-pub-0000000000000000/1111111111";
    /**
     * Set by the constructor once both languages and the native/foreign split are ready; the
     * activities create an instance only while this is null.
     */
    public static StaticSources constant;

    public StaticSources(Context applicationContext){
        language1 = new Language(LocalizingHelper.getNativeString(applicationContext, "english"),
                "en", R.drawable.en);
        language2 = new Language(LocalizingHelper.getNativeString(applicationContext, "lithuanian"),
                "lt", R.drawable.lt);
        // Settings must already be installed; the default "" matches neither "en" nor "lt", so
        // without a saved code the locale branch decides.
        setNativeLang(Settings.getString("nativeLangCode", ""));
        constant = this;
    }

    /**
     * Every branch makes one language of the pair native and the other foreign. Example: "lt"
     * gives native Lithuanian and foreign English. An unknown code on a device whose default
     * locale language equals language1's culture language gives native English, and any other
     * locale gives native Lithuanian.
     */
    @Override
    public void setNativeLang(String langCode){
        if(language1.getCode().equals(langCode)) {
            nativeLanguage = language1;
            foreignLanguage = language2;
        }
        else if(language2.getCode().equals(langCode) ) {
            nativeLanguage = language2;
            foreignLanguage = language1;
        }
        else{
            Locale locale = Locale.getDefault();
            if(locale.getLanguage().equals(language1.getCulture().getLanguage())) {
                foreignLanguage = language2;
                nativeLanguage = language1;
            }
            else {

                foreignLanguage = language1;
                nativeLanguage = language2;
            }
        }
    }

    @Override
    public Language getLang1() {
        return this.language1;
    }

    @Override
    public Language getLang2() {
        return this.language2;
    }

    @Override
    public Language getForeignLang() {
        return this.foreignLanguage;
    }

    @Override
    public Language getNativeLang() {
        return this.nativeLanguage;
    }

    @Override
    public String getAppAdID() {
        return APP_AD_ID;
    }

    @Override
    public String getBannerAdID() {
        return BANNER_AD_ID;
    }

    @Override
    public String getGecisAdID() {
        return Gecis_AD_ID;
    }

}
