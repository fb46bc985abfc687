/*
 * Parses a phrase record of the form "sentence|meaning & meaning" into a sentence and a bulleted
 * meanings string with one meaning per line, and rebuilds the record form from them. getMeanings
 * splits the bulleted string into separate meanings, and getData joins those meanings again.
 */
package com.bratenix.dictionarylibrary.Phrases;

import com.bratenix.eflatoolkit.helpers.SplitHelper;

import java.util.ArrayList;

public class Phrase {
    private final String mSentence;
    private final String mMeaningsLine;

    public String getSentence(){ return mSentence;}
    public String getMeaningsLine(){return mMeaningsLine;}

    public Phrase(String data){
        // The data must contain a '|' or parts[1] does not exist; e.g. "go|leave & move" gives
        // sentence "go" and meanings line "• leave\n• move".
        String[] parts = SplitHelper.split(data, '|');
        mSentence = parts[0];
        mMeaningsLine = "• " + parts[1].replace(" & ", "\n• ");
    }
    public static String[] getAsStringList(Phrase phrase){
        return new String[]{phrase.mSentence, phrase.mMeaningsLine};
    }

    public static String[] getMeanings(Phrase phrase){
        String[] meanings = SplitHelper.split(phrase.mMeaningsLine, '•');

        ArrayList<String> meaningList = new ArrayList<>();
        for (int i = 0; i < meanings.length; i++) {
            // Trim removes the space after each bullet and the trailing newline, and any piece
            // left empty is skipped.
            String meaning = meanings[i].trim().replace("\n", "");
            if(!meaning.isEmpty())
                meaningList.add(meaning);
        }

        return meaningList.toArray(new String[meaningList.size()]);
    }

    public static String getData(Phrase phrase){
        // Reverses the constructor, so "go|leave & move" comes back unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append(phrase.mSentence);
        sb.append("|");

        String[] meanings = getMeanings(phrase);
        for (int i = 0; i < meanings.length; i++){
            sb.append(meanings[i]);
            if(i < meanings.length -1)
                sb.append(" & "); // Meanings separator
        }

        return sb.toString();
    }
}
