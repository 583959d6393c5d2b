/*
 * Singleton that answers ad calls made from Unity in the shape of a mediation-SDK interface,
 * either by forwarding them to GameApi (rewarded video, interstitial, banner show and hide) or by
 * replying on the spot with fixed values. Results flow back to Unity through listener objects
 * stored in fields by the setUnity*Listener setters. Every relay checks its listener for null, so
 * an event fired before registration is silently dropped. Error objects are turned into JSON text
 * by parseErrorToEvent before being passed on. The banner path keeps two flags: init(appKey) must
 * run before loadBanner has any effect, and loadBanner then shows a banner at most once.
 */
package com.valratro;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import celb.utils.MLog;

import com.unity3d.player.UnityPlayer;

import gamelib.GameApi;
import gamelib.api.IRewardCall;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例类，将 IronSource 风格的接口转接到 GameApi
 */
public class AndroidBridge {

    /**
     * Used wherever an error object is null or a conversion fails, so listeners get a non-null
     * string in those cases.
     */
    public static final String EMPTY_STRING = "";
    private static final String GitHash = "54b9a344";

    //接收广告事件的 Unity 回调类
    private UnityInitializationListener mInitializationListener;
    private UnityImpressionDataListener mImpressionDataListener;
    /**
     * Receives nearly every rewarded-video event, including the four-step sequence sent by
     * showRewardedVideo.
     */
    private UnityRewardedVideoListener mRewardedVideoListener;
    /**
     * Receives only the placement-less load-failed event and the ready event.
     */
    private UnityRewardedVideoManualListener mRewardedVideoManualListener;
    private UnitySegmentListener mSegmentListener;
    private UnityInterstitialListener mInterstitialListener;
    private UnityOfferwallListener mOfferwallListener;
    private UnityBannerListener mBannerListener;

    //错误信息中的错误码key
    private final String ERROR_CODE = "error_code";
    //广告位置参数key
    private final String PLACEMENT_NAME = "placement_name";
    //Rewarded Video奖励类型参数key
    private final String REWARD_NAME = "reward_name";
    //Rewarded Video奖励数量参数key
    private final String REWARD_AMOUNT = "reward_amount";
    //Top Position
    private final int BANNER_POSITION_TOP = 1;

    /**
     * Created eagerly at class load, so getInstance needs no lazy check. The lock on the class
     * only guards a read of this final field.
     */
    private static final AndroidBridge mInstance = new AndroidBridge();

    public static AndroidBridge getInstance() {
        synchronized (AndroidBridge.class) {
            return mInstance;
        }
    }

    //The constructor is private, use getInstance()
    private AndroidBridge() {

    }

    /**
     * 生命周期 onResume()
     */
    public void onResume() {
        // Only logs; no ad state is paused or resumed here, and onPause likewise.
        MLog.info("onResume", "onResume");
    }

    /**
     * 生命周期 onPause()
     */
    public void onPause() {
        MLog.info("onPause", "onPause");
    }

    /**
     * Get the current Unity activity
     *
     * @return Activity object
     */
    public Activity getUnityActivity() {
        return UnityPlayer.currentActivity;
    }

    /**
     * Marks the banner as initialized and reports the initialization as complete
     *
     * @param appKey Project AppKey
     */
    public void init(final String appKey) {
        // Of the three init entry points, only this overload sets the flag loadBanner checks, so
        // banners stay disabled after init(appKey, adUnits) or initISDemandOnly.
        mIsInitBannerCalled = true;
        onInitializationComplete();
    }

    /**
     * @param appKey  Project AppKey
     * @param adUnits List of Ad Unit
     */
    public void init(final String appKey, final String[] adUnits) {
        // Reports completion without enabling banners.
        onInitializationComplete();
    }

    public void validateIntegration() {
    }

    public void clearRewardedVideoServerParams() {
    }

    public void setRewardedVideoCustomParams(String jParams) {
    }

    public void setRewardedVideoServerParams(String jParams) {
    }

    public void setAdaptersDebug(boolean enable) {
    }

