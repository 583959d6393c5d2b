/*
 * Callbacks for rewarded video events. The plain lifecycle methods take no arguments. The
 * demand-only variants carry a placement id, or a description on failure. Reward, availability and
 * show-failure data each arrive as a single string.
 */
package com.valratro;

public interface UnityRewardedVideoListener {
    void onRewardedVideoAdOpened();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdStarted();

    void onRewardedVideoAdEnded();

    void onRewardedVideoAdRewarded(String placementInfo);

    void onRewardedVideoAvailabilityChanged(String available);

    void onRewardedVideoAdLoadedDemandOnly(String placementId);

    void onRewardedVideoAdLoadFailedDemandOnly(String description);

    void onRewardedVideoAdClickedDemandOnly(String placementInfo);

    void onRewardedVideoAdOpenedDemandOnly(String placementId);

    void onRewardedVideoAdClosedDemandOnly(String placementId);

    void onRewardedVideoAdRewardedDemandOnly(String placementInfo);

    void onRewardedVideoAdShowFailed(String error);

    void onRewardedVideoAdShowFailedDemandOnly(String description);
}
