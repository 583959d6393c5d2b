// Stand-in for the ad player's playback states (the ad service cannot be had).
package com.qq.e.comm.plugin.F.f.e;

public enum s {
    PLAY, PAUSE
}
