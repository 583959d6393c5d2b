// Stand-in for the ad player's image load callback (the ad service cannot be had).
package com.qq.e.comm.plugin.v;

import android.widget.ImageView;

public interface b {
    void a(String url, ImageView view, f image);

    void a(String url, int code, Exception e);
}
