/*
 * Requests and shows vivo splash ads, either for a framework ADParam with a real id or for a cold
 * start built by coolLoadSplash with id -1 and no container. Each SDK callback checks the same
 * condition: a non-null param with an id other than -1 gets ADParam callbacks, and otherwise
 * static splashTrack events go to "vivo" with the placement code. The first request may be held
 * back until 3 s after SDK init. Ready views reach the "splash" layout through showSplashView.
 * Failure, skip and time-over all end in toNextActivity, which clears that layout.
 * loadSplash(ADParam) only marks the position ready, and openSplash makes the actual request.
 */
package com.ad.vivo;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.brilavan.ad.agent.BaseSplashAgent;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.HandlerUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

public class VivoSplashAgent extends BaseSplashAgent {
    /**
     * Latest SDK splash object, replaced on each request.
     */
    private UnifiedVivoSplashAd splashAd;
    /**
     * Holds the ad view for the cold-start path between onAdReady and toNextActivity.
     */
    private View splashView;
    /**
     * Allows the start-up delay check at most once per agent.
     */
    private boolean firstLoad = true;
    /**
     * Ready views for framework params, keyed by ADParam id and removed in toNextActivity.
     */
    private SparseArray<View> viewsById = new SparseArray<View>();

    public VivoSplashAgent() {

    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onPrepare(final ADParam param) {
    }

    /**
     * 请求开屏广告
     */
    public void loadSplash(final String default_code, final ADParam param, final ADContainer container) {
        if (firstLoad) {
            LogUtil.d("ad-vv", "VivoSplashAgent --  It's the first time to loadAD, delay 3s");
            firstLoad = false;
            // Time elapsed since SDK init. For example, a load 1200 ms after init gives delay 1200
            // and a wait of 1800 ms, so the request lands 3000 ms after init. If init has not
            // succeeded, initTime is 0, the delay is huge and there is no wait. A delay of 0 or
            // less, or of 3000 or more, also requests at once.
            long delay = System.currentTimeMillis() - VivoSdkInitializer.getInstance().getInitTime();
            if (delay < 3 * 1000 && delay > 0) {
                HandlerUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("ad-vv", "VivoSplashAgent --  5s gone, loadVivoMsgPlaque");
                        // The activity is fetched when the delayed task runs, not when it is
                        // scheduled.
                        requestSplash(CoreManager.getInstance().getActivity(), default_code, param, container);
                    }
                }, 3 * 1000 - delay);
                return;
            }
        }
        requestSplash(CoreManager.getInstance().getActivity(), default_code, param, container);
    }

    private void showSplashView(final View splashView, final ADParam param, final ADContainer container) {
        LogUtil.i("ad-vv", "VivoSplashAgent --  -- openad adid：" + (param != null ? param.getId() : -1));
        // The layout is emptied first, which also removes the placeholder added in requestSplash.
        SDKManager.getInstance().getLayout("splash").removeAllViews();
        // Only a framework param with a container goes through the container. Otherwise the field
        // splashView is used, not the parameter; the cold path sets that field just before the
        // call.
        if (param != null && container != null) {
            container.addADView(splashView, "splash");
        } else if (this.splashView != null) {
            try {
                SDKManager.getInstance().getLayout("splash").addView(this.splashView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            LogUtil.i("ad-vv", "VivoSplashAgent --  -- openad adview is null");
        }
    }

    private void requestSplash(Activity activity, final String default_code, final ADParam adParam, final ADContainer container) {
        // For a framework param the show event is reported when the request is made. For a cold
        // start, a placeholder view from ConfigVigame fills the splash layout until showSplashView
        // clears it.
        if (adParam != null && adParam.getId() != -1) {
            adParam.onADShow();
        } else {
            View splashView = ConfigVigame.getInstance().createSplashView(activity, ConfigVigame.getInstance().isBlackFirst());
            SDKManager.getInstance().getLayout("splash").addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        LogUtil.d("ad-vv", "VivoSplashAgent --  splash load adid=" + (adParam != null ? adParam.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(default_code);
        // Gives the SDK 3000 ms to fetch an ad.
        builder.setFetchTimeout(3000);
        /**
         * 设置开屏应用标题和描述
         */
        try {
            // Title and description come from the app label (a resource or a literal string) and
            // versionName. If the package lookup fails, both are left unset and the load goes ahead.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            String appTitle = info.applicationInfo.loadLabel(activity.getPackageManager()).toString();
            String appDesc = info.versionName;
            builder.setAppTitle(appTitle);
            builder.setAppDesc(appDesc);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 2 横屏, 1 竖屏
        if (!UIConmentUtil.isScreenPortrait(activity)) {
            builder.setSplashOrientation(2);
        } else {
            builder.setSplashOrientation(1);
        }
        splashAd = new UnifiedVivoSplashAd(activity, new UnifiedVivoSplashAdListener() {
            @Override
            public void onAdReady(View view) {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onAdReady");
                if (adParam != null && adParam.getId() != -1) {
                    // Stored so that toNextActivity can find this view by id.
                    viewsById.put(adParam.getId(), view);
                    adParam.onDataLoaded();
                    showSplashView(view, adParam, container);
                } else {
                    // Cold path: a null container is passed so that showSplashView falls back to
                    // this field.
                    splashView = view;
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADDATA, default_code);
                    showSplashView(view, adParam, null);
                }
            }

            @Override
            public void onAdFailed(VivoAdError error) {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onAdFailed -- code=" + error.getCode() + " msg=" + error.getMsg());
                if (adParam != null && adParam.getId() != -1) {
                    adParam.openFail("-20", "", error.getCode() + "", error.getMsg());
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADFAIL, default_code);
                }

                // Failure also ends the splash, so the layout is cleared on every outcome.
                toNextActivity(default_code, adParam);
            }

            @Override
            public void onAdShow() {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onAdShow");
                if (adParam != null && adParam.getId() != -1) {
                    adParam.onADShow();
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.SELFSHOW, default_code);
                }
            }

            /**
             * 跳过广告
             */
            @Override
            public void onAdSkip() {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onAdSkip");
                if (adParam != null && adParam.getId() != -1) {
                    // Skipping counts as a successful open for a framework param.
                    adParam.openSuccess();
                } else {
                    // On the cold path, LOADSUCC and SHOW are sent only when the splash ends, not
                    // when it becomes ready.
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, default_code);
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, default_code);
                }

                toNextActivity(default_code, adParam);
            }

            /**
             * 开屏广告播放结束
             */
            @Override
            public void onAdTimeOver() {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onAdTimeOver");
                if (adParam != null && adParam.getId() != -1) {
                    adParam.openSuccess();
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.LOADSUCC, default_code);
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.SHOW, default_code);
                }

                toNextActivity(default_code, adParam);
            }

            @Override
            public void onAdClick() {
                LogUtil.d("ad-vv", "VivoSplashAgent --  splash onADClicked");
                if (adParam != null && adParam.getId() != -1) {
                    adParam.onClicked();
                } else {
                    ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLICKED, default_code);
                }

            }
        }, builder.build());
        splashAd.loadAd();
    }

    private void toNextActivity(String default_code, ADParam adParam) {
        LogUtil.d("ad-vv", "VivoSplashAgent --  splash toNextActivity");
        // A framework param has its stored view taken out of viewsById and its status closed. A
        // cold start only reports CLOSE.
        if (adParam != null && adParam.getId() != -1) {
            splashView = viewsById.get(adParam.getId());
            viewsById.remove(adParam.getId());
            adParam.setStatusClosed();
        } else {
            ADParam.splashTrack("vivo", ADParam.EVENTStatus.CLOSE, default_code);
        }

        // Cleared in both branches, removing the ad view and any placeholder.
        SDKManager.getInstance().getLayout("splash").removeAllViews();
        splashView = null;
    }

    @Override
    public void removeAdObjectById(int id) {
        // Removes only the stored view; the SDK splash object is kept.
        viewsById.remove(id);
    }

    /**
     * A vivo splash shows itself once loaded, so loading a position only readies it and opening
     * one requests it.
     */
    @Override
    public void loadSplash(ADParam adParam) {
        // Marks the position ready without fetching anything.
        adParam.setStatusLoadSuccess();
    }

    @Override
    public void openSplash(ADParam adParam, ADContainer container) {
        // Uses the param's code as the placement id; the first-open delay in loadSplash applies
        // here too.
        loadSplash(adParam.getCode(), adParam, container);
    }

    @Override
    public void closeSplash() {
        // Only clears the layout and does not touch viewsById or the SDK object.
        SDKManager.getInstance().getLayout("splash").removeAllViews();
    }

    @Override
    public void coolLoadSplash(String id, String name, String appId, String resumeUI) {
        // Id -1 and a null container send every callback for this request to splashTrack.
        loadSplash(id, new ADParam(-1, "splash", "splash", id, "splash", name), null);
    }
}
