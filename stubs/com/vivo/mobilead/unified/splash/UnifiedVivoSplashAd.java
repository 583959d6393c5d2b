// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoAdView;

/** The loaded view shows for 5 s once attached to a window, unless skipped (closed) first. */
public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeOver;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
        timeOver = listener::onAdTimeOver;
    }

    public void loadAd() {
        handler.post(() -> {
            VivoAdError error = params.loadError();
            if (error != null) {
                listener.onAdFailed(error);
                return;
            }
            listener.onAdReady(new VivoAdView(activity, 0xFFEF6C00, e -> {
                if (e == VivoAdView.SHOWN) {
                    listener.onAdShow();
                    handler.removeCallbacks(timeOver);
                    handler.postDelayed(timeOver, 5000);
                } else if (e == VivoAdView.CLICK) {
                    listener.onAdClick();
                } else if (e == VivoAdView.CLOSE) {
                    handler.removeCallbacks(timeOver);
                    listener.onAdSkip();
                }
            }));
        });
    }
}
