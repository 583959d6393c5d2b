// Stand-in for the vivo ad SDK (cannot be had).
package com.vivo.mobilead.unified.base;

public class AdParams {
    private String positionId;
    private int nativeExpressWidth, nativeExpressHeight, videoPolicy, fetchTimeout, splashOrientation; // express size in dp
    private String appTitle, appDesc;

    public String getPositionId() { return positionId; }

    /** Why a load of these params fails, or null when it fills: an empty position id fails. */
    public VivoAdError loadError() {
        return positionId == null || positionId.isEmpty() ? new VivoAdError(402140, "position id is empty") : null;
    }
    public int getNativeExpressWidth() { return nativeExpressWidth; }
    public int getNativeExpressHeight() { return nativeExpressHeight; }

    public static class Builder {
        private final AdParams p = new AdParams();

        public Builder(String positionId) { p.positionId = positionId; }
        public Builder setNativeExpressWidth(int dp) { p.nativeExpressWidth = dp; return this; }
        public Builder setNativeExpressHegiht(int dp) { p.nativeExpressHeight = dp; return this; }
        public Builder setVideoPolicy(int policy) { p.videoPolicy = policy; return this; }
        public Builder setFetchTimeout(int ms) { p.fetchTimeout = ms; return this; }
        public Builder setAppTitle(String title) { p.appTitle = title; return this; }
        public Builder setAppDesc(String desc) { p.appDesc = desc; return this; }
        public Builder setSplashOrientation(int orientation) { p.splashOrientation = orientation; return this; }
        public AdParams build() { return p; }
    }
}
