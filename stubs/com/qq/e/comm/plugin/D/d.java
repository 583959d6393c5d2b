// Stand-in for the ad player's report subject (the ad service cannot be had): the ad a report is about.
package com.qq.e.comm.plugin.D;

import com.qq.e.comm.plugin.model.BaseAdInfo;

public class d {
    private final BaseAdInfo ad;

    private d(BaseAdInfo ad) {
        this.ad = ad;
    }

    public static d a(BaseAdInfo ad) {
        return new d(ad);
    }

    @Override
    public String toString() {
        return ad.o0();
    }
}
