/*
 * Serves as the parameter's close callback: destroys the express view stored under the parameter's
 * id, removes that id from the manager's map and clears the manager's current view.
 */
package com.ad.vivo;

import com.brilavan.ad.common.ADParam;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

class CloseListener implements ADParam.NativeDataColseListener{
	final VivoNativeAdListener adListener;
	CloseListener(VivoNativeAdListener adListener){
		this.adListener = adListener;
	}
	
    @Override
    public void nativeClose() {
        VivoNativeExpressView adView = adListener.manager.views.get(adListener.param.getId());
        if (adView != null) adView.destroy();
        adListener.manager.views.remove(adListener.param.getId());
        adListener.manager.currentView = null;
    }
}
