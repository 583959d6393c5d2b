/*
 * Lazily created singleton that starts the vivo ad SDK once and records when initialization
 * finished. initSdk installs a listener that bridges to the framework's InitListener and then
 * calls init. init rejects repeat or invalid calls, sets splash-related flags on SDKManager and
 * hands the media id to VivoAdManager. The success callback, and the failure callback with code
 * 402133, each mark success, stamp initTime and notify the listener. The splash agent reads
 * initTime to delay its first request.
 */
package com.ad.vivo;

import android.app.Application;

import com.brilavan.ad.agent.BaseInitAgent;
import com.brilavan.ad.common.ADSourceParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.VOpenLog;

public class VivoSdkInitializer extends BaseInitAgent {
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static VivoSdkInitializer instance;
    /**
     * Set before the SDK call, so any later init returns early even if this attempt fails.
     */
    private boolean initStarted = false;
    /**
     * Wall-clock milliseconds at successful init; it stays 0 until then.
     */
    private long initTime;
    private boolean initSucceeded = false;
    private VivoSdkInitializer.InitListener listener;

    public static VivoSdkInitializer getInstance() {
        if (instance == null)
            instance = new VivoSdkInitializer();
        return instance;
    }
    
    public boolean isInitialized() {
        return initSucceeded;
    }

    public void init(Application application, String mediaId) {
        // A null application, or a media id that is null or shorter than 2 characters, returns
        // without setting initStarted. A later valid call can therefore still start the SDK.
        if (initStarted || application == null || mediaId == null || mediaId.length() < 2)
            return;
        initStarted = true;

        SDKManager.getInstance().setAutoHideFlag(true);
        SDKManager.getInstance().setVisibilityType(1);

        FPSetting.getInstance().init(application, "VivoOpenAdSDK", true);
        // 配置vivo广告对象
        VAdConfig vAdConfig = new VAdConfig.Builder()
                .setMediaId(mediaId)
                .setDebug(false)
                .setCustomController(new VCustomController() { 
                })
                .build();
        VivoAdManager.getInstance().init(application, vAdConfig, new VInitCallback() { 
            @Override
            public void suceess() {
                LogUtil.d("ad-vv", "suceess");
                initSucceeded = true;
                initTime = System.currentTimeMillis();
                // Only the listener set most recently is notified.
                if (listener != null)
                    listener.onInitFinished();
            }

            @Override
            public void failed(VivoAdError vivoAdError) {
                LogUtil.e("ad-vv", "failed: " + vivoAdError.toString());
                // 错误码 402133 按初始化完成处理
                if (vivoAdError.getCode() == 402133) {
                    initSucceeded = true;
                    initTime = System.currentTimeMillis();
                    if (listener != null)
                        listener.onInitFinished();
                }
            }
        });

        VOpenLog.setEnableLog(false);

        VivoAdManager.getInstance().repairNavigationBar(true);


    }


    @Override
    public void initSdk(ADSourceParam adSourceParam, final BaseInitAgent.InitListener initListener) {
        // The listener is set before init so it is in place when the SDK callback runs. If init
        // already started, this call's init returns early and the listener fires only if the SDK
        // callback has not yet happened.
        setListener(new InitListener() {
            @Override
            public void onInitFinished() {
                // isInitSuccess is an inherited field marked here before the framework listener is
                // told.
                isInitSuccess = true;
                initListener.onInitSuccess();
            }
        });
        init(SDKManager.getInstance().getApplication(), adSourceParam.getMediaId());
    }

    /**
     * Returns 0 before a successful init.
     */
    public long getInitTime() {
        return initTime;
    }

    public void setListener(InitListener listener) {
        this.listener = listener;
    }


    /**
     * SDK 初始化完成回调
     */
    public interface InitListener {
        void onInitFinished();
    }
}
