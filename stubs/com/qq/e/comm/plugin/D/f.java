// Stand-in for the ad player's report extras (the ad service cannot be had).
package com.qq.e.comm.plugin.D;

import java.util.HashMap;

public class f extends HashMap<String, String> {
    public void a(String key, String value) {
        put(key, value);
    }
}
