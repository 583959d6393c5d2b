/*
 * Lays out the express view into the container the framework passes in when it asks to register
 * the ad, at most once per id in a row.
 */
package com.ad.vivo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilavan.ad.nat.NativeData;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.List;

class RegisterAdListener implements NativeData.RegisterListener {
	final VivoNativeAdListener adListener;
	final VivoNativeExpressView view;

	RegisterAdListener(VivoNativeAdListener adListener, final VivoNativeExpressView view) {
		this.adListener = adListener;
		this.view = view;
	}

	@Override
	public void registerAd(ViewGroup viewGroup, List<View> list, FrameLayout.LayoutParams layoutParams) {
		// The manager's lastRegisteredId is shared with the view-binder listener, so repeat
		// registrations of the same id are skipped and only one global-layout listener is added
		// until a different id registers.
		if (adListener.manager.lastRegisteredId != adListener.param.getId()) {
			adListener.manager.lastRegisteredId = adListener.param.getId();
			adListener.manager.layoutAdView(view, viewGroup, adListener.param);
		}
	}

}
