/*
 * A NewNativePlaqueView that replaces only the layout, inflating native_plaque_new_year. Because
 * adType is not overridden, it still reports "plaque".
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;

/** Plaque in a festive frame. */
public class NewYearPlaqueView extends NewNativePlaqueView {

    public NewYearPlaqueView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_plaque_new_year);
    }
}
