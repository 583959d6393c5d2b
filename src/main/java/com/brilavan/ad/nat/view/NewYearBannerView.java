/*
 * A MixNativeBannerView whose only override is createView, which inflates native_banner_new_year.
 * All other behavior is inherited from the banner parent.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;

/** Banner in a festive frame. */
public class NewYearBannerView extends MixNativeBannerView {

    public NewYearBannerView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_banner_new_year);
    }
}
