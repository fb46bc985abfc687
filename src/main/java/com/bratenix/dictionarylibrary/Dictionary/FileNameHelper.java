/*
 * Maps a word and its language code to a data file name made of a letter, a digit from 0 to 7 and
 * ".mer", and builds the Database paths for header, content and sample files. getFileName takes
 * the letter from the word's first character and the digit from its second. Before that it turns
 * Arabic, Greek, Hebrew, Hindi and Cyrillic characters into Latin letters through the convert
 * tables, and it buckets CJK and Hangul characters by numeric value. Every letter it returns comes
 * from engChars, so getNextFileName can walk all 26 × 8 names in order and getRandomFileName can
 * pick one; words it cannot place get "unknow.mer".
 */
package com.bratenix.dictionarylibrary.Dictionary;

import com.bratenix.dictionarylibrary.Classes.StringCharacterList;

import java.util.ArrayList;
import java.util.Random;

final class FileNameHelper {

    /**
     * Every index in this class refers to the order of these 26 letters, with q last. The digit
     * rule divides a letter's position by 3, the CJK and Hangul branches index into the list, and
     * getNextFileName steps along it, so reordering the letters moves words to other files.
     * Lookups compare exact chars, so upper-case Latin letters are not found.
     */
    public static final ArrayList<Character> engChars = new StringCharacterList("abcdefghijklmnoprstuvyzwxq");

    public static String getFileName(String word, String languageCode){
        // An empty word goes to "unknow.mer", and so does a single character outside engChars; a
        // single listed letter always gets digit 0, e.g. "k" gives "k0.mer".
        if (word.length() == 0)
            return "unknow.mer";
        else if (word.length() == 1)
        {
            if (engChars.contains(word.charAt(0)))
                return word.charAt(0) + "0.mer";
            else
                return "unknow.mer";
        }
        else
        {
            char ilk = word.charAt(0);

            char iki = word.charAt(1);

            // Each of the first two characters is converted only when it is not already a listed
            // letter; every table falls back to 'q', so a converted first character always passes
            // the check below.
            if (languageCode.equals("ar"))
            {
                if (!engChars.contains(ilk))
                    ilk = convertArabicChar(ilk);
                if (!engChars.contains(iki))
                    iki = convertArabicChar(iki);
            }
            else if (languageCode.equals("el"))
            {
                if (!engChars.contains(ilk))
                    ilk = convertGreekChar(ilk);
                if (!engChars.contains(iki))
                    iki = convertGreekChar(iki);
            }
            else if (languageCode.equals("ja") || languageCode.equals("zh"))
            {
                // CJK characters are bucketed by code point range into a letter and a file index
                if (!engChars.contains(ilk))
                {
                    // Only a first character outside engChars is bucketed here, and the second
                    // character is ignored; a Latin first letter falls through to the general
                    // rule. The letter steps every 1100 above 12000, and (40000 - 12000) / 1100 =
                    // 25 keeps the index inside the list; the digit (c % 500) / 70 is at most 7.
                    // For example 20013 gives 8013 / 1100 = 7, letter 'h', and 13 / 70 = 0, so
                    // "h0.mer".
                    int ilkKar = ilk;
                    if (ilkKar >= 12000 && ilkKar <= 40000)
                    {
                        ilk = engChars.get((ilkKar - 12000) / 1100);
                        int ikiInt = (ilkKar % 500) / 70;
                        // The leading "" makes + join text; without it the char and the int would
                        // be added as numbers.
                        return "" + ilk + ikiInt + ".mer";
                    }
                    else
                        return "unknow.mer";
                }
            }
            else if (languageCode.equals("ko"))
            {
                // Hangul syllables are bucketed by code point range into a letter and a file index
                if (!engChars.contains(ilk))
                {
                    // Same scheme in steps of 500 from 44000, where (56000 - 44000) / 500 = 24,
                    // letter 'x', is the highest index; e.g. 45000 gives index 2, letter 'c', and
                    // 45000 % 500 = 0, so "c0.mer".
                    int ilkKar = ilk;
                    if (ilkKar >= 44000 && ilkKar <= 56000)
                    {
                        ilk = engChars.get((ilkKar - 44000) / 500);
                        int ikiInt = (ilkKar % 500) / 70;
                        return "" + ilk + ikiInt + ".mer";
                    }
                    else
                        return "unknow.mer";
                }
            }
            else if (languageCode.equals("iw"))
            {
                if (!engChars.contains(ilk))
                    ilk = convertHebrewChar(ilk);
                if (!engChars.contains(iki))
                    iki = convertHebrewChar(iki);
            }
            else if (languageCode.equals("hi"))
            {
                if (!engChars.contains(ilk))
                    ilk = convertHindiChar(ilk);
                if (!engChars.contains(iki))
                    iki = convertHindiChar(iki);
            }
            else if (languageCode.equals("ru") || languageCode.equals("uk")
                    || languageCode.equals("bg") || languageCode.equals("mk"))
            {
                if (!engChars.contains(ilk))
                    ilk = convertCyrillicChar(ilk);
                if (!engChars.contains(iki))
                    iki = convertCyrillicChar(iki);
            }

            // Reached by languages without a branch above and by Latin first letters in every
            // language; a first character still outside engChars, such as an upper-case or
            // accented letter, cannot be placed.
            if (!engChars.contains(ilk))
                return "unknow.mer";

            // The digit is the second character's position divided by 3 and capped at 7: "ka"
            // gives "k0.mer", "kw" (position 23) gives "k7.mer", and "kq" (25 / 3 = 8) is capped
            // to "k7.mer". A second character outside engChars, such as a digit or a space, gives
            // digit 0.
            int ikiindex = engChars.indexOf(iki);

            if (ikiindex < 0)
                return ilk + "0.mer";

            ikiindex = ikiindex / 3;

            if (ikiindex > 7)
                ikiindex = 7;

            return "" + ilk + ikiindex + ".mer";
        }
    }

