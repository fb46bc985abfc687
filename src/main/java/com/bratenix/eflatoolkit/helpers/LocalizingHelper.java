package com.bratenix.eflatoolkit.helpers;

import android.content.Context;

/**
 * Reads the app's strings for the user's language from the string resources.
 */
public class LocalizingHelper {

    public static String getNativeString(Context context, int resId) {
        return context.getString(resId);
    }

    /**
     * A name with no string resource comes back unchanged.
     */
    public static String getNativeString(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId == 0 ? name : context.getString(resId);
    }
}
