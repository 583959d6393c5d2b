/*
 * An embedded ad view with two overrides: createView inflates native_icon and adType returns
 * "icon". Everything else is inherited from NativeEmbeddedAdView.
 */
package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;

/** A small icon ad placed like an embedded ad. */
public class NativeIconView extends NativeEmbeddedAdView {

    public NativeIconView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_icon);
    }

    @Override
    protected String adType() {
        return "icon";
    }
}