    /**
     * Always reports failure; the id is not kept.
     */
    public boolean setDynamicUserId(String userId) {
        return false;
    }

    public boolean isBannerPlacementCapped(String placementName) {
        return true;
    }

    public void setAdRevenueData(String dataSource, String data) {
    }

    public void setMetaData(String key, String[] value) {
        final ArrayList<String> list = new ArrayList<>();
        for (String s : value) {
            list.add(s);
        }
    }

    public void setMetaData(String key, String value) {
    }

    public void setNetworkData(String networkName, String networkData) {
    }

    /**
     * @param framework Plugin framework
     * @param version   Plugin version
     * @param native_v  Plugin native SDK version
     */
    public void setPluginData(String framework, String version, String native_v) {
    }

    /**
     * Reports the audience segment back to the segment listener
     *
     * @param segment segment data
     */
    public void setSegment(String segment) {
        // Echoes the segment string unchanged to the segment listener; if none is registered,
        // nothing happens. setMediationSegment does the same.
        this.onSegmentReceived(segment);
    }

    public void setMediationSegment(String segment) {
        this.onSegmentReceived(segment);
    }

    public void setLanguage(String language) {
    }

    public void setClientSideCallbacks(boolean status) {
    }

    public void setManualLoadRewardedVideo(boolean manual) {
    }

    public void setUserId(String userId) {
    }

    public void shouldTrackNetworkState(boolean shouldTrack) {
    }

