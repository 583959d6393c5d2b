package com.brilavan.ad.nat.view;

import android.content.Context;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.base.BaseNativeView;

/** A template ad in the middle of the screen, closed by the template's own close button. */
public class NewNativeYuansView extends BaseNativeView {

    public NewNativeYuansView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    @Override
    protected void createView() {
        inflateLayout(R.layout.native_yuans);
    }

    /**
     * Returns "yuans"; only this string and the layout set this view apart from its siblings.
     */
    @Override
    protected String adType() {
        return "yuans";
    }
}
