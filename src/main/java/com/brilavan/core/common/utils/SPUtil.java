/*
 * Reads and writes ints in private SharedPreferences files, one file per group name. Each file is
 * opened through CoreManager's application, so CoreManager.init must run first.
 */
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.brilavan.core.kinetic.api.CoreManager;

/**
 * Ints kept in SharedPreferences, one preferences file per group.
 */
public class SPUtil {

    private static SharedPreferences prefs(String group) {
        return CoreManager.getInstance().getApplication().getSharedPreferences(group, Context.MODE_PRIVATE);
    }

    public static int getInt(String group, String key, int def) {
        return prefs(group).getInt(key, def);
    }

    public static void setInt(String group, String key, int value) {
        // apply persists the value in the background; reads see it immediately.
        prefs(group).edit().putInt(key, value).apply();
    }
}
