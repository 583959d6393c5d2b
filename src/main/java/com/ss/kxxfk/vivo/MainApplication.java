/*
 * Starts the app's services when the process starts. It initialises the core manager, then the
 * statistics manager, which also records the launch and init times. The ad SDK manager comes last,
 * and each one gets this application.
 */
package com.ss.kxxfk.vivo;

import android.app.Application;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;

/**
 * The app's start: the core, the ad framework and the statistics.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        CoreManager.getInstance().init(this);
        DNLogicManager.getInstance().init(this);
        DNLogicManager.getInstance().saveLaunchTimeKey();
        DNLogicManager.getInstance().saveInitTime();
        SDKManager.getInstance().init(this);
    }
}
