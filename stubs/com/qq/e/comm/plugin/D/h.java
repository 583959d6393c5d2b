// Stand-in for the ad player's timed report event (the ad service cannot be had).
package com.qq.e.comm.plugin.D;

public class h {
    private final int id;
    private long ms;
    private d subject;

    public h(int id) {
        this.id = id;
    }

    public h b(long ms) {
        this.ms = ms;
        return this;
    }

    public void a(d subject) {
        this.subject = subject;
    }

    @Override
    public String toString() {
        return id + " " + subject + " " + ms + "ms";
    }
}
