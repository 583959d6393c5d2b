/*
 * Callbacks for interstitial ad events, in two sets. The demand-only ones carry an instance id, or
 * a description when something fails. The plain ones take no argument, except the load and show
 * failures, which take an error string.
 */
package com.valratro;

public interface UnityInterstitialListener {
    void onInterstitialAdReadyDemandOnly(String instanceId);

    void onInterstitialAdLoadFailedDemandOnly(String description);

    void onInterstitialAdOpenedDemandOnly(String instanceId);

    void onInterstitialAdClickedDemandOnly(String instanceId);

    void onInterstitialAdClosedDemandOnly(String instanceId);

    void onInterstitialAdShowFailedDemandOnly(String description);

    void onInterstitialAdShowSucceeded();

    void onInterstitialAdOpened();

    void onInterstitialAdClosed();

    void onInterstitialAdReady();

    void onInterstitialAdLoadFailed(String error);

    void onInterstitialAdClicked();

    void onInterstitialAdShowFailed(String error);
}
