package com.bratenix.eflatoolkit.helpers;

import android.content.Context;

/**
 * Reads the app's strings for the user's language from the string resources.
 */
public class LocalizingHelper {

    public static String getNativeString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getNativeString(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
