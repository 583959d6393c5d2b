// Stand-in for the ad player's text helper (the ad service cannot be had): the ad mark's text.
package com.qq.e.comm.plugin.r;

import com.qq.e.comm.plugin.model.BaseAdInfo;

public class b {
    public static CharSequence d(BaseAdInfo.Mark mark) {
        return mark.text;
    }
}
