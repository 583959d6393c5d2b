package com.brilavan.core.common.utils;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {

    /**
     * Runs on the main looper after delayMillis.
     */
    public static void postDelayed(Runnable runnable, long delayMillis) {
        // A fresh Handler on every call, so a posted runnable cannot be cancelled through this
        // class.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
