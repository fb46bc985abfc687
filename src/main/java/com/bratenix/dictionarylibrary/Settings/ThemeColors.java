/*
 * Fixed list of opaque colours, filled once by the static initializer in the order they are
 * offered.
 */
package com.bratenix.dictionarylibrary.Settings;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * The theme colours offered on the settings page, all dark enough for white text.
 */
class ThemeColors {
    /**
     * getColors returns this list itself, so any change a caller makes is seen by every later
     * caller.
     */
    private static final ArrayList<Integer> COLORS = new ArrayList<>();

    static {
        // Same value as the themeColor default in Settings, so the default theme is the first
        // colour offered.
        COLORS.add(Color.argb(255, 0, 120, 215));
        COLORS.add(Color.argb(255, 0, 153, 188));
        COLORS.add(Color.argb(255, 0, 130, 90));
        COLORS.add(Color.argb(255, 16, 124, 16));
        COLORS.add(Color.argb(255, 73, 130, 5));
        COLORS.add(Color.argb(255, 202, 80, 16));
        COLORS.add(Color.argb(255, 218, 59, 1));
        COLORS.add(Color.argb(255, 232, 17, 35));
        COLORS.add(Color.argb(255, 194, 57, 179));
        COLORS.add(Color.argb(255, 135, 100, 184));
        COLORS.add(Color.argb(255, 107, 105, 214));
        COLORS.add(Color.argb(255, 81, 92, 107));
        COLORS.add(Color.argb(255, 76, 74, 72));
        COLORS.add(Color.argb(255, 126, 115, 95));
        COLORS.add(Color.argb(255, 45, 125, 154));
    }

    public static ArrayList<Integer> getColors() {
        return COLORS;
    }
}
