package com.qq.e.comm.plugin.r.j;

import android.view.ViewGroup;

import com.qq.e.comm.plugin.F.f.e.s;

/** A bottom card as the ad player sees it. */
public interface f {
    void a(ViewGroup container);

    void b(ViewGroup container);

    /**
     * Same name as a(ViewGroup); the argument type picks which overload is called.
     */
    void a(d listener);

    com.qq.e.comm.plugin.apkmanager.z.a d();

    boolean a(s state, long cur, long total);

    void onDestroy();
}
