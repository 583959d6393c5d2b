/*
 * Reads the current display size in pixels and whether the configuration is landscape.
 */
package com.brilavan.core.common.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

public class DeviceUtil {

    public static Size getDisplaySize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    /**
     * Only an explicit landscape orientation returns true, which is the opposite test to
     * UIConmentUtil.isScreenPortrait.
     */
    public static boolean isScreanLandScape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
