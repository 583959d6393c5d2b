// Stand-in for the ad player's download-aware view type (the ad service cannot be had).
package com.qq.e.comm.plugin.apkmanager.z;

public interface a {
}
