// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.VivoAdView;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private MediaListener media;
    private boolean filled;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener media) {
        this.media = media;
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

    public void loadVideoAd() {
        loadAd();
    }

    public void showAd() {
        show(activity, 0xFF1565C0, false);
    }

    public void showVideoAd(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            media.onVideoError(new VivoAdError(402150, "no activity to show in"));
            return;
        }
        show(activity, 0xFF6A1B9A, true);
    }

    private void show(Activity activity, int colour, boolean video) {
        if (!filled) {
            media.onVideoError(new VivoAdError(402151, "ad not filled"));
            return;
        }
        VivoAdView view = new VivoAdView(activity, colour, e -> {
            if (e == VivoAdView.CLICK) listener.onAdClick();
            else if (e == VivoAdView.CLOSE) listener.onAdClose();
            else if (e == VivoAdView.END && video) media.onVideoCompletion();
        });
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        if (video) media.onVideoStart();
    }
}
