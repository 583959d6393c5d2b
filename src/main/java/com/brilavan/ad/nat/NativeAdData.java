package com.brilavan.ad.nat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.brilavan.ad.common.ADParam;

/**
 * The data of one native ad: its param, how it renders ("model" for a template that draws itself
 * in the media view), the media view, texts, images and the platform's register listeners.
 */
public class NativeAdData implements NativeData {
    /**
     * Kept after destory, so the param stays readable.
     */
    private final ADParam adParam;
    private String renderType;
    private View mediaView;
    private String title;
    private String desc;
    private String buttonText;
    private String iconUrl;
    private String imageUrl;
    private Bitmap bigBitmap;
    private MediaListener mediaListener;
    private RegisterListener registerListener;
    /**
     * BaseNativeView uses this one when it has built a ViewBinder, and registerListener otherwise.
     * The one it uses must be set before showing.
     */
    private RegisterViewListener registerViewListener;

    /** Video events of the media view. */
    public interface MediaListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onVideoError(int code, String msg);
    }

    /**
     * The context is not kept.
     */
    public NativeAdData(Context context, ADParam adParam) {
        this.adParam = adParam;
    }

    @Override
    public ADParam getADParam() {
        return adParam;
    }

    public void setRenderType(String renderType) {
        this.renderType = renderType;
    }

    public View getMediaView() {
        return mediaView;
    }

    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getBigBitmap() {
        return bigBitmap;
    }

    public MediaListener getMediaListener() {
        return mediaListener;
    }

    public RegisterListener getRegisterListener() {
        return registerListener;
    }

    public void setRegisterListener(RegisterListener registerListener) {
        this.registerListener = registerListener;
    }

    public RegisterViewListener getRegisterViewListener() {
        return registerViewListener;
    }

    public void setRegisterViewListener(RegisterViewListener registerViewListener) {
        this.registerViewListener = registerViewListener;
    }

    /** Drops the views, images and listeners once the ad is closed; the param stays readable. */
    public void destory() {
        mediaView = null;
        bigBitmap = null;
        mediaListener = null;
        registerListener = null;
        registerViewListener = null;
    }
}
