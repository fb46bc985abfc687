/*
 * Static colour helpers that take and return packed ARGB ints, built on android.graphics.Color.
 */
package com.bratenix.eflatoolkit.helpers;

import android.graphics.Color;

public class ColorHelper {

    public static int getAlphaColor(int alpha, int color) {
        // Keeps red, green and blue and replaces alpha, so 128 makes any colour half transparent.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public static int getNegativeColor(int color) {
        // Keeps the colour's own alpha.
        return getNegativeColor(Color.alpha(color), color);
    }

    public static int getNegativeColor(int alpha, int color) {
        // Each channel becomes 255 minus itself: (0, 120, 215) gives (255, 135, 40).
        return Color.argb(alpha, 255 - Color.red(color), 255 - Color.green(color), 255 - Color.blue(color));
    }

    /**
     * Adds delta to the colour's saturation, kept within 0..1.
     */
    public static int changeSaturation(int color, float delta) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Clamping keeps the result valid: saturation 0.2 with delta -0.3 gives 0, a grey.
        hsv[1] = Math.max(0f, Math.min(1f, hsv[1] + delta));
        // Hue and value are kept; HSV carries no alpha, so the original alpha is passed back in.
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
