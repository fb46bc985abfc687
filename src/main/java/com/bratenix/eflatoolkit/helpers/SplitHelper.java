/*
 * String splitting on a set of separator chars and trimming a set of chars from both ends, by
 * plain character scans without regular expressions.
 */
package com.bratenix.eflatoolkit.helpers;

import java.util.ArrayList;

public class SplitHelper {

    /**
     * Splits on every separator; empty inner fields are kept and trailing empty ones dropped, so
     * "a||b|" gives "a", "", "b".
     */
    public static String[] split(String text, char separator) {
        return split(text, new char[]{separator});
    }

    public static String[] split(String text, char[] separators) {
        ArrayList<String> parts = new ArrayList<>();
        int start = 0;
        // Each separator closes the current field, so two separators in a row give an empty field.
        for (int i = 0; i < text.length(); i++) {
            if (contains(separators, text.charAt(i))) {
                parts.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The text after the last separator is always added, even if empty.
        parts.add(text.substring(start));
        // At least one field is kept, so "" and "||" both give a single empty string.
        while (parts.size() > 1 && parts.get(parts.size() - 1).isEmpty())
            parts.remove(parts.size() - 1);
        return parts.toArray(new String[0]);
    }

    /**
     * Removes the given chars from both ends.
     */
    public static String trim(String text, char[] chars) {
        // Example: trim("--a-", {'-'}) gives "a"; if every char is in the set, start meets end and
        // the result is "".
        int start = 0, end = text.length();
        while (start < end && contains(chars, text.charAt(start))) start++;
        while (end > start && contains(chars, text.charAt(end - 1))) end--;
        return text.substring(start, end);
    }

    /**
     * Linear scan, which is sufficient for the few chars passed in.
     */
    private static boolean contains(char[] chars, char c) {
        for (char ch : chars)
            if (ch == c) return true;
        return false;
    }
}
