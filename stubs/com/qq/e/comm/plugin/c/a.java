// Stand-in for the ad player's registry of view touch trackers (the ad service cannot be had).
package com.qq.e.comm.plugin.c;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public class a {
    private static final a INSTANCE = new a();
    private final Map<View, com.qq.e.comm.plugin.c.h.a> trackers = new WeakHashMap<>();

    public static a a() {
        return INSTANCE;
    }

    // The tracker of a view, made on first use; none for no view
    public com.qq.e.comm.plugin.c.h.a d(View view) {
        return view == null ? null : trackers.computeIfAbsent(view, v -> new com.qq.e.comm.plugin.c.h.a());
    }
}
