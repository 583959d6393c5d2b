/*
 * Contract for a platform's interstitial agent, with separate load, open and close steps for plain
 * and video interstitials, and dropping a loaded ad object by id.
 */
package com.brilavan.ad.agent;

import com.brilavan.ad.common.ADParam;

public abstract class BaseIntersitialAgent {

    public abstract void removeAdObjectById(int id);

    public abstract void loadInterstitial(ADParam adParam);

    public abstract void loadInterstitialVideo(ADParam adParam);

    public abstract void openInterstitial(ADParam adParam);

    public abstract void openInterstitialVideo(ADParam adParam);

    public abstract void closeInterstitial(ADParam adParam);

    public abstract void closeInterstitialVideo(ADParam adParam);
}
