/*
 * Holds the Application and the most recently created or resumed activity, and relays lifecycle
 * events from every activity to SDKManager and DNLogicManager. init must be called with the
 * application before getApplication is useful; it registers the callbacks and clears the stored
 * activity. The stored activity is cleared only when that same activity is destroyed.
 */
package com.brilavan.core.kinetic.api;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brilavan.ad.common.SDKManager;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;

/**
 * Keeps the application and the current activity, and forwards the activity lifecycle to the ad
 * framework and the statistics.
 */
public class CoreManager {
    private static CoreManager instance;
    private Application application;
    private Activity activity;

    public static CoreManager getInstance() {
        if (instance == null) {
            instance = new CoreManager();
        }
        return instance;
    }

    public void init(Application application) {
        this.application = application;
        this.activity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                activity = a;
                // Statistics receive onCreate before the ad framework's onActivityCreated, once
                // for every activity that is created.
                DNLogicManager.getInstance().onCreate();
                SDKManager.getInstance().onActivityCreated();
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
                // Resume also updates the stored activity, so returning to an earlier activity
                // makes it current again.
                activity = a;
                SDKManager.getInstance().onResume();
                DNLogicManager.getInstance().onResume();
            }

            @Override
            public void onActivityPaused(Activity a) {
                // On pause the ad framework is told first, then the statistics; on resume the
                // order is the same.
                SDKManager.getInstance().onPause();
                DNLogicManager.getInstance().onPause();
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // Destroying an activity other than the stored one does nothing, so
                // DNLogicManager.onDestroy follows only the current activity's end.
                if (a == activity) {
                    activity = null;
                    DNLogicManager.getInstance().onDestroy();
                }
            }
        });
    }

    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }
}
