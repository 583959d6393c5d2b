/*
 * Base for views that render one native ad. It holds the NativeAdData and its ADParam, the views
 * registered for clicks, a close listener and an optional animator. Subclasses build the layout in
 * createView and place the ad's resources when showAd is called. closeAd tears the view down in
 * four separately guarded stages (animator, views, callbacks and reporting, references), so an
 * exception in one stage does not skip the later ones.
 */
package com.brilavan.ad.nat.base;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.ViewBinder;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class IBaseNativeView extends FrameLayout implements IBaseView {
    protected List<View> mClickViewlist;
    protected OnCloseListener onCloseListener;
    protected Bitmap iconBitmap;
    protected boolean adResourcesReady;
    protected NativeAdData nativeAdData;
    protected ViewBinder.Builder builder;
    protected ADParam adParam;
    protected Animator animator;

    protected abstract String adType();

    protected abstract void createView();

    protected abstract void addAdView(ADContainer adContainer, String warnTip);

    protected abstract void registerView(ViewBinder viewBinder);

    protected abstract boolean setShowLayoutParams();

    protected abstract void setImageViewParams(Bitmap image);

    protected abstract void setMediaViewParams(View mediaView);

    protected abstract void setAdResources(ADContainer container);


    public IBaseNativeView(Context context, NativeAdData nativeAdData) {
        this(context, null, nativeAdData);
    }

    public IBaseNativeView(Context context, AttributeSet attrs, NativeAdData nativeAdData) {
        this(context, attrs, 0, nativeAdData);
    }

    /**
     * createView is called from the superclass constructor, before subclass fields are
     * initialised. It runs only when both the data and its ADParam are present; otherwise adParam
     * stays null and showAd refuses.
     */
    public IBaseNativeView(Context context, AttributeSet attrs, int defStyleAttr, NativeAdData nativeAdData) {
        super(context, attrs, defStyleAttr);
        this.mClickViewlist = new ArrayList<>();
        this.nativeAdData = nativeAdData;
        if (nativeAdData != null && nativeAdData.getADParam() != null) {
            this.adParam = nativeAdData.getADParam();
            this.createView();
        }
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.onCloseListener = listener;
    }

    public void onClick() {
    }

    /**
     * A view that already has a parent is rejected with openFail code "-10" rather than being
     * added twice. Resources are applied only when setShowLayoutParams returns true.
     */
    public void showAd(ADContainer adContainer) {
        if (this.adParam == null) {
            LogUtil.e("IBaseNativeView", "showAd error adParam is null");
        } else if (this.getParent() != null) {
            LogUtil.e("IBaseNativeView", "不知道从哪里来的parent：" + this);
            this.adParam.openFail("-10", "Please check that the view has a parent view", "", "");
        } else {
            if (this.setShowLayoutParams()) {
                this.setAdResources(adContainer);
            }

        }
    }

    /**
     * Safe to call again after cleanup, or on a view built without a param: the param is then null.
     */
    public void closeAd() {
        if (this.adParam != null) LogUtil.i("ad-manager", "closeAd() -- removeView id=" + this.adParam.getId() + " openType=" + this.adParam.getOpenType());

        // The animation is stopped before the views are removed.
        try {
            if (this.animator != null) {
                this.animator.cancel();
                this.animator = null;
            }
        } catch (Exception e) {
            LogUtil.e("ad-manager", "closeAd() -- animator.cancel", e);
        }

        // Removes the child views, then detaches this view from its parent through the utility
        // call, then empties the click list.
        try {
            this.removeAllViews();
            UIConmentUtil.removeView(this);
            this.mClickViewlist.clear();
        } catch (Exception e) {
            LogUtil.e("ad-manager", "closeAd() -- removeView error", e);
        }

        try {
            // The listener is notified before the param reports the close.
            if (this.onCloseListener != null) {
                this.onCloseListener.onClose();
            }

            if (this.adParam != null) {
                // An id of -1 gets no openSuccess. Instead it sends three splash tracking events
                // in order (LOADSUCC, SHOW, CLOSE), keyed by the "adAgentName" value and the
                // param's code.
                if (this.adParam.getId() != -1) {
                    this.adParam.openSuccess();
                } else {
                    ADParam.splashTrack(this.adParam.getValue("adAgentName"), ADParam.EVENTStatus.LOADSUCC, this.adParam.getCode());
                    ADParam.splashTrack(this.adParam.getValue("adAgentName"), ADParam.EVENTStatus.SHOW, this.adParam.getCode());
                    ADParam.splashTrack(this.adParam.getValue("adAgentName"), ADParam.EVENTStatus.CLOSE, this.adParam.getCode());
                }

                this.adParam.setNativeDataClosedStatus();
            }
        } catch (Exception e) {
            LogUtil.e("ad-manager", "closeAd() -- close callback error", e);
        }

        try {
            // The bitmap is only dereferenced; recycle is not called.
            if (this.iconBitmap != null && !this.iconBitmap.isRecycled()) {
                this.iconBitmap = null;
            }

            if (this.nativeAdData != null) {
                this.nativeAdData.destory();
                this.nativeAdData = null;
            }

            this.onCloseListener = null;
            this.builder = null;

            // adParam is cleared last so that the earlier stages can still read it. A second
            // closeAd call then skips logging and reporting.
            this.adParam = null;
        } catch (Exception e) {
            LogUtil.e("ad-manager", "closeAd() -- clean error", e);
        }
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
