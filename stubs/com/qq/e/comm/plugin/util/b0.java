// Stand-in for the ad player's dp-to-px conversion (the ad service cannot be had).
package com.qq.e.comm.plugin.util;

import android.content.Context;

public class b0 {
    public static int a(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
