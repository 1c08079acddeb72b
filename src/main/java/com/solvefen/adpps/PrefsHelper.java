package com.solvefen.adpps;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.Nullable;

/**
 * The library's stored values, in the "startapp_prefs_file" preferences. A value never stored reads
 * as its type's default: null for String, 0 for Integer and Long, false for Boolean.
 */
public final class PrefsHelper {
    private static final String PREFS_FILE = "startapp_prefs_file";

    private PrefsHelper() {
    }

    @Nullable
    public static Object get(Context context, String key, Class<?> type) {
        final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        if (type == Integer.class) return prefs.getInt(key, 0);
        if (type == Long.class) return prefs.getLong(key, 0L);
        if (type == Boolean.class) return prefs.getBoolean(key, false);
        return prefs.getString(key, null);
    }

    public static void put(Context context, String key, Object value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, (String) value);
        editor.apply();
    }
}
