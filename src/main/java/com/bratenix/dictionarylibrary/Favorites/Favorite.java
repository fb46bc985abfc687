/*
 * Holds one saved dictionary entry (id, language pair, word and meaning) and can build one from a
 * WordContent lookup result. The meaning it keeps is the highest-percent first translation across
 * the content's meaning groups. toString shows the word and meaning on two lines for list display.
 */
package com.bratenix.dictionarylibrary.Favorites;

import com.bratenix.dictionarylibrary.Classes.Language;
import com.bratenix.dictionarylibrary.Dictionary.WordContent;

public class Favorite{

    // region [ Properties ]
    private int mId;
    public int getId(){
        return mId;
    }
    public void setId(int value){
        mId=value;
    }
    private String mFromLanguage;
    public String getFromLanguage(){
        return mFromLanguage;
    }
    public void setFromLanguage(String value){
        mFromLanguage =value;
    }
    private String mToLanguage;
    public String getToLanguage(){
        return mToLanguage;
    }
    public void setToLanguage(String value){
        mToLanguage =value;
    }
    private String mWord;
    public String getWord(){
        return mWord;
    }
    public void setWord(String value){
        mWord=value;
    }
    private String mMeaning;
    public String getMeaning(){
        return mMeaning;
    }
    public void setMeaning(String value){
        mMeaning=value;
    }
    // endregion

    // region [ Operators ]
    @Override
    public String toString(){
        // Without a meaning only the word is shown; otherwise a CRLF and a tab put the meaning on
        // an indented second line.
        if(mMeaning==null)return mWord;
        else return mWord+"\r\n\t"+mMeaning;
    }
    // endregion

    // region [ Static Methoods ]
    public static Favorite getAsFavorite(WordContent wc) {
        if(wc==null)return null;
        // The id stays at its default 0 because the entry has not been stored yet.
        Favorite fav =new Favorite();
        fav.setWord(wc.getHeader().getWord());
        fav.setFromLanguage(Language.getAsString(wc.getHeader().getFromLanguage()));
        fav.setToLanguage(Language.getAsString(wc.getHeader().getToLanguage()));
        fav.setMeaning(getCommonMeaning(wc));
        return fav;
    }
    public static String getCommonMeaning(WordContent wc){
        // Starts below any real percent, so the first meaning group wins the first comparison. The
        // strict > keeps the earlier group on ties: first-word percents of 30, 50, 50 pick the
        // second group. With no groups the empty string is returned.
        float maxPer=-1;
        String commonMeaning="";
        for(int i = 0; i< wc.getMeanings().length; i++){
            if(wc.getMeanings()[i].getWords()[0].getPercent()>maxPer){
                maxPer= wc.getMeanings()[i].getWords()[0].getPercent();
                commonMeaning= wc.getMeanings()[i].getWords()[0].getWord();
            }
        }
        return commonMeaning;
    }
    // endregion

}