    private static Random mRnd = new Random();

    /**
     * nextInt(2590) / 100 yields 0–25, a valid engChars index, and nextInt(790) / 100 yields 0–7,
     * the digit range getFileName produces; the generator is reseeded from System.nanoTime() on
     * each call.
     */
    public static String getRandomFileName() {
        mRnd.setSeed(System.nanoTime());
        return String.valueOf(engChars.get(mRnd.nextInt(2590) / 100)) + (mRnd.nextInt(790) / 100) + ".mer";
    }

    /**
     * Expects a getFileName-style name whose second character is a digit; otherwise
     * Integer.parseInt throws NumberFormatException, as it does for "unknow.mer". "k3.mer" gives
     * "k4.mer", "k7.mer" rolls over to "l0.mer", and "q7.mer" wraps to "a0.mer"; names shorter
     * than two characters come back unchanged.
     */
    public static String getNextFileName(String fileName) {
        if (fileName.length() >= 2) {
            int ek = Integer.parseInt(fileName.substring(1, 2));
            ek++;
            StringBuilder sb = new StringBuilder();
            if (ek > 7) {
                ek = 0;
                // indexOf gives -1 for a letter outside engChars, and the increment turns that
                // into 0, so such names continue at 'a'.
                int sira = engChars.indexOf(fileName.charAt(0));
                sira++;
                if (sira > engChars.size() - 1)
                    sira = 0;
                sb.append(engChars.get(sira));
                sb.append(ek);
            } else {
                sb.append(fileName.charAt(0));
                sb.append(ek);
            }
            sb.append(".mer");
            return sb.toString();
        }
        return fileName;
    }

    /**
     * Groups sample ids by thousands with integer division: 12345 gives "12000.mer", and ids 0–999
     * give "0000.mer".
     */
    public static String getSampleFileName(int id) {
        return (id / 1000) + "000.mer";
    }

    public static String getSampleFilePath(String langCode, int id) {
        return "Database/Samples/" + langCode + "/" + getSampleFileName(id);
    }

