// Stand-in for the ad player's touch tracker of one view (the ad service cannot be had): keeps
// the last touch it was given.
package com.qq.e.comm.plugin.c.h;

import android.view.MotionEvent;

public class a {
    public MotionEvent last;
    public boolean fromOverlay;

    public void a(MotionEvent event, boolean fromOverlay) {
        this.last = MotionEvent.obtain(event);
        this.fromOverlay = fromOverlay;
    }
}
