/*
 * Receives load and lifecycle callbacks for one express ad request and wires the result into the
 * framework. On a successful load it wraps the view in a NativeAdData, relays video events to the
 * data's media listener, installs close and register callbacks, and records the view and its size
 * in the manager's maps. Splash-type requests whose id is -1 are held in the manager's splashView
 * and shown at once, while other ids report status through the parameter. Show, close and click
 * callbacks then update parameter status or splash tracking, chosen by id and by the strategyType
 * and open-type values.
 */
package com.ad.vivo;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.Size;
import com.brilavan.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

class VivoNativeAdListener implements UnifiedVivoNativeExpressAdListener{
	final VivoNativeManager manager;
	final ADParam param;
	/**
	 * Pixel size from the manager's getAdSize, stored into viewSizes once the ad is ready.
	 */
	final Size size;
	VivoNativeAdListener(VivoNativeManager manager,final ADParam param,final Size size){
		this.manager = manager;
		this.param = param;
		this.size = size;
	}

        @Override
        public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
            // Reported before the null check, so the parameter sees data loaded even when the load
            // then fails with code -5.
            param.onDataLoaded();
            if(vivoNativeExpressView == null){
                param.setStatusLoadFail("-5", "vivoNativeExpressView is null","","");
                return;
            }
            // The ad data carries the express view itself as its media view with render type
            // "model"; the host renders the SDK's template rather than assembling fields.
            final NativeAdData adData = new NativeAdData(SDKManager.getInstance().getApplication(), param);
            adData.setRenderType("model");
            adData.setMediaView(vivoNativeExpressView);
            // Each SDK video event is relayed to whatever media listener the ad data holds at the
            // moment of the event, so a listener set later by the host still receives events; with
            // none set, only the log line runs.
            vivoNativeExpressView.setMediaListener(new MediaListener() {
    
                @Override
                public void onVideoCached() {
                    LogUtil.e("ad-vv","VivoNativeMAgent native video onVideoCached");
                }
    
                @Override
                public void onVideoCompletion() {
                    LogUtil.e("ad-vv","VivoNativeMAgent native video complete");
                    if (adData.getMediaListener() != null) {
                        adData.getMediaListener().onVideoAdComplete();
                    }
                }
    
                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.e("ad-vv","VivoNativeMAgent native video error,errorCode="+vivoAdError.getCode()+",errorMsg="+vivoAdError.getMsg());
                    if (adData.getMediaListener() != null) {
                        adData.getMediaListener().onVideoError(vivoAdError.getCode(), vivoAdError.getMsg());
                    }
                }
    
                @Override
                public void onVideoPause() {
                    LogUtil.i("ad-vv","VivoNativeMAgent native video pause");
                    if (adData.getMediaListener() != null) {
                        adData.getMediaListener().onVideoAdPaused();
                    }
                }
    
                @Override
                public void onVideoPlay() {
                    LogUtil.i("ad-vv","VivoNativeMAgent native video play");
                    if (adData.getMediaListener() != null) {
                        adData.getMediaListener().onVideoAdContinuePlay();
                    }
                }
    
                @Override
                public void onVideoStart() {
                    LogUtil.i("ad-vv","VivoNativeMAgent native video start");
                    if (adData.getMediaListener() != null) {
                        // A start is reported to the host as both a video load and a play start.
                        adData.getMediaListener().onVideoLoad();
                        adData.getMediaListener().onVideoAdStartPlay();
                    }
                }
            });
            // Closing through the parameter's close callback runs CloseListener against this
            // listener's manager and id.
            param.setmNativeDataColseListener(new CloseListener(this));
    
            // Both register paths wrap the same view; whichever one the host uses, the manager
            // lays it out once per id.
            adData.setRegisterViewListener(new ViewBinderRegisterListener(this,vivoNativeExpressView));
            adData.setRegisterListener(new RegisterAdListener(this,vivoNativeExpressView));
            // Stored before the branch so every path, including the splash display, finds a size
            // for this id in layoutAdView.
            manager.viewSizes.put(param.getId(), size);
            // Non-splash strategies hand the ad data to the host; splash with a real id only
            // reports success and waits for showSplash to be called; splash with id -1 is
            // displayed right away.
            if (!TextUtils.equals(param.getValue("strategyType"), "splash")) {
                LogUtil.e("ad-vv","VivoNativeMAgent setNativeDataLoadSuccess id = " + param.getId());
                manager.views.put(param.getId(), vivoNativeExpressView);
                param.setNativeDataLoadSuccess(adData);
            } else {
                LogUtil.e("ad-vv","VivoNativeMAgent setStatusLoadSuccess id = " + param.getId());
                if (param.getId() != -1) {
                    manager.views.put(param.getId(), vivoNativeExpressView);
                    param.setStatusLoadSuccess();
                } else {
                    manager.splashView = vivoNativeExpressView;
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATA, param.getCode());
                    // No container is passed, so showSplash attaches the splash to the SDK's own
                    // splash layout.
                    manager.showSplash(param,null);
                }
            }
        }
    
        @Override
        public void onAdFailed(VivoAdError vivoAdError) {
            LogUtil.d("ad-vv","VivoNativeMAgent native ad load onNoAD: code="+ vivoAdError.getCode()+" -- msg="+vivoAdError.getMsg());
            // A real id gets status -20 with the SDK's code and message; the id -1 splash has no
            // status to set and is only tracked as a failed load.
            if (param.getId() != -1) {
                param.setStatusLoadFail("-20", "",""+vivoAdError.getCode(),vivoAdError.getMsg());
            } else {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATAFAIL, param.getCode());
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, param.getCode());
            }    
        }
    
    
    
    
        @Override
        public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
            LogUtil.d("ad-vv","VivoNativeMAgent native onAdShow");
            if (param.getId() != -1) {
                param.onADShow();
            } else
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, param.getCode());
            // Types other than plaque and splash count as opened on show; plaque reports it on
            // close below, and splash through the manager's closeSplash.
            if (!(TextUtils.equals(param.getOpenType(), "plaque"))
                && !TextUtils.equals(param.getOpenType(), "splash")) {
                param.openSuccess();
            }
        }
    
    
        @Override
        public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
            LogUtil.d("ad-vv","VivoNativeMAgent native onAdClose");
            // Non-splash closes go through the SDK manager by position name; splash closes go
            // through the manager's splash teardown, which also stops its countdown.
            if (!TextUtils.equals(param.getValue("strategyType"), "splash")) {
                SDKManager.getInstance().closeYuansAD(param.getPositionName());
            } else {
                manager.closeSplash(param);
            }
            if (TextUtils.equals(param.getOpenType(), "plaque")) {
                param.openSuccess();
            }
            // Status is set closed before the view is destroyed.
            param.setStatusClosed();
                vivoNativeExpressView.destroy();
        }
    
    
        @Override
        public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
            LogUtil.d("ad-vv","VivoNativeMAgent native ad onClick");
    
            // On a plaque click the close button, which layoutAdView shrank to closeViewSize, is
            // reset to 20 dp, centred vertically and with no right margin.
            if (TextUtils.equals(param.getValue("strategyType"), "plaque")) {
                    VivoNativeExpressView plaqueView = manager.views.get(param.getId());
                    RelativeLayout adCloseContainer = manager.findCloseContainer( plaqueView);
                    if (adCloseContainer != null) {
                        ViewGroup.LayoutParams adCloseContainerParams = adCloseContainer.getLayoutParams();
                        if (adCloseContainerParams instanceof LinearLayout.LayoutParams) {
                            ((LinearLayout.LayoutParams) adCloseContainerParams).width = ((LinearLayout.LayoutParams) adCloseContainerParams).height = DipUtils.dip2px(CoreManager.getInstance().getApplication(), 20);
                            ((LinearLayout.LayoutParams) adCloseContainerParams).gravity = Gravity.CENTER_VERTICAL;
                            ((LinearLayout.LayoutParams) adCloseContainerParams).rightMargin=0;
                            LogUtil.d("ad-vv","VivoNativeMAgent 插屏样式关闭按钮还原成20dp");
                        }
                    }
            }
            // Clicks on a real id go to the parameter; the id -1 splash is only tracked.
            if (param.getId() != -1) {    
                param.onClicked();
                } else
                            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, param.getCode());
        }

}