    /**
     * The two language codes are joined with no separator, e.g. "en" and "tr" give
     * "Database/entr/Headers/".
     */
    public static String getHeadersFolder(String fromLangCode, String toLangCode) {
        return "Database/" + fromLangCode + toLangCode + "/Headers/";
    }

    /**
     * Uses fileName as given, extension included, unlike getContentFilePath.
     */
    public static String getHeaderFilePath(String fromLangCode, String toLangCode, String fileName) {
        return "Database/" + fromLangCode + toLangCode + "/Headers/" + fileName;
    }

    public static String getContentsFolder(String fromLangCode, String toLangCode) {
        return "Database/" + fromLangCode + toLangCode + "/Contents/";
    }

    /**
     * Appends ".mer" itself, so fileName must come without the extension.
     */
    public static String getContentFilePath(String fromLangCode, String toLangCode, String fileName) {
        return "Database/" + fromLangCode + toLangCode + "/Contents/" + fileName + ".mer";
    }

    /**
     * Buckets a Devanagari character into an engChars letter, and several characters share one
     * letter; anything not listed maps to 'q'. Changing an entry sends the affected words to a
     * different file name.
     */
    public static char convertHindiChar(char hindiLetter) {
        switch (hindiLetter) {
            case 'अ':
                return 'a';
            case 'आ':
                return 'a';
            case 'इ':
                return 'c';
            case 'ई':
                return 'c';
            case 'उ':
                return 'e';
            case 'ऊ':
                return 'e';
            case 'ए':
                return 'g';
            case 'ऐ':
                return 'i';
            case 'ओ':
                return 'i';
            case 'औ':
                return 'k';
            case 'क':
                return 'k';
            case 'ख':
                return 'm';
            case 'ग':
                return 'o';
            case 'घ':
                return 'r';
            case 'च':
                return 'v';
            case 'छ':
                return 'z';
            case 'ज':
                return 'x';
            case 'झ':
                return 'y';
            case 'ट':
                return 'u';
            case 'ठ':
                return 's';
            case 'ड':
                return 'p';
            case 'ढ':
                return 'p';
            case 'त':
                return 'n';
            case 'थ':
                return 'n';
            case 'द':
                return 'l';
            case 'ध':
                return 'l';
            case 'न':
                return 'j';
            case 'प':
                return 'w';
            case 'फ':
                return 'j';
            case 'ब':
                return 'h';
            case 'भ':
                return 'h';
            case 'म':
                return 's';
            case 'य':
                return 'f';
            case 'र':
                return 'f';
            case 'ल':
                return 'd';
            case 'व':
                return 'd';
            case 'श':
                return 'b';
            case 'स':
                return 'g';
            case 'ह':
                return 'b';
            case '\u0959':
                return 'm';
            default:
                return 'q';
        }
    }

    /**
     * The 25 listed letters each get a different engChars letter, which leaves 'q' to everything
     * unlisted.
     */
    public static char convertArabicChar(char arabicLetter) {
        switch (arabicLetter) {
            case 'ا':
                return 'g';
            case 'ب':
                return 'k';
            case 'ت':
                return 'b';
            case 'ث':
                return 'p';
            case 'ج':
                return 'l';
            case 'ح':
                return 'e';
            case 'خ':
                return 'h';
            case 'د':
                return 'i';
            case 'ذ':
                return 'f';
            case 'ر':
                return 'c';
            case 'ز':
                return 'z';
            case 'س':
                return 'o';
            case 'ش':
                return 'n';
            case 'ص':
                return 'w';
            case 'ض':
                return 'm';
            case 'ط':
                return 'a';
            case 'ظ':
                return 'x';
            case 'ع':
                return 'u';
            case 'ف':
                return 'v';
            case 'ق':
                return 'r';
            case 'ك':
                return 'j';
            case 'ل':
                return 'y';
            case 'م':
                return 'd';
            case 'ن':
                return 't';
            case 'و':
                return 's';
            default:
                return 'q';
        }
    }

