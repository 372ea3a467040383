/*
 * Static wrappers that read and write string values in one private preferences file named by
 * PREF_NAME; ARRAY is the key under which the video list is stored as JSON.
 */
package com.android.anniversaryvideostatus;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    public static final String PREF_NAME = "PREF_PROFILE";
    public static final String ARRAY = "ARRAY";
    public static final int MODE = 0;

    public static void setString(Context ctx, String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        getEditor(ctx).putString(key, value).commit();
    }

    public static String getString(Context ctx, String key, String defValue) {
        // Returns defValue when the key has never been written.
        return getPreferences(ctx).getString(key, defValue);
    }

    public static SharedPreferences getPreferences(Context ctx) {
        // MODE is Context.MODE_PRIVATE: the file is readable only by this app.
        return ctx.getSharedPreferences(PREF_NAME, MODE);
    }

    public static SharedPreferences.Editor getEditor(Context ctx) {
        return getPreferences(ctx).edit();
    }
}
