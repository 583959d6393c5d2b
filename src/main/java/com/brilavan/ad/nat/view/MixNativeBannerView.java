package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.base.BaseNativeView;

/** Banner at the bottom of the screen; the platform sizes its layout. */
public class MixNativeBannerView extends BaseNativeView {

    public MixNativeBannerView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_banner);
    }

    @Override
    protected String adType() {
        // SDKManager's "banner" layer, which every banner of the current activity shares.
        return "banner";
    }
}
