// Stand-in for the ad player's log (the ad service cannot be had): android.util.Log.
package com.qq.e.comm.plugin.util;

import android.util.Log;

public class Z {
    public static void a(String msg) {
        a("AdPlayer", msg);
    }

    public static void a(String tag, String msg) {
        Log.d(tag, msg);
    }
}
