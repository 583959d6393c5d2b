/*
 * A MixNativeBannerView variant whose only override is createView, which inflates
 * native_banner_gif; every other behavior comes from the parent banner view.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;

/** Banner in the gif border. */
public class NativeGifBannerView extends MixNativeBannerView {

    public NativeGifBannerView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_banner_gif);
    }
}
