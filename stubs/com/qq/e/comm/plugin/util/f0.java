// Stand-in for the ad player's card background (the ad service cannot be had): a rounded solid shape.
package com.qq.e.comm.plugin.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class f0 {
    public static Drawable a(int radius, int color, int alpha) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(radius);
        shape.setColor(color);
        shape.setAlpha(alpha);
        return shape;
    }
}