    /**
     * Only lower-case letters are listed, some of them accented, so upper-case Greek falls to 'q',
     * the same bucket as ν.
     */
    public static char convertGreekChar(char greekLetter) {
        switch (greekLetter) {
            case 'α':
                return 'e';
            case 'ά':
                return 'a';
            case 'β':
                return 'f';
            case 'γ':
                return 'g';
            case 'δ':
                return 'h';
            case 'ε':
                return 'i';
            case 'έ':
                return 'b';
            case 'ζ':
                return 'j';
            case 'η':
                return 'k';
            case 'ή':
                return 'c';
            case 'θ':
                return 'l';
            case 'ι':
                return 'm';
            case 'ί':
                return 'd';
            case 'κ':
                return 'n';
            case 'λ':
                return 'o';
            case 'μ':
                return 'p';
            case 'ν':
                return 'q';
            case 'ξ':
                return 'r';
            case 'ο':
                return 's';
            case 'ό':
                return 'o';
            case 'π':
                return 't';
            case 'υ':
                return 'z';
            case 'ύ':
                return 'u';
            case 'ϋ':
                return 'u';
            case 'ρ':
                return 'u';
            case 'σ':
                return 'v';
            case 'τ':
                return 'y';
            case 'φ':
                return 'w';
            case 'ω':
                return 'w';
            case 'ώ':
                return 'w';
            case 'χ':
                return 'x';
            case 'ψ':
                return 'y';
            default:
                return 'q';
        }
    }

    /**
     * Mostly maps each lower-case letter to a similar-sounding Latin one, with some sharing, such
     * as ш and щ both giving 's'; upper-case and unlisted letters give 'q'.
     */
    public static char convertCyrillicChar(char cyrillicLetter) {
        switch (cyrillicLetter) {
            case 'а':
                return 'a';
            case 'б':
                return 'b';
            case 'в':
                return 'v';
            case 'г':
                return 'g';
            case 'д':
                return 'd';
            case 'е':
                return 'e';
            case 'ё':
                return 'o';
            case 'ж':
                return 'j';
            case 'з':
                return 'z';
            case 'и':
                return 'i';
            case 'й':
                return 'y';
            case 'к':
                return 'k';
            case 'л':
                return 'l';
            case 'м':
                return 'm';
            case 'н':
                return 'n';
            case 'о':
                return 'o';
            case 'п':
                return 'p';
            case 'р':
                return 'r';
            case 'с':
                return 's';
            case 'т':
                return 't';
            case 'у':
                return 'u';
            case 'ф':
                return 'f';
            case 'х':
                return 'h';
            case 'ц':
                return 't';
            case 'ч':
                return 'c';
            case 'ш':
                return 's';
            case 'щ':
                return 's';
            case 'ъ':
                return 'w';
            case 'ы':
                return 'l';
            case 'ь':
                return 'x';
            case 'э':
                return 'e';
            case 'ю':
                return 'u';
            case 'я':
                return 'u';
            default:
                return 'q';
        }
    }

    /**
     * The 25 listed letters, three final forms among them, each get a different engChars letter,
     * and everything else gives 'q'.
     */
    public static char convertHebrewChar(char hebrewLetter) {
        switch (hebrewLetter) {
            case 'א':
                return 'a';
            case 'ב':
                return 'j';
            case 'ג':
                return 'n';
            case 'ד':
                return 'v';
            case 'ה':
                return 'i';
            case 'ו':
                return 's';
            case 'ז':
                return 'h';
            case 'ח':
                return 'b';
            case 'ט':
                return 'u';
            case 'י':
                return 'r';
            case 'ך':
                return 'z';
            case 'כ':
                return 'm';
            case 'ל':
                return 'd';
            case 'ם':
                return 'x';
            case 'מ':
                return 'g';
            case 'ן':
                return 'w';
            case 'נ':
                return 'e';
            case 'ס':
                return 'o';
            case 'ע':
                return 'f';
            case 'פ':
                return 't';
            case 'צ':
                return 'y';
            case 'ק':
                return 'c';
            case 'ר':
                return 'l';
            case 'ש':
                return 'k';
            case 'ת':
                return 'p';
            default:
                return 'q';
        }
    }
}
