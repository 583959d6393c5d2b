package com.brilavan.ad.common;

/**
 * What a platform's SDK is initialised with.
 */
public class ADSourceParam {
    private final String mediaId;

    public ADSourceParam(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getMediaId() {
        return mediaId;
    }
}
