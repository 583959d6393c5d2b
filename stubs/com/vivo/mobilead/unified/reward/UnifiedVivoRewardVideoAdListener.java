// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.reward;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoRewardVideoAdListener {
    void onAdShow();
    void onAdFailed(VivoAdError error);
    void onAdClick();
    void onAdReady();
    void onAdClose();
    void onRewardVerify();
}
