/*
 * Turns words into search keys and shifts strings by an offset taken from a file name. SearchTerm
 * lowercases a word and keeps each character found in FileNameHelper.engChars. Every other
 * character goes through GetEngChar, which folds accented Latin letters to a plain letter. Encode
 * and Decode shift each character by an amount from the file name's first character and by its
 * position.
 */
package com.bratenix.dictionarylibrary.Dictionary;

public final class SearchTermHelper {
    /**
     * Throws on a null word. Lowercasing runs first, so 'É' reaches GetEngChar as 'é' and becomes
     * 'e'. Each character yields exactly one output character.
     */
    public static String SearchTerm(String word) {
        word = word.toLowerCase();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            if (FileNameHelper.engChars.contains(word.charAt(i))) {
                sb.append(word.charAt(i));
                continue;
            }

            sb.append(GetEngChar(word.charAt(i)));
        }

        return sb.toString();
    }

    /**
     * Only lowercase forms are listed because SearchTerm lowercases first. Anything not listed,
     * such as 'ß', digits or spaces, is returned unchanged by the default branch.
     */
    private static char GetEngChar(char c) {
        switch (c) {
            case 'à':
            case 'á':
            case 'â':
            case 'ã':
            case 'ä':
            case 'å':
            case 'ā':
            case 'ă':
            case 'ą':
                return 'a';
            case 'ç':
            case 'ć':
            case 'ĉ':
            case 'ċ':
            case 'č':
                return 'c';
            case 'è':
            case 'é':
            case 'ê':
            case 'ë':
            case 'ĕ':
            case 'ė':
            case 'ę':
            case 'ě':
                return 'e';
            case 'ì':
            case 'í':
            case 'î':
            case 'ï':
            case 'ĩ':
            case 'ī':
            case 'ĭ':
            case 'į':
            case 'ı':
                return 'i';
            case 'õ':
            case 'ò':
            case 'ó':
            case 'ô':
            case 'ö':
            case 'ō':
            case 'ŏ':
            case 'ő':
                return 'o';
            case 'ù':
            case 'ú':
            case 'û':
            case 'ü':
            case 'ũ':
            case 'ū':
            case 'ŭ':
            case 'ů':
            case 'ű':
            case 'ų':
                return 'u';
            case 'ÿ':
            case 'ý':
            case 'ŷ':
                return 'y';
            case 'ñ':
            case 'ń':
            case 'ņ':
            case 'ň':
                return 'n';
            case 'ğ':
            case 'ĝ':
            case 'ġ':
            case 'ģ':
                return 'g';
            case 'ĺ':
            case 'ļ':
            case 'ł':
                return 'l';
            case 'ŕ':
            case 'ŗ':
            case 'ř':
                return 'r';
            case 'ś':
            case 'ŝ':
            case 'ş':
            case 'š':
                return 's';
            case 'ž':
            case 'ż':
            case 'ź':
                return 'z';
            case 'ţ':
            case 'ť':
                return 't';
            case 'ŵ':
                return 'w';
            case 'ď':
                return 'd';
            case 'ĥ':
                return 'h';
            case 'ĵ':
                return 'j';
            case 'ķ':
                return 'k';
            default:
                return c;
        }
    }

    /**
     * The offset is Character.getNumericValue of the first character: '5' gives 5, 'a' gives 10,
     * and a character with no numeric value gives -1. With file name "5x" and term "ab", 'a'+5-0
     * and 'b'+5-1 both give 'f', so the result is "ff". The char cast wraps values outside the
     * 16-bit range, and an empty file name throws.
     */
    public static String Encode(String searchTerm, String fileName) {
        int value = Character.getNumericValue(fileName.charAt(0));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < searchTerm.length(); i++) {
            sb.append((char) (searchTerm.charAt(i) + value - i));
        }
        return sb.toString();
    }

    /**
     * Here the offset is the raw char code of the first character, so '5' subtracts 53, not 5.
     * Each character is then raised by its index, and the same 16-bit wrap and empty-name throw
     * apply.
     */
    public static String Decode(String searchTerm, String fileName) {
        int value = fileName.charAt(0);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < searchTerm.length(); i++) {
            sb.append((char) (searchTerm.charAt(i) - value + i));
        }
        return sb.toString();
    }
}
