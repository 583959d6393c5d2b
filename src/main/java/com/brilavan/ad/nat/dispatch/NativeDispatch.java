/*
 * Picks a native ad view for an ad request and shows it in a container, keeping per-id registries
 * of ad data and live views. dispatchNativeAd looks up the data through SDKManager, chooses a view
 * class from the param's type, open type and sub style, and hands the view to show. show registers
 * the view and installs a close listener that removes both the view and the data for that id.
 * Later close, click and embedded-ad calls find the view by the same id, while splash views opened
 * through showNatSplash are also held in a single field so that a new one replaces the old.
 */
package com.brilavan.ad.nat.dispatch;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.base.BaseNativeView;
import com.brilavan.ad.nat.base.IBaseView;
import com.brilavan.ad.nat.base.OnCloseListener;
import com.brilavan.ad.nat.view.MixNativeBannerView;
import com.brilavan.ad.nat.view.NativeEmbeddedAdView;
import com.brilavan.ad.nat.view.NativeGifBannerView;
import com.brilavan.ad.nat.view.NativeIconView;
import com.brilavan.ad.nat.view.NativeSplashView;
import com.brilavan.ad.nat.view.NewNativeMsgView;
import com.brilavan.ad.nat.view.NewNativePlaqueView;
import com.brilavan.ad.nat.view.NewNativeYuansView;
import com.brilavan.ad.nat.view.NewYearBannerView;
import com.brilavan.ad.nat.view.NewYearPlaqueView;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;

public class NativeDispatch {

    /**
     * The splash most recently opened by showNatSplash; a new splash closes it first, and the
     * close listener set in show resets it to null when the param id is -1.
     */
    private NativeSplashView nativeSplashView;
    public String TAG = "msg-style";
    //原生广告数据
    private SparseArray<NativeData> nativeDataArray = new SparseArray<NativeData>();

    //原生广告展示的view
    private SparseArray<IBaseView> nativeViewArray = new SparseArray<IBaseView>();

    public NativeDispatch() {
    }

    /**
     * Returns true once a view has been built and passed to show. Returns false when SDKManager
     * has no data for the param, when the type is unknown, or when no view matches the msg open
     * type. The last two cases also report openFail with code -19 and drop the stored data for the
     * id, while missing data is only logged.
     */
    public boolean dispatchNativeAd(final ADParam adParam,ADContainer adContainer) {
        LogUtil.i(TAG, "NativeDispatch dispatchNativeAd adParam id:" + adParam.getId());
        String type = adParam.getType();
        NativeData nativeData = SDKManager.getInstance().getNativeData(adParam);
        Application context = CoreManager.getInstance().getApplication();
        IBaseView baseNativeView = null;
        NativeAdData nativeAdData = (NativeAdData) nativeData;
        String platformName = adParam.getPlatformName();
        if (nativeData == null) {
            LogUtil.i(TAG, "NativeDispatch dispatchNativeAd NativeData is null");
            return false;
        }
        switch (type) {
            case "natSplash":
                baseNativeView = new NativeSplashView(context, nativeAdData);
                break;
            case "msg":
                // msg defers the choice to the open type and sub style; an unmatched open type
                // yields null, which the null check below turns into a failure.
                baseNativeView = getMsgViewByOpentype(context, adParam, nativeAdData);
                break;
            case "yuans":
                baseNativeView = new NewNativeYuansView(context, nativeAdData);
                // closeViewSize取subStyle的值，subStyle置为-1
                adParam.setValue("closeViewSize", adParam.getValue("subStyle"));
                adParam.setValue("subStyle", "-1");
                break;
            default:
                adParam.openFail("-19", "not find this platform : " + platformName);
                LogUtil.i(TAG, "NativeDispatch openAD  not find this platform : " + platformName);
                removeNativeData(adParam.getId());
                return false;
        }

        if (baseNativeView == null) {
            adParam.openFail("-19", "baseNativeView is null");
            LogUtil.i(TAG, "NativeDispatch baseNativeView is null");
            removeNativeData(adParam.getId());
            return false;
        }

        show(adParam, adContainer, baseNativeView);

        return true;
    }

    /**
     * Maps open type and sub style to a view class, for example banner with sub style 5 gives
     * NewYearBannerView, 6 to 8 gives NativeGifBannerView, and any other value gives
     * MixNativeBannerView; plaque with 16, 17 or 18 gives NewYearPlaqueView and anything else
     * NewNativePlaqueView. An open type other than msg, banner, icon or plaque returns null.
     */
    private IBaseView getMsgViewByOpentype(Context context, ADParam adParam, NativeAdData nativeAdData) {
        String openType = adParam.getOpenType();
        int substyle = adParam.getSubstyle();
        BaseNativeView baseNativeView = null;
        switch (openType) {
            case "msg":
                baseNativeView = new NewNativeMsgView(context, nativeAdData);
                break;
            case "banner":
                if(substyle == 5) {
                    baseNativeView = new NewYearBannerView(context, nativeAdData);
                } else if(substyle > 5
                        &&substyle < 9) {
                    baseNativeView = new NativeGifBannerView(context, nativeAdData);
                } else {
                    baseNativeView = new MixNativeBannerView(context, nativeAdData);
                }
                break;
            case "icon":
                baseNativeView = new NativeIconView(context, nativeAdData);
                break;
            case "plaque":
                switch (substyle) {
                    case 16:
                    case 17:
                    case 18: {
                        baseNativeView = new NewYearPlaqueView(context, nativeAdData);
                        break;
                    }
                    default:
                        baseNativeView = new NewNativePlaqueView(context, nativeAdData);
                        break;
                }
               break;
            default:
                break;
        }
        return baseNativeView;
    }

