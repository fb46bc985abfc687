/*
 * Transliterates Cyrillic text to a Latin spelling one character at a time. The input is
 * lowercased, each letter is replaced through a fixed table, and anything outside the table passes
 * through unchanged.
 */
package com.bratenix.dictionarylibrary.Classes;

import java.util.Locale;

public final class KirilToLatin {

    /**
     * Convert String Kiril to Latin
     */
    public static String getLatin(String kiril){
        // Null or empty input returns null rather than an empty string.
        String latin =null;
        if(kiril!=null && !kiril.isEmpty()) {
            // Lowercasing first lets the lowercase-only table cover capitals too; for example "Щи"
            // becomes "щи", then "şç" plus "i", giving "şçi".
            kiril = kiril.toLowerCase(new Locale("ru"));
            StringBuilder sb = new StringBuilder();
            for (int index = 0; index < kiril.length(); index++) {
                char kirilChar = kiril.charAt(index);
                sb.append(getFromChar(kirilChar));
            }
            latin = sb.toString();
        }
        return latin;
    }

    /**
     * Some letters map to two characters, so the output can be longer than the input.
     */
    private static String getFromChar(char cyrilic){
        String latin;
        switch (cyrilic){
            case 'а':latin = "a";break;
            case 'б':latin = "b";break;
            case 'в':latin = "v";break;
            case 'г':latin = "g";break;
            case 'д':latin = "d";break;
            case 'е':latin = "ê";break;
            case 'ё':latin = "yo";break;
            case 'ж':latin = "j";break;
            case 'з':latin = "z";break;
            case 'и':latin = "i";break;
            case 'й':latin = "y";break;
            case 'к':latin = "k";break;
            case 'л':latin = "l";break;
            case 'м':latin = "m";break;
            case 'н':latin = "n";break;
            case 'о':latin = "o";break;
            case 'п':latin = "p";break;
            case 'р':latin = "r";break;
            case 'с':latin = "s";break;
            case 'т':latin = "t";break;
            case 'у':latin = "u";break;
            case 'ф':latin = "f";break;
            case 'х':latin = "ĥ";break;
            case 'ц':latin = "ts";break;
            case 'ч':latin = "ç";break;
            case 'ш':latin = "ş";break;
            case 'щ':latin = "şç";break;
            // The hard and soft signs become quote marks rather than letters.
            case 'ъ':latin = "\"";break;
            case 'ы':latin = "ı";break;
            case 'ь':latin = "'";break;
            case 'э':latin = "e";break;
            case 'ю':latin = "û";break;
            case 'я':latin = "â";break;
            default:{
                latin =String.valueOf(cyrilic);
            }
        }
        return latin;
    }
}
