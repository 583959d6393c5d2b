// Stand-in for the game's vendor log utility celb.utils (cannot be had): writes to the Android log.
package celb.utils;

import android.util.Log;

public class MLog {
    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }
}
