/*
 * Loads vivo native express ads for several ad slots and manages the resulting views. Every load
 * entry point goes through loadAd, which may defer the first request until up to three seconds
 * after the initializer's recorded time; requestAd then sizes the request with getAdSize and hands
 * a VivoNativeAdListener to the SDK. That listener fills views and viewSizes keyed by parameter
 * id, which layoutAdView, showSplash, destroyAd and removeAdObjectById read later. Splash ads with
 * id -1 use splashView and splashContainer instead, with a four-second countdown that closes them.
 * currentView tracks the last laid-out view, and onPause and onResume forward to it.
 */
package com.ad.vivo;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavan.ad.agent.BaseMsgAgent;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.widget.RatioFrameLayout;
import com.brilavan.core.common.ui.DipUtils;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.DeviceUtil;
import com.brilavan.core.common.utils.HandlerUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.SPUtil;
import com.brilavan.core.common.utils.Size;
import com.brilavan.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class VivoNativeManager extends BaseMsgAgent {
    private Size displaySize;

    /**
     * Express views keyed by parameter id, filled by the load listener for every load except the
     * id -1 splash and removed by the close, destroy and removal paths.
     */
    SparseArray<VivoNativeExpressView> views = new SparseArray();
    
    /**
     * Requested pixel size for each id, stored on load and read by layoutAdView.
     */
    SparseArray<Size> viewSizes = new SparseArray();

    /**
     * Held only for a splash loaded with id -1; closeSplash and destroyAd destroy and clear it.
     */
    VivoNativeExpressView splashView;//开屏View

    /**
     * The view most recently laid out, which pause and resume act on; CloseListener clears it.
     */
    VivoNativeExpressView currentView;
    /**
     * Cleared on the first loadAd call, so the initialization delay is considered only once per
     * manager instance.
     */
    private boolean firstLoad = true;
    private ViewGroup splashContainer;
    /**
     * Starts at -2 so that any real id, and also -1, registers the first time.
     */
    int lastRegisteredId = -2;

    public VivoNativeManager() {
        // Display size in pixels, used for default widths and the banner width rule.
        this.displaySize = DeviceUtil.getDisplaySize(CoreManager.getInstance().getApplication());
    }

    public void loadAd(final ADParam adParam) {
        LogUtil.i("ad-vv", "VivoNativeMAgent loadMsg adParam:" + adParam.getId());
        if(firstLoad){
            LogUtil.d("ad-vv","VivoNativeMAgent It's the first time to loadAD, delay 5s");
            firstLoad = false;
            // Milliseconds elapsed since the initializer's recorded init time.
            long gap = System.currentTimeMillis() - VivoSdkInitializer.getInstance().getInitTime();
            // The delay applies only when the gap is strictly between 0 and 3000 ms. The wait is
            // then 3000 - gap ms, for example 1200 ms gives a 1800 ms wait. Any other gap,
            // including a negative one, requests immediately.
            if (gap < 3000 && gap > 0) {
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("ad-vv","VivoNativeMAgent 5s gone, loadVivoMsgPlaque");
                        requestAd(adParam);
                    }
                }, 3000 - gap);
                return;
            }
        }
        requestAd(adParam);
    }

    private void requestAd(final ADParam adParam) {
        LogUtil.i("ad-vv", "VivoNativeMAgent loadModelMsg code:" + adParam.getCode());
        AdParams.Builder adBuilder = new AdParams.Builder(adParam.getCode());
        final Size size = getAdSize(adParam);
        // Sizes are kept in pixels but the builder takes dp, so both dimensions are converted.
        adBuilder.setNativeExpressWidth(DipUtils.px2dip(CoreManager.getInstance().getApplication(), size.getWidth()));
        // The height is passed only when it is positive; otherwise the builder is given only a
        // width.
        if (size.getHeight() > 0)
            adBuilder.setNativeExpressHegiht(DipUtils.px2dip(CoreManager.getInstance().getApplication(), size.getHeight()));
        adBuilder.setVideoPolicy(1);
        // Each request gets its own listener bound to this manager, its parameter and its computed
        // size, so callbacks from different requests act on their own ids.
        UnifiedVivoNativeExpressAd nativeAd = new UnifiedVivoNativeExpressAd(CoreManager.getInstance().getActivity(), adBuilder.build(), new VivoNativeAdListener(this,adParam, size));

        //加载广告
        nativeAd.loadAd();
    }
    
    /**
     * Resolution order: explicit width and height values on the parameter, then sizes stored in
     * preferences under the strategy type, then defaults by strategy type; a missing strategy type
     * counts as "yuans". Non-numeric width or height text makes parseInt throw
     * NumberFormatException.
     */
    private Size getAdSize(ADParam adParam) {
        String strategyType = adParam.getValue("strategyType");
        if (TextUtils.isEmpty(strategyType))
        strategyType = "yuans";
        int width = 0, height = 0; // 模板广告的大小
        if(!TextUtils.isEmpty(adParam.getValue("width"))) {
            width = Integer.parseInt(adParam.getValue("width"));
        }
        if(!TextUtils.isEmpty(adParam.getValue("height"))) {
            height = Integer.parseInt(adParam.getValue("height"));
        }
        // If only one of width and height is configured, both are discarded and replaced by the
        // stored or default values.
        if (width == 0 || height == 0) { // 未配置模板广告的大小
            // yuansWidth is written by saveSplashWidth after layout, so a later request reuses the
            // width that was measured on screen.
            width = SPUtil.getInt(strategyType, "yuansWidth", 0);
            height = SPUtil.getInt(strategyType, "yuansHeight", 0);
            if (width == 0) {
                if (TextUtils.equals(strategyType, "banner")) {
                    // For example, a 1080x2340 display gives a banner width of 95 * 1080 / 100 =
                    // 1026 pixels.
                    width = 95 * Math.min(displaySize.getHeight(), displaySize.getWidth()) / 100;
                } else if (TextUtils.equals(strategyType, "plaque")) {
                    width = Math.min(displaySize.getHeight(), displaySize.getWidth());
                } else if (TextUtils.equals(strategyType, "splash")) {
                    width = displaySize.getWidth();
                } else {
                    width = DipUtils.dip2px(CoreManager.getInstance().getActivity(), 240);
                }
            }
            if (height == 0) {
                if (TextUtils.equals(strategyType, "banner")) {
                    height = DipUtils.dip2px(CoreManager.getInstance().getActivity(), 100);
                } else {
                    // Non-banner heights keep a 4:3 ratio, so a plaque 1080 pixels wide gets a
                    // height of 1080 * 3 / 4 = 810.
                    height = width * 3 / 4;
                }
            }
            // The resolved size is written back under lowercase keys, separate from the width and
            // height keys read above, so it does not count as an explicit size on a later call.
            adParam.setValue("yuanswidth", width + "");
            adParam.setValue("yuansheight", height + "");
        }
        LogUtil.i("ad-vv", "VivoNativeMAgent geModelSize strategyType:" + strategyType + " -- width:" + width + " -- height:" + height);
        return new Size(width, height);
    }

    private CountDownTimer countDownTimer;

    /**
     * Tears down whichever splash is showing: stops the countdown, reports the close through the
     * parameter or, for id -1, as a tracked load, show and close, then detaches the container.
     */
    final void closeSplash(ADParam adParam) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (adParam.getId() != -1) {
            adParam.openSuccess();
        } else {
            ADParam.splashTrack(adParam.getValue("adAgentName"), ADParam.EVENTStatus.LOADSUCC, adParam.getCode());
            ADParam.splashTrack(adParam.getValue("adAgentName"), ADParam.EVENTStatus.SHOW, adParam.getCode());
            ADParam.splashTrack(adParam.getValue("adAgentName"), ADParam.EVENTStatus.CLOSE, adParam.getCode());
        }
        UIConmentUtil.removeView(splashContainer);
        splashContainer = null;
        // Only the id -1 splash view is destroyed here; a splash for a real id keeps its views
        // entry.
        if (adParam.getId() == -1 && splashView != null) splashView.destroy();
        splashView = null;
        adParam.setNativeDataClosedStatus();
    }

    /**
     * Needs a view that has already loaded: splashView for id -1, the views entry for any other
     * id. A missing view is tracked as a load failure for id -1 or reported as open failure -19
     * otherwise.
     */
    public void showSplash(final ADParam adParam, ADContainer adContainer) {
        final VivoNativeExpressView adView = adParam.getId() == -1 ? splashView : views.get(adParam.getId());
        if (adView == null) {
            if (adParam.getId() == -1) {
                ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, adParam.getCode());
            } else {
                adParam.openFail("-19", "VivoNativeExpressView is null", "", "");
            }
            return;
        }
        final Context context = CoreManager.getInstance().getApplication();
        // Removes any earlier splash container and its countdown, so that only one is attached at a
        // time.
        if (countDownTimer != null) countDownTimer.cancel();
        if (splashContainer != null) UIConmentUtil.removeView(splashContainer);
        // The landscape or portrait layout is chosen from the current orientation; both must
        // provide the media container, app header views and close view looked up below.
        if (DeviceUtil.isScreanLandScape(context))
            splashContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vivo_splash_land, null);
        else splashContainer = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.vivo_splash, null);

        RatioFrameLayout mediaViewContainer = splashContainer.findViewById(R.id.fl_mediaViewContainer);
        final TextView tv_title = splashContainer.findViewById(R.id.app_name);
        final TextView tv_desciption = splashContainer.findViewById(R.id.app_version);
        ImageView iv_icon = splashContainer.findViewById(R.id.app_icon);
        final TextView tv_close = splashContainer.findViewById(R.id.close_view);
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaViewParams.gravity = Gravity.CENTER;
        // The ad view must have no parent here, because addView throws IllegalStateException for a
        // child that already has one.
        mediaViewContainer.addView(adView, mediaViewParams);

        // Fills the header with the app's own label, version name and icon; if the lookup fails,
        // the header views are left as the layout defines them.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            tv_title.setText(packageInfo.applicationInfo.loadLabel(packageManager));
            tv_desciption.setText(packageInfo.versionName);
            iv_icon.setImageDrawable(packageInfo.applicationInfo.loadIcon(packageManager));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Tapping the close view ends the splash early through the same teardown the countdown
        // uses.
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSplash(adParam);
            }
        });
        
        // Four-second countdown ticking every 100 ms; the label shows whole seconds left plus one,
        // so 3500 ms left reads 4 and 500 ms reads 1, and the close view becomes visible on the
        // first tick below 4000 ms.
        countDownTimer = new CountDownTimer(4 * 1000L, 100L) {
            @Override
            public void onTick(long millisUntilFinished) {
                long i = millisUntilFinished / 1000;
                if(tv_close != null && i < 4) {
                tv_close.setVisibility(View.VISIBLE);
                tv_close.setText("跳过|" + (i + 1) + "s");
                }
            }

            @Override
            public void onFinish() {
                tv_close.setText("跳过|0s");
                closeSplash(adParam);
            }
        };
        // A real id reports self-show, opening and show on the parameter; id -1 is only tracked.
        if (adParam.getId() != -1) {
            adParam.onSelfShow();
            adParam.setStatusOpening();
            adParam.onADShow();
        }else
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, adParam.getCode());
        
        // Layout runs before attachment so the container and view already carry their sizes when
        // added.
        layoutAdView(adView, splashContainer, adParam);
        splashContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A caller-supplied container takes the splash; with null, as the load listener passes,
        // the SDK's own splash layout does.
        if (adContainer != null) adContainer.addADView(splashContainer, "splash");
        else SDKManager.getInstance().addADView(splashContainer, "splash");
        // Started last, after the splash is attached, so the four seconds count from display.
        countDownTimer.start();
    }

    public void onResume() {
        if (currentView != null) {
            LogUtil.i("ad-vv", "VivoNativeMAgent onResume");
            // Any Throwable from resume is caught and printed so it does not escape the host's
            // resume.
            try{
            currentView.resume();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    /**
     * Sizes the ad for its container, then waits for the parent to be measured before adjusting
     * the plaque close button and width and storing the measured width. Requires a viewSizes entry
     * for the id, which the load listener puts; without one the size lookups dereference null.
     */
    final void layoutAdView(final VivoNativeExpressView view, final ViewGroup viewGroup, final ADParam adParam) {
        currentView = view;
        ViewGroup.LayoutParams layoutParams;
        // Banner sizes the container: stored height and 80% of display width, so 1080 gives 864.
        // Other types size the ad view itself to the stored width and height.
        if (TextUtils.equals(adParam.getValue("strategyType"), "banner")) {
            layoutParams = viewGroup.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.height=viewSizes.get(adParam.getId()).getHeight();
            layoutParams.width=displaySize.getWidth()*8/10;
            viewGroup.setLayoutParams(layoutParams);
        } else {
            layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            layoutParams.width=viewSizes.get(adParam.getId()).getWidth();
            layoutParams.height=viewSizes.get(adParam.getId()).getHeight();
            view.setLayoutParams(layoutParams);
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                try {
                    View parent = (View) view.getParent();
                    // The listener removes itself only once the parent is larger than 1 pixel each
                    // way, so it keeps firing on every layout pass until then.
                    if (parent != null && parent.getWidth() > 1 && parent.getHeight() > 1) {
                        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = parent.getWidth();
                        int height = parent.getHeight();
                        LogUtil.i("ad-vv", "VivoNativeMAgent register strategyType:" + adParam.getValue("strategyType") + " -- width:" + width + " -- height:" + height);
                        // 关闭按钮大小
                        if (view.getChildCount() > 0) {
                            View childAt = view.getChildAt(0);
                            if (childAt != null && childAt instanceof ViewGroup && ((ViewGroup) childAt).getChildAt(0) != null) {
                                if(TextUtils.equals(adParam.getValue("strategyType"),"plaque") ){
                                    RelativeLayout adCloseContainer = findCloseContainer(view);
                                    if (adCloseContainer != null) {
                                        ViewGroup.LayoutParams adCloseContainerParams = adCloseContainer.getLayoutParams();
                                        if (adCloseContainerParams instanceof LinearLayout.LayoutParams) {
                                            int closeSize;
                                            // closeViewSize is clamped: 0 or above 20 becomes 20,
                                            // and below 10 becomes 10. For example, 15 stays 15 dp
                                            // with a right margin of (20 - 15) / 2 = 2 dp by
                                            // integer division.
                                            closeSize = SDKManager.getInstance().getAdParam(adParam.getId()).getIntValue("closeViewSize");
                                            if (closeSize > 20 || closeSize == 0) {
                                                closeSize = 20;
                                            } else if (closeSize < 10) {
                                                closeSize = 10;
                                            }
                                            ((LinearLayout.LayoutParams) adCloseContainerParams).width = ((LinearLayout.LayoutParams) adCloseContainerParams).height = DipUtils.dip2px(CoreManager.getInstance().getApplication(), closeSize);
                                            LogUtil.d("ad-vv","插屏样式关闭按钮 " + closeSize);
                                            ((LinearLayout.LayoutParams) adCloseContainerParams).gravity = Gravity.CENTER_VERTICAL;
                                            ((LinearLayout.LayoutParams) adCloseContainerParams).rightMargin = DipUtils.dip2px(CoreManager.getInstance().getApplication(), (20 - closeSize) / 2);
                                       }
                                        // Padding is removed and the button's first child centred,
                                        // so the shrunk container shows the icon in its middle.
                                        adCloseContainer.setPadding(0, 0, 0, 0);
                                        if (adCloseContainer.getChildCount() > 0) {
                                            ((RelativeLayout.LayoutParams) adCloseContainer.getChildAt(0).getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
                                       }
                                    }
                                    // Caps the view at the template width from getAdSize, falling
                                    // back to the shorter display side if that throws. For
                                    // example, a 1080 pixel parent against a 1026 pixel template
                                    // shrinks the view to 1026, and that width is what gets
                                    // stored.
                                    int moduleSize;
                                    try {
                                        moduleSize = getAdSize(adParam).getWidth();
                                    } catch (Exception e) {
                                        moduleSize = Math.min(displaySize.getHeight(), displaySize.getWidth());
                                    }
                                    if(width > moduleSize){
                                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                                        layoutParams.width = moduleSize;
                                        view.setLayoutParams(layoutParams);
                                        width = moduleSize;
                                    }
                                }
                            }
                        }
                        // 存储模板广告宽度
                        saveSplashWidth(adParam.getValue("strategyType"), width);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The width is stored in the strategy type's preferences as yuansWidth, which getAdSize reads
     * back when no explicit size is set; a width of zero or less stores 240 instead.
     */
    private void saveSplashWidth(String strategyType, int width) {
        SPUtil.setInt(strategyType, "yuansWidth", width > 0 ? width : 240);
    }

    /**
     * Depth-first search for the first RelativeLayout whose content description is
     * "closeContainer", or null if none matches. A RelativeLayout that does not match is not
     * searched into, because only other ViewGroups recurse.
     */
    RelativeLayout findCloseContainer(ViewGroup viewGroup) {
        RelativeLayout result = null;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (childAt instanceof RelativeLayout) {
                RelativeLayout adCloseContainer = (RelativeLayout) childAt;
                if (TextUtils.equals("closeContainer", adCloseContainer.getContentDescription())) {
                    result = adCloseContainer;
                    break;
                }
            } else if (childAt instanceof ViewGroup) {
                result = findCloseContainer((ViewGroup) childAt);
                if (result != null) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * For id -1 it destroys the splash view and empties the SDK's splash layout, but only if a
     * splash view exists; for other ids it destroys the view and drops its views entry.
     */
    public void destroyAd(ADParam adParam) {
        if (adParam.getId() == -1) {
            if (splashView != null) {
                splashView.destroy();
                splashView = null;
                splashContainer = null;
                SDKManager.getInstance().getLayout("splash").removeAllViews();
            }
        } else {
            VivoNativeExpressView view = views.get(adParam.getId());
            if (view != null) {
                view.destroy();
                views.remove(adParam.getId());
            }
        }
    }

    public void onPause() {
        if (currentView != null) {
            LogUtil.i("ad-vv", "VivoNativeMAgent videoView onPause");
            // Pauses only the most recently laid-out view; other views in the map are left alone.
            currentView.pause();
        }
    }

    @Override
    public void removeAdObjectById(int id) {
        // Same teardown as destroyAd for a real id, keyed by the bare id.
        VivoNativeExpressView view = views.get(id);
        if (view != null) {
            view.destroy();
            views.remove(id);
        }
    }

    /**
     * Every load entry point shares loadAd; the kind of ad is decided later from the parameter's
     * strategyType and id.
     */
    @Override
    public void loadNatSplash(ADParam adParam) {
        loadAd(adParam);
    }

    @Override
    public void loadYuansMsg(ADParam adParam) {
        loadAd(adParam);
    }

    @Override
    public void loadMsg(ADParam adParam) {
        loadAd(adParam);
    }

    @Override
    public void loadIcon(ADParam adParam) {
        loadAd(adParam);
    }

    @Override
    public void loadDraw(ADParam adParam) {
        loadAd(adParam);
    }
}
