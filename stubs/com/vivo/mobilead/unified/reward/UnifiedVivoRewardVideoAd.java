// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoAdView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private MediaListener media;
    private boolean filled;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            VivoAdError error = params.loadError();
            if (error != null) listener.onAdFailed(error);
            else {
                filled = true;
                listener.onAdReady();
            }
        });
    }

    public void setMediaListener(MediaListener media) {
        this.media = media;
    }

    /** Puts the video over the activity's content; the user's actions on it come through its VivoAdView. */
    public void showAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            media.onVideoError(new VivoAdError(402150, "no activity to show in"));
            return;
        }
        if (!filled) {
            media.onVideoError(new VivoAdError(402151, "ad not filled"));
            return;
        }
        VivoAdView view = new VivoAdView(activity, 0xFF2E7D32, e -> {
            if (e == VivoAdView.CLICK) {
                listener.onAdClick();
            } else if (e == VivoAdView.CLOSE) {
                listener.onAdClose();
            } else if (e == VivoAdView.END) {
                media.onVideoCompletion();
                listener.onRewardVerify();
            }
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        media.onVideoStart();
    }
}
