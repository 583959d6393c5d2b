// Stand-in for the ad player's image loader (the ad service cannot be had): hands on to Glide.
package com.qq.e.comm.plugin.v;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class a {
    private static final a INSTANCE = new a();

    public static a a() {
        return INSTANCE;
    }

    public void a(final String url, final ImageView view, final b callback) {
        Glide.with(view.getContext()).load(url).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean first) {
                // Glide gives no error code
                callback.a(url, -1, e);
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable image, String model, Target<GlideDrawable> target,
                    boolean fromMemory, boolean first) {
                callback.a(url, view, new f(image));
                return false;
            }
        }).into(view);
    }
}
