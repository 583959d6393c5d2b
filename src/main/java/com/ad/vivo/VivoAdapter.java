package com.ad.vivo;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.BaseAdapter;

/**
 * The vivo platform: joins the vivo agents to the framework's agent types. Banners are "msg"
 * positions with openType "banner", so there is no banner agent.
 */
public class VivoAdapter extends BaseAdapter {
    /**
     * Kept in its own field as well as in baseMsgAgent, so that native splash opening and
     * pause/resume reach the same manager that loaded the ads.
     */
    private final VivoNativeManager nativeManager = new VivoNativeManager();

    public VivoAdapter() {
        // The init agent is the shared singleton, so every VivoAdapter sees the same init state.
        baseInitAgent = VivoSdkInitializer.getInstance();
        baseMsgAgent = nativeManager;
        baseRewardVideoAgent = new VivoRewardVideoAgent();
        baseSplashAgent = new VivoSplashAgent();
        baseIntersitialAgent = new VivoInterstitialAgent();
    }

    @Override
    public String getLogTag() {
        return VivoAdapter.class.getSimpleName();
    }

    @Override
    public String getName() {
        return "vivo";
    }

    @Override
    public void checkAD(ADParam adParam) {
        // A check reloads the whole param. SDKManager calls this only after a failed load that an
        // open attempt left failed.
        loadAD(adParam);
    }

    /**
     * A native splash opens through the manager that loaded it, the step the base leaves open.
     */
    @Override
    public void openAD(ADParam adParam, ADContainer container) {
        if ("natSplash".equals(adParam.getType())) {
            nativeManager.showSplash(adParam, container);
        } else {
            super.openAD(adParam, container);
        }
    }

    @Override
    public void onPause() {
        // Only the native manager is told about pause and resume.
        nativeManager.onPause();
    }

    @Override
    public void onResume() {
        nativeManager.onResume();
    }
}
