/*
 * Native view that inflates the embedded layout and places it within its full-size layer at the
 * param's x and y settings, on the layer named "embedded".
 */
package com.brilavan.ad.nat.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.base.BaseNativeView;

/** An ad embedded in the game's screen at the param's x and y (px). */
public class NativeEmbeddedAdView extends BaseNativeView {

    public NativeEmbeddedAdView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_embedded);
    }

    @Override
    protected boolean setShowLayoutParams() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adLayout.getLayoutParams();
        // Missing or non-numeric x or y gives 0; e.g. x "120" sets a 120 px left margin.
        params.leftMargin = adParam.getIntValue("x");
        params.topMargin = adParam.getIntValue("y");
        // super then makes the view itself fill its layer, so the margins count from the layer's
        // top-left corner.
        return super.setShowLayoutParams();
    }

    @Override
    protected String adType() {
        return "embedded";
    }
}
