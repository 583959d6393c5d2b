/*
 * The register callback for the binder path: the target container comes from the binder's layout
 * view rather than being passed in, and layout happens once per id in a row.
 */
package com.ad.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.ViewBinder;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

class ViewBinderRegisterListener implements NativeData.RegisterViewListener{
	final VivoNativeAdListener adListener;
	final VivoNativeExpressView view;
	ViewBinderRegisterListener(VivoNativeAdListener adListener,VivoNativeExpressView view){
		this.adListener = adListener;
		this.view = view;
	}

    @Override
    public void registerAd(ViewBinder viewBinder, List<View> views, FrameLayout.LayoutParams layoutParams) {
        // This shares the id guard with RegisterAdListener through the manager, so whichever path
        // registers first for an id does the layout.
        if (adListener.manager.lastRegisteredId != adListener.param.getId()) {
        	adListener.manager.lastRegisteredId = adListener.param.getId();
        	// The cast throws ClassCastException if the binder's layout view is not a ViewGroup.
        	adListener.manager.layoutAdView(view, (ViewGroup) viewBinder.getLoayView(),adListener.param);
        }
    }

}
