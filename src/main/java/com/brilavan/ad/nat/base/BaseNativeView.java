package com.brilavan.ad.nat.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.ad.nat.ViewBinder;
import com.brilavan.core.common.img.NewPictureLoader;
import com.brilavan.core.common.utils.HandlerUtil;

/**
 * The work shared by the native views. A view inflates its own layout with inflateLayout (the ad
 * goes into fl_mediaViewContainer, the ad flag into logo_view, an optional close_view closes it);
 * showing puts the media view, else the big image, into it, adds this view to the container's layer
 * named by adType() and registers the ad with the platform.
 */
public abstract class BaseNativeView extends IBaseNativeView {
    protected ViewGroup adLayout;
    private ViewGroup mediaContainer;
    private LinearLayout flagLayout;
    private View closeButton;

    public BaseNativeView(Context context, NativeAdData nativeAdData) {
        super(context, nativeAdData);
    }

    protected void inflateLayout(int layoutId) {
        // Passing this view as root, with attachToRoot false, gives the layout params of this
        // view's type; addView then attaches it.
        adLayout = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        addView(adLayout);
        // The layout must contain fl_mediaViewContainer and logo_view; both are used without null
        // checks.
        mediaContainer = adLayout.findViewById(R.id.fl_mediaViewContainer);
        flagLayout = adLayout.findViewById(R.id.logo_view);
        closeButton = adLayout.findViewById(R.id.close_view);
        if (closeButton != null) {
            // Hidden until xDelay after the ad is added.
            closeButton.setVisibility(INVISIBLE);
            closeButton.setOnClickListener(v -> closeAd());
        }
        // The media container is always one of the click views given to the platform.
        mClickViewlist.add(mediaContainer);
    }

    /** The view covers its layer; where the ad sits is up to its layout. */
    @Override
    protected boolean setShowLayoutParams() {
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    protected void setMediaViewParams(View mediaView) {
        // Centred at its own size inside the container.
        mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setGGLogo(flagLayout);
    }

    @Override
    protected void setImageViewParams(Bitmap image) {
        mediaContainer.addView(createBGImageView(getContext(), image));
        setGGLogo(flagLayout);
    }

    @Override
    protected void setAdResources(ADContainer container) {
        View mediaView = nativeAdData.getMediaView();
        if (mediaView != null) {
            setMediaViewParams(mediaView);
        } else if (nativeAdData.getBigBitmap() != null) {
            setImageViewParams(nativeAdData.getBigBitmap());
        } else {
            // Nothing to show: the open fails with "-19" and the view is never added.
            adParam.openFail("-19", "no media view or image");
            return;
        }
        // Set only once the media is in place.
        adResourcesReady = true;
        addAdView(container, adType());
    }

    /**
     * Adds this view to the container's layer and registers the ad: through the binder when the
     * view made one, else with its own layout as the container. A close_view shows after the delay.
     */
    @Override
    protected void addAdView(ADContainer adContainer, String layerName) {
        adContainer.addADView(this, layerName);
        // null ad-flag params: the platform puts its flag where it likes
        if (builder != null) {
            registerView(builder.build());
        } else {
            nativeAdData.getRegisterListener().registerAd(adLayout, mClickViewlist, null);
        }
        if (closeButton != null) {
            // Posted once the ad is shown; with xDelay missing the delay is 0 and the button shows
            // at the next run.
            HandlerUtil.postDelayed(() -> closeButton.setVisibility(VISIBLE), getXDelay(adParam));
        }
    }

    @Override
    protected void registerView(ViewBinder viewBinder) {
        nativeAdData.getRegisterViewListener().registerAd(viewBinder, mClickViewlist, null);
    }

    /** A click sent from outside is a click on the ad's media view. */
    @Override
    public void onClick() {
        View mediaView = nativeAdData.getMediaView();
        if (mediaView != null) {
            // With no media view, as for an image ad, the click is dropped.
            mediaView.performClick();
        }
    }

    /** The close button's delay in ms; the setting "xDelay" is in seconds. */
    protected int getXDelay(ADParam param) {
        // "3" gives 3000 ms; a missing or non-numeric value gives 0.
        return param.getIntValue("xDelay") * 1000;
    }

    protected void loadImage(String url, NewPictureLoader.PictureBitmapListener listener) {
        NewPictureLoader.load(url, listener);
    }

    protected String getImageUrl() {
        return nativeAdData.getImageUrl();
    }

    protected ImageView createBGImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /** Puts the "广告" flag into the layout's logo slot. */
    protected void setGGLogo(LinearLayout logoLayout) {
        TextView flag = new TextView(getContext());
        flag.setText("广告");
        // In sp, the default unit of setTextSize.
        flag.setTextSize(10);
        flag.setTextColor(Color.WHITE);
        // Black at alpha 0x99, about 60% opaque.
        flag.setBackgroundColor(0x99000000);
        // Clears any earlier flag, so showing again does not stack flags.
        logoLayout.removeAllViews();
        logoLayout.addView(flag);
    }

    /** The call-to-action button passes its click to the ad. */
    protected void setDownloadListener(TextView button) {
        button.setOnClickListener(v -> onClick());
    }
}