    public void closeNativeAdById(int positionId) {
        IBaseView baseNativeView = getBaseNativeViewById(positionId);
        if(baseNativeView!=null) {
            baseNativeView.closeAd();
        }
    }

    /**
     * Scans the stored data in index order and closes only the first entry whose position name
     * matches and which still has a registered view; data without a view is skipped. Any exception
     * during the scan is logged rather than thrown.
     */
    public void closeNativeAD(String positionName) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                ADParam adParam = nativeDataArray.valueAt(i).getADParam();
                LogUtil.d("ad-manager", "PositionName: " + adParam.getPositionName());
                if (TextUtils.equals(adParam.getPositionName(), positionName) && nativeViewArray.get(adParam.getId()) != null) {
                    LogUtil.e("ad-manager", "SDKManager closeNativeAD adParam.id=" + adParam.getId());
                    closeNativeAdById(adParam.getId());
                    break;
                }
            }
        } catch (Exception e) {
            LogUtil.e("ad-manager", "SDKManager closeNativeAD error", e);
        }
    }

    /**
     * Builds an embedded view from the data and shows it under the data's own param id; any
     * Throwable, including a failed cast, makes the result false.
     */
    public boolean openEmbeddedAd(NativeData nativeData,ADContainer adContainer) {
        try {
            NativeEmbeddedAdView nativeEmbeddedAdView = new NativeEmbeddedAdView(CoreManager.getInstance().getApplication(), (NativeAdData) nativeData);
            show(nativeData.getADParam(), adContainer, nativeEmbeddedAdView);
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * 用传入参数更新已有的ADParam，并关闭对应的嵌入式广告view
     */
    public boolean closeEmbeddedAd(ADParam adParam) {
        // Only an id SDKManager already knows is updated and closed; the result is false on every
        // path.
        ADParam adParamUpdate = SDKManager.getInstance().getAdParam(adParam.getId());
        if (adParamUpdate != null) {
            adParamUpdate.update(adParam);
            IBaseView embeddedAdView = nativeViewArray.get(adParam.getId());
            if (embeddedAdView != null) {
                embeddedAdView.closeAd();
            }
        }
        return false;
    }


    //原生广告展示的view
    public IBaseView getBaseNativeViewById(int positionId) {
        IBaseView baseNativeView= null;
        // Negative ids are never stored, so they always read as null here, and put and remove
        // below ignore them in the same way.
        if(positionId >=0 ) {
            baseNativeView = nativeViewArray.get(positionId);
        }
        return baseNativeView;
    }

    public void putBaseNativeView(int positionId,IBaseView baseNativeView) {
        if(positionId >=0 ) {
            nativeViewArray.put(positionId, baseNativeView);
        }
    }

    public void removeBaseNativeView(int positionId) {
        if(positionId >=0 ) {
            nativeViewArray.remove(positionId);
        }
    }


    //原生广告数据

    public void removeNativeData(int positionId) {
        LogUtil.d(TAG, "NativeDispach removeNativeData");
        if (nativeDataArray.get(positionId) != null) {
            LogUtil.d(TAG, "NativeDispach nativeDataArray contain: " + positionId
                    + "and nativeDataArray size is:" + nativeDataArray.size());
            nativeDataArray.remove(positionId);
            LogUtil.d(TAG, "NativeDispach nativeDataArray remove endand nativeDataArray size is:" + nativeDataArray.size());
        } else {
            LogUtil.d(TAG, "NativeDispach removeNativeData not contain:" + positionId);
        }
    }

    public void putNativeData(int positionId,Object nativeData) {
        // The first data stored for an id wins; a later put for the same id is dropped until
        // removeNativeData clears the entry.
        if(positionId >=0 && nativeDataArray.get(positionId) == null ) {
            nativeDataArray.put(positionId, (NativeData) nativeData);
        }
    }

    public Object getNativeDataById(int positionId) {
        NativeData nativeData= null;
        if(positionId >=0 ) {
            nativeData = nativeDataArray.get(positionId);
        }
        return nativeData;
    }

    public void showNatSplash(NativeData nativeData) {

        // Only one splash is kept at a time, so the one already shown is closed before the field
        // is replaced.
        if(nativeSplashView!=null) {
            nativeSplashView.closeAd();
        }
        ADParam adParam = nativeData.getADParam();
        nativeSplashView = new NativeSplashView(CoreManager.getInstance().getApplication(), (NativeAdData) nativeData);
        show(adParam, SDKManager.getInstance().getADContainer(adParam) ,nativeSplashView);
    }

    /**
     * Only event 1 is acted on; every other event value does nothing.
     */
    public void eventCallBack(int positionId,int event ,Object data) {
        // An id with no registered view (a closed one, or a splash shown with id -1) is ignored.
        IBaseView baseNativeView = nativeViewArray.get(positionId);
        // event 1: click
        switch (event) {
            case 1: {
                if (baseNativeView != null) baseNativeView.onClick();
                break;
            }
        }
    }

    /**
     * The close listener is attached before the view is registered and shown, so closing a
     * registered view clears both its view and data entries. A param with id -1 is skipped by
     * putBaseNativeView and on close only resets the splash field.
     */
    private void show(ADParam adParam, ADContainer adContainer, IBaseView baseView) {

        baseView.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // id为-1时按原生开屏处理
                if(adParam.getId() != -1) {
                    removeBaseNativeView(adParam.getId());
                    removeNativeData(adParam.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        putBaseNativeView(adParam.getId(), baseView);

        // A null container falls back to the one SDKManager resolves for the param.
        if(adContainer != null) {
            baseView.showAd(adContainer);
        } else {
            baseView.showAd(SDKManager.getInstance().getADContainer(adParam));
        }
    }




}
