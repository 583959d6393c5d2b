// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.manager;

import android.content.Context;

public class FPSetting {
    private static final FPSetting INSTANCE = new FPSetting();
    private String name;
    private boolean enabled;

    public static FPSetting getInstance() { return INSTANCE; }

    public void init(Context context, String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }
}
