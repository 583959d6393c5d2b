// Stand-in for the ad player's ad-mark loader (the ad service cannot be had): the image goes to Glide.
package com.qq.e.comm.plugin.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qq.e.comm.plugin.model.BaseAdInfo;

public class h {
    public static void a(ImageView view, BaseAdInfo.Mark mark) {
        Glide.with(view.getContext()).load(mark.image).into(view);
    }
}
