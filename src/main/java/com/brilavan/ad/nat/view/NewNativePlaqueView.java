/*
 * A BaseNativeView for the plaque placement, built from two overrides: createView inflates
 * native_plaque and adType returns "plaque". NewYearPlaqueView extends it and swaps only the
 * layout.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.base.BaseNativeView;

/** Plaque over a dimmed screen. */
public class NewNativePlaqueView extends BaseNativeView {

    public NewNativePlaqueView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_plaque);
    }

    @Override
    protected String adType() {
        return "plaque";
    }
}
