/*
 * Stores strings and longs in one private SharedPreferences file named "mmkv", opened through the
 * application that CoreManager holds. CoreManager.init must therefore run before any of these
 * methods.
 */
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * Strings and longs kept in SharedPreferences (the MMKV library has no JVM build).
 */
public class MMKVUtils {

    private static SharedPreferences prefs() {
        return CoreManager.getInstance().getApplication().getSharedPreferences("mmkv", Context.MODE_PRIVATE);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but reads see the new value at once.
        prefs().edit().putString(key, value).apply();
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
