/*
 * A BaseNativeView for the splash placement that differs from its parent in only two overrides.
 * createView inflates native_splash, and adType returns "natSplash" as this view's type tag.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.base.BaseNativeView;

/** Full-screen native splash; its skip button closes it. */
public class NativeSplashView extends BaseNativeView {

    public NativeSplashView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_splash);
    }

    @Override
    protected String adType() {
        return "natSplash";
    }
}