    public String getAdvertiserId() {
        // The callable yields the fixed value "1".
        FutureTask<String> task = new FutureTask<>(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return "1";
            }
        });
        // run() executes the task on the calling thread before get, so get returns at once instead
        // of waiting for the one-second timeout; EMPTY_STRING is returned only if the task throws.
        task.run();
        try {
            return task.get(1, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return EMPTY_STRING;
    }

    /**
     * When he adapter has loaded the first interstitial for a given instanceId, you get this
     * callback.from any of the interstitial instances.
     *
     * @param instanceId
     */
    public void onInterstitialAdReady(final String instanceId) {
        // The instanceId overloads route to the listener's DemandOnly methods, while the
        // no-argument overloads further down route to the plain ones.
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialAdReadyDemandOnly(instanceId);
    }

    /**
     * The adapter has failed to load a interstitial for a given instanceId
     *
     * @param instanceId
     */
    public void onInterstitialAdLoadFailed(final String instanceId, final IronSourceError ironSourceError) {
        if (mInterstitialListener != null) {
            // Sends one string built from a two-element array, e.g. instance "a" with code 5 and
            // message "x" gives [a, {"error_code":"5","error_description":"x"}] (JSON key order
            // may vary); a null error gives "[a, ]".
            mInterstitialListener.onInterstitialAdLoadFailedDemandOnly(Arrays.toString(ironSourceError != null ? new String[]{instanceId, parseErrorToEvent(ironSourceError)} : new String[]{instanceId, EMPTY_STRING}));
        }
    }


    /**
     * When the show has opened.
     *
     * @param instanceId
     */
    public void onInterstitialAdOpened(final String instanceId) {
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialAdOpenedDemandOnly(instanceId);
    }


    /**
     * When the interstitial has been clicked.
     *
     * @param intersttialInstanceId
     */
    public void onInterstitialAdClicked(final String intersttialInstanceId) {
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialAdClickedDemandOnly(intersttialInstanceId);
    }

    /**
     * When the ad is closed.
     *
     * @param instanceId
     */
    public void onInterstitialAdClosed(final String instanceId) {
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialAdClosedDemandOnly(instanceId);
    }

    /**
     * When the show has failed for a given instanceId
     *
     * @param instanceId
     * @param ironSourceError
     */
    public void onInterstitialAdShowFailed(final String instanceId, final IronSourceError ironSourceError) {
        if (mInterstitialListener != null)
            mInterstitialListener.onInterstitialAdShowFailedDemandOnly(Arrays.toString(ironSourceError != null ? new String[]{instanceId, parseErrorToEvent(ironSourceError)} : new String[]{instanceId, EMPTY_STRING}));
    }

    public void onRewardedVideoAdOpened() {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdOpened();
        }
    }

    public void onRewardedVideoAdClosed() {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdClosed();
        }
    }

    public void onInterstitialAdShowSucceeded() {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdShowSucceeded();
        }
    }

    public void onRewardedVideoAdStarted() {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdStarted();
        }
    }

    public void onRewardedVideoAdEnded() {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdEnded();
        }
    }

    /**
     * showInterstitial() calls this and onInterstitialAdClosed() back to back.
     */
    public void onInterstitialAdOpened() {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdOpened();
        }
    }

    public void onInterstitialAdClosed() {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdClosed();
        }
    }

    /**
     * loadInterstitial calls this directly, so a load reports ready at once without asking
     * GameApi.
     */
    public void onInterstitialAdReady() {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdReady();
        }
    }

    /**
     * The adapter has failed to load a interstitial
     *
     * @param ironSourceError
     */
    public void onInterstitialAdLoadFailed(final IronSourceError ironSourceError) {
        if (mInterstitialListener != null) {
            // Single JSON error string, with no array wrapping as in the instance variant.
            mInterstitialListener.onInterstitialAdLoadFailed(ironSourceError != null ? parseErrorToEvent(ironSourceError) : EMPTY_STRING);
        }
    }

    public void onInterstitialAdClicked() {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdClicked();
        }
    }

    /**
     * when the show has failed
     *
     * @param ironSourceError Error
     */
    public void onInterstitialAdShowFailed(final IronSourceError ironSourceError) {
        if (mInterstitialListener != null) {
            mInterstitialListener.onInterstitialAdShowFailed(ironSourceError != null ? parseErrorToEvent(ironSourceError) : EMPTY_STRING);
        }
    }

    public void onSegmentReceived(String segment) {
        if (mSegmentListener != null) {
            mSegmentListener.onSegmentRecieved(segment);
        }
    }

    /**
     * A placement is capped while no video is ready.
     */
    public boolean isRewardedVideoPlacementCapped(String returnString) {
        // The inverse of GameApi.isVideoReady(); the argument is ignored.
        return !GameApi.isVideoReady();
    }

    public boolean isInterstitialPlacementCapped(String placement) {
        // Always reports capped, whatever the placement.
        return true;
    }

    public void loadRewardedVideo() {
        // Reports a load success with an empty placement id through the DemandOnly loaded
        // callback, without asking GameApi to load anything.
        onRewardedVideoAdLoadSuccess(EMPTY_STRING);
    }

    public void showRewardedVideo() {
        showRewardedVideo(EMPTY_STRING);
    }

    public void showRewardedVideo(final String placementName) {
        // The show request and placement go to GameApi; Unity hears nothing until GameApi calls
        // back.
        GameApi.postShowVideo(new IRewardCall() {
            @Override
            public void onReward(boolean success, String msg) {
                // Each time GameApi calls onReward, the four events below go out in fixed order,
                // started, opened, rewarded, closed; success and msg are not consulted.
                try {
                    // For placement "Main" this yields
                    // {"placement_id":"1","placement_name":"Main","placement_reward_amount":"1","placement_reward_name":"reward"},
                    // with key order depending on the map.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("placement_id", "1");
                    map.put("placement_name", placementName);
                    map.put("placement_reward_amount", "1");
                    map.put("placement_reward_name", "reward");
                    String placementInfo = new JSONObject(map).toString();
                    if (mRewardedVideoListener != null) {
                        mRewardedVideoListener.onRewardedVideoAdStarted();
                        mRewardedVideoListener.onRewardedVideoAdOpened();
                        mRewardedVideoListener.onRewardedVideoAdRewarded(placementInfo);
                        mRewardedVideoListener.onRewardedVideoAdClosed();
                    }
                } catch (Exception e) {
                    // If building the JSON or a listener call throws, the events after that point
                    // are not sent.
                    e.printStackTrace();
                }
            }
        }, placementName);
    }

    public boolean isRewardedVideoAvailable() {
        return GameApi.isVideoReady();
    }

    public boolean isISDemandOnlyRewardedVideoAvailable(String instanceId) {
        // The instanceId is ignored; availability is the same single GameApi check as
        // isRewardedVideoAvailable.
        return GameApi.isVideoReady();
    }

    /**
     * Use this to recieve the placement info for the reward
     *
     * @return PlacementInfo Json Object
     */
    public String getPlacementInfo(String returnString) {
        // For "Main" this yields
        // {"placement_name":"Main","reward_name":"reward","reward_amount":1}; the amount is a JSON
        // number here, whereas showRewardedVideo sends it as the string "1". null is returned only
        // when building fails.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put(PLACEMENT_NAME, returnString);
            map.put(REWARD_NAME, "reward");
            map.put(REWARD_AMOUNT, 1);

            return new JSONObject(map).toString();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return null;
    }

    public void showOfferwall() {

    }

    public void showOfferwall(String placementName) {

    }

    public void getOfferwallCredits() {


    }

    public boolean isOfferwallAvailable() {
        // The offerwall is always reported unavailable.
        return false;
    }

    public void setOfferwallCustomParams(String jParams) {
    }

    public void onRewardedVideoAvailabilityChanged(boolean validation) {
        if (mRewardedVideoListener != null) {
            // The flag is delivered as the text "true" or "false".
            mRewardedVideoListener.onRewardedVideoAvailabilityChanged(String.valueOf(validation));
        }
    }

    public void onRewardedVideoAdLoadSuccess(final String placementId) {
        if (mRewardedVideoListener != null)
            mRewardedVideoListener.onRewardedVideoAdLoadedDemandOnly(placementId);
    }

    public void onRewardedVideoAdLoadFailed(IronSourceError ironSourceError) {
        if (mRewardedVideoManualListener != null) {
            // A one-element array, so an error gives "[{...}]" while a null error gives "[]",
            // because the single empty string prints as nothing between the brackets.
            mRewardedVideoManualListener.onRewardedVideoAdLoadFailed(Arrays.toString(ironSourceError != null ? new String[]{parseErrorToEvent(ironSourceError)} : new String[]{EMPTY_STRING}));
        }
    }

    /**
     * Fired when the video ads is ready to be shown
     */
    public void onRewardedVideoAdReady() {
        if (mRewardedVideoManualListener != null) {
            mRewardedVideoManualListener.onRewardedVideoAdReady();
        }
    }

    public void onRewardedVideoAdLoadFailed(final String placementId, final IronSourceError ironSourceError) {
        if (mRewardedVideoListener != null) {
            // Same two-element format as the interstitial instance failures, e.g. "[p, ]" for
            // placement p and a null error.
            mRewardedVideoListener.onRewardedVideoAdLoadFailedDemandOnly(Arrays.toString(ironSourceError != null ? new String[]{placementId, parseErrorToEvent(ironSourceError)} : new String[]{placementId, EMPTY_STRING}));
        }
    }

    public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
        if (mOfferwallListener != null) {
            mOfferwallListener.onGetOfferwallCreditsFailed(ironSourceError != null ? parseErrorToEvent(ironSourceError) : EMPTY_STRING);
        }
    }

    /**
     * Callers already guard against null, but this check lets the method also be called directly
     * with null.
     */
    public String parseErrorToEvent(IronSourceError ironSourceError) {
        if (ironSourceError == null)
            return EMPTY_STRING;
        return parseErrorToEvent(ironSourceError.getErrorCode(), ironSourceError.getErrorMessage());
    }

    /**
     * The code is stored as text, e.g. 508 becomes "508"; EMPTY_STRING comes back only if building
     * the JSON throws.
     */
    public String parseErrorToEvent(int errorCode, String errorMessage) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put(ERROR_CODE, String.valueOf(errorCode));
            map.put("error_description", errorMessage);

            return new JSONObject(map).toString();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return EMPTY_STRING;
    }

    /**
     * Flattens a JSON object to strings: each value is read with getString, so a number 1 becomes
     * "1".
     */
    public HashMap<String, String> getHashMapFromJsonString(String _jsonString) {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject obj;
        try {
            obj = new JSONObject(_jsonString);
            Iterator<?> keys = obj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = obj.getString(key);
                map.put(key, value);
            }
        } catch (JSONException e) {
            // A parse failure is logged and the entries gathered so far are returned; that is an
            // empty map if the text itself does not parse.
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Each setter replaces any previous listener; passing null stops that group of events.
     */
    public void setUnityRewardedVideoManualListener(UnityRewardedVideoManualListener listener) {
        mRewardedVideoManualListener = listener;
    }

    public void setUnityRewardedVideoListener(UnityRewardedVideoListener listener) {
        mRewardedVideoListener = listener;
    }

    public void setUnityOfferwallListener(UnityOfferwallListener listener) {
        mOfferwallListener = listener;
    }

    public void setUnityInterstitialListener(UnityInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public void setUnityInitializationListener(UnityInitializationListener listener) {
        mInitializationListener = listener;
    }

    public void setUnityImpressionDataListener(UnityImpressionDataListener listener) {
        mImpressionDataListener = listener;
    }

    public void setUnitySegmentListener(UnitySegmentListener listener) {
        mSegmentListener = listener;
    }

    /**
     * @param listener unityBannerListener
     */
    public void setUnityBannerListener(UnityBannerListener listener) {
        mBannerListener = listener;
    }

    public void onInitializationComplete() {
        MLog.info("onInitializationComplete", "1");
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The listener field is read only when the runnable fires 2000 ms later, so
        // a listener registered within that delay still gets the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mInitializationListener != null) {
                    mInitializationListener.onSdkInitializationCompleted();
                    // The second log line appears only if a listener was present at delivery time.
                    MLog.info("onInitializationComplete", "2");
                }
            }
        }, 2000);
    }

    public void onRewardedVideoAdClicked(final String placementInfo) {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdClickedDemandOnly(placementInfo);
        }
    }

    public void onRewardedVideoAdOpened(final String placementId) {
        if (mRewardedVideoListener != null)
            mRewardedVideoListener.onRewardedVideoAdOpenedDemandOnly(placementId);
    }

    public void onRewardedVideoAdClosed(final String placementId) {
        if (mRewardedVideoListener != null)
            mRewardedVideoListener.onRewardedVideoAdClosedDemandOnly(placementId);
    }

    public void onRewardedVideoAdRewarded(final String placementInfo) {
        if (mRewardedVideoListener != null)
            mRewardedVideoListener.onRewardedVideoAdRewardedDemandOnly(placementInfo);
    }

    public void onRewardedVideoAdShowFailed(final IronSourceError ironSourceError) {
        if (mRewardedVideoListener != null) {
            mRewardedVideoListener.onRewardedVideoAdShowFailed(ironSourceError != null ? parseErrorToEvent(ironSourceError) : EMPTY_STRING);
        }
    }

    public void onRewardedVideoAdShowFailed(final String placementId, final IronSourceError ironSourceError) {
        if (mRewardedVideoListener != null)
            mRewardedVideoListener.onRewardedVideoAdShowFailedDemandOnly(Arrays.toString(ironSourceError != null ? new String[]{placementId, parseErrorToEvent(ironSourceError)} : new String[]{placementId, EMPTY_STRING}));
    }

    public void onOfferwallAvailable(boolean isAvailable) {
        if (mOfferwallListener != null) {
            mOfferwallListener.onOfferwallAvailable(String.valueOf(isAvailable));
        }
    }

    public void onOfferwallOpened() {
        if (mOfferwallListener != null) {
            mOfferwallListener.onOfferwallOpened();
        }
    }

    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        if (mOfferwallListener != null) {
            mOfferwallListener.onOfferwallShowFailed(ironSourceError != null ? parseErrorToEvent(ironSourceError) : EMPTY_STRING);
        }
    }

    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {

        // All three values are sent as strings, e.g. (5, 20, false) gives
        // {"credits":"5","totalCredits":"20","totalCreditsFlag":"false"}.
        HashMap<String, Object> map = new HashMap<>();
        try {
            map.put("credits", String.valueOf(credits));
            map.put("totalCredits", String.valueOf(totalCredits));
            map.put("totalCreditsFlag", String.valueOf(totalCreditsFlag));

            String creditsData = new JSONObject(map).toString();
            // Every path returns true, whether or not a listener is set and whether or not
            // building the JSON fails.
            if (mOfferwallListener == null)
                return true;
            mOfferwallListener.onOfferwallAdCredited(creditsData);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        return true;
    }

    public void onOfferwallClosed() {
        if (mOfferwallListener != null) {
            mOfferwallListener.onOfferwallClosed();
        }
    }

    public boolean isISDemandOnlyInterstitialReady(String instanceId) {
        // Always reports ready; the instanceId is not checked.
        return true;
    }

    public void showISDemandOnlyInterstitial(String instanceId) {
    }

    public void loadISDemandOnlyInterstitial(String instanceId) {
    }

    public void loadISDemandOnlyRewardedVideo(String instanceId) {
    }

    public void showISDemandOnlyRewardedVideo(String instanceId) {
    }

    /**
     * Reports the initialization as complete
     *
     * @param appKey           String - application key
     * @param iSDemandOnlyList instances to init
     */
    public void initISDemandOnly(String appKey, String[] iSDemandOnlyList) {
        // Like init(appKey, adUnits), this does not set the banner init flag.
        onInitializationComplete();
    }

    public void setConsent(boolean consent) {
    }

    /* -----------------------------------Banner field-------------------------*/
    private boolean mIsInitBannerCalled = false;
    /**
     * Together with mIsInitBannerCalled this gates loadBanner. Both are set to true and never
     * reset here, not even by hideBanner, so loadBanner can show a banner at most once per
     * process.
     */
    private boolean mIsBannerLoaded = false;
    private FrameLayout mBannerContainer = null;

    private int mBannerVisibilityState = 0;
    private Handler mUIHandler = new Handler(Looper.getMainLooper());

    /**
     * The size, alignment, format and loadNew arguments are ignored; GameApi is asked to show a
     * banner and the listener is told at once that it loaded.
     */
    private void loadAndShowBanner(final String description, final int width, final int height, final int align, final String format, final boolean loadNew) {
        GameApi.postShowBanner();
        if (mBannerListener != null)
            mBannerListener.onBannerAdLoaded();
    }

    /**
     * Load Banner
     *
     * @param description banner description
     * @param width       banner width
     * @param height      banner height
     * @param align       banner align
     * @param format      banner size format
     * @param loadNew     load a new ad
     */
    public void loadBanner(final String description, final int width, final int height, final int align, final String format, final boolean loadNew) {
        // Locking the singleton makes the check-then-set atomic, so two concurrent calls cannot
        // both pass. Before init(appKey) every call returns here; afterwards the first call
        // proceeds and later ones return.
        synchronized (mInstance) {
            //Only load 1 banner
            if (!mIsInitBannerCalled || mIsBannerLoaded) {
                return;
            }
            mIsBannerLoaded = true;
        }

        // The show request is made outside the lock, after the flag is already set.
        loadAndShowBanner(description, width, height, align, format, loadNew);
    }

    public void displayBanner() {
        // Shows without checking either banner flag, so this works before init and after a hide.
        GameApi.postShowBanner();
    }

    /**
     * Asks GameApi to show, then at once reports opened and closed through the DemandOnly
     * callbacks, with the placement name used as the instance id; the order does not depend on the
     * ad actually being on screen.
     */
    public void showInterstitial(String interstitialPlacementName) {
        GameApi.postShowInter();
        onInterstitialAdOpened(interstitialPlacementName);
        onInterstitialAdClosed(interstitialPlacementName);
    }

    public void showInterstitial() {
        GameApi.postShowInter();
        onInterstitialAdOpened();
        onInterstitialAdClosed();
    }

    public void loadInterstitial() {
        onInterstitialAdReady();
    }

    public boolean isInterstitialReady() {
        // Always reports ready, with no GameApi check.
        return true;
    }

    public void hideBanner() {
        // Does not clear mIsBannerLoaded, so only displayBanner can bring a banner back after
        // this.
        GameApi.hiddenBanner();
    }
}
