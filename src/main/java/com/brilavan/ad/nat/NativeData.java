package com.brilavan.ad.nat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADParam;

import java.util.List;

/**
 * A loaded native ad. The platform registers a shown ad through one of the two listeners: with the
 * container directly, or with a ViewBinder of the view's layout.
 */
public interface NativeData {

    /**
     * The param whose id NativeDispatch stores this data under.
     */
    ADParam getADParam();

    interface RegisterListener {
        /**
         * adFlagParams may be null; BaseNativeView always passes null.
         */
        void registerAd(ViewGroup container, List<View> clickViews, FrameLayout.LayoutParams adFlagParams);
    }

    interface RegisterViewListener {
        void registerAd(ViewBinder viewBinder, List<View> clickViews, FrameLayout.LayoutParams adFlagParams);
    }
}
