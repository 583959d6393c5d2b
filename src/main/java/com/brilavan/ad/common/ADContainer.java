package com.brilavan.ad.common;

import android.app.Activity;
import android.view.View;

/**
 * Where an ad opens: the activity it shows in, and SDKManager's ad layers over it.
 */
public class ADContainer {
    private final Activity activity;

    public ADContainer(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The view goes into SDKManager's layer over the current activity, which need not be the
     * activity held here.
     */
    public void addADView(View view, String layerName) {
        SDKManager.getInstance().addADView(view, layerName);
    }
}
