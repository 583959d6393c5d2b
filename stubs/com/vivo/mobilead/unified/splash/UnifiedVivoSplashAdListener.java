// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.splash;

import android.view.View;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoSplashAdListener {
    void onAdReady(View view);
    void onAdFailed(VivoAdError error);
    void onAdShow();
    void onAdSkip();
    void onAdTimeOver();
    void onAdClick();
}
