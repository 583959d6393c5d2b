// Stand-in for the ad player's loaded image (the ad service cannot be had).
package com.qq.e.comm.plugin.v;

import android.graphics.drawable.Drawable;

public class f {
    public final Drawable drawable;

    f(Drawable drawable) {
        this.drawable = drawable;
    }
}
