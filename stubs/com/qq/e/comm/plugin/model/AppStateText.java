// Stand-in for the ad player's app button texts (the ad service cannot be had).
package com.qq.e.comm.plugin.model;

public class AppStateText {
    private final String a, b, c, d;

    public AppStateText(String a, String b, String c, String d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }

    public String a() {
        return a;
    }

    public String b() {
        return b;
    }

    public String c() {
        return c;
    }

    public String d() {
        return d;
    }
}
