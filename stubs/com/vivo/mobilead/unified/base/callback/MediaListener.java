// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.base.callback;

import com.vivo.mobilead.unified.base.VivoAdError;

public interface MediaListener {
    void onVideoStart();
    void onVideoPlay();
    void onVideoPause();
    void onVideoCompletion();
    void onVideoCached();
    void onVideoError(VivoAdError error);
}
