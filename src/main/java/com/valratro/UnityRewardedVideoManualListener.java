/*
 * Two callbacks for a rewarded video that is loaded by hand: a failure with a description, or
 * readiness.
 */
package com.valratro;

public interface UnityRewardedVideoManualListener {
    void onRewardedVideoAdLoadFailed(String description);

    void onRewardedVideoAdReady();
}
