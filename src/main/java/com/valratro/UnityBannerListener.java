/*
 * Callbacks that Unity receives for banner ads; AndroidBridge only ever calls onBannerAdLoaded,
 * right after asking GameApi to show a banner.
 */
package com.valratro;

/**
 * 监听横幅广告事件的回调类
 */

public interface UnityBannerListener {

    void onBannerAdLoaded();

    void onBannerAdLoadFailed(final String error);

    void onBannerAdClicked();

    void onBannerAdScreenPresented();

    void onBannerAdScreenDismissed();

    void onBannerAdLeftApplication();
}
