// Stand-in for the ad player's touch check (the ad service cannot be had): a real touch is a
// down followed by an up.
package com.qq.e.comm.plugin.b;

import android.content.Context;
import android.view.MotionEvent;

public class p {
    private boolean down, touched;

    public p(Context context) {
    }

    public void a(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            down = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && down) {
            touched = true;
        }
    }

    public boolean a() {
        return touched;
    }
}
