// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.nativead;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface UnifiedVivoNativeExpressAdListener {
    void onAdReady(VivoNativeExpressView view);
    void onAdFailed(VivoAdError error);
    void onAdShow(VivoNativeExpressView view);
    void onAdClose(VivoNativeExpressView view);
    void onAdClick(VivoNativeExpressView view);
}
