// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.interstitial;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoInterstitialAdListener {
    void onAdClick();
    void onAdShow();
    void onAdReady();
    void onAdFailed(VivoAdError error);
    void onAdClose();
}
