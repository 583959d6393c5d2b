// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.manager;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.unified.base.VivoAdError;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private boolean initialized;
    private boolean repairNavigationBar;

    public static VivoAdManager getInstance() { return INSTANCE; }

    /** Succeeds once for a non-blank media id; a blank id fails with 402128, a second init with 402133. */
    public void init(Application app, VAdConfig config, VInitCallback cb) {
        String id = config.getMediaId();
        VivoAdError e = initialized ? new VivoAdError(402133, "already initialized")
                : id == null || id.trim().isEmpty() ? new VivoAdError(402128, "media id is blank") : null;
        initialized |= e == null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (e == null) cb.suceess();
            else cb.failed(e);
        });
    }

    public void repairNavigationBar(boolean repair) { repairNavigationBar = repair; }
}
