package com.bratenix.eflatoolkit.helpers;

import android.content.Context;

public class PixelHelper {

    /**
     * Converts density-independent pixels to pixels of this screen.
     */
    public static int getPixels(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
