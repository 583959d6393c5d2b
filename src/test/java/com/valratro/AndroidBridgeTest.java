/*
 * Checks AndroidBridge's game-facing calls and callbacks through listener proxies that record each
 * call's name and first argument into heard. Each test builds a game activity and idles 9 s so the
 * cold-start splash is gone before any ad is shown. Ads are shown on the main looper, so the tests
 * idle it and then find the shown ad view in the decor view. Banners are read back from the SDK
 * manager by the "banner" parameter's id.
 */
package com.valratro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.brilavan.ad.common.SDKManager;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.VivoAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {
    private final AndroidBridge bridge = AndroidBridge.getInstance();
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    /** A listener that records each call as "name" or "name:firstArgument". */
    private <T> T record(Class<T> type) {
        // Every listener method call is recorded and answered with null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // a is null for a method with no arguments, so only the name is recorded.
            heard.add(m.getName() + (a == null ? "" : ":" + a[0]));
            return null;
        }));
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private VivoAdView shownAd() {
        // Null when no ad view is in the window.
        return VivoAdView.find(activity.getWindow().getDecorView());
    }

    private View banner() {
        SDKManager sdk = SDKManager.getInstance();
        // Null until a banner has loaded.
        return (View) sdk.getNativeDispatch().getBaseNativeViewById(sdk.getAdParam("banner").getId());
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        idleFor(9000); // the cold-start splash (up to 3 s after init, then 5 s) times out
    }

    @Test
    public void initCompletesTwoSecondsLaterAndOnlyOneArgumentInitLetsOneBannerLoad() {
        bridge.setUnityInitializationListener(record(UnityInitializationListener.class));
        bridge.setUnityBannerListener(record(UnityBannerListener.class));
        bridge.init("key", new String[]{"banner"});
        // Nothing at 1999 ms; one more millisecond completes init, exactly 2000 ms after the call.
        idleFor(1999);
        assertTrue(heard.isEmpty());
        idleFor(1);
        assertEquals(Arrays.asList("onSdkInitializationCompleted"), heard);

        // Init with no arguments for the placements also completes after 2 s, yet the banner
        // loaded after it never appears.
        bridge.initISDemandOnly("key", new String[0]);
        bridge.loadBanner("b", 320, 50, 1, "BANNER", false);
        idleFor(2000);
        assertEquals(Arrays.asList("onSdkInitializationCompleted", "onSdkInitializationCompleted"), heard);
        assertNull(banner());

        heard.clear();
        bridge.init("key");
        bridge.loadBanner("b", 320, 50, 1, "BANNER", false);
        bridge.loadBanner("b", 320, 50, 1, "BANNER", true);
        idleFor(2000);
        // After the one-argument init, two loadBanner calls yield a single onBannerAdLoaded, heard
        // before the init completion.
        assertEquals(Arrays.asList("onBannerAdLoaded", "onSdkInitializationCompleted"), heard);
        assertTrue(banner().isShown());
    }

    @Test
    public void rewardedVideoWatchedToItsEndReachesTheListener() throws Exception {
        bridge.setUnityRewardedVideoListener(record(UnityRewardedVideoListener.class));
        bridge.loadRewardedVideo();
        assertTrue(bridge.isRewardedVideoAvailable());
        assertFalse(bridge.isRewardedVideoPlacementCapped("level_end"));
        bridge.showRewardedVideo("level_end");
        // Idling runs the show posted to the main looper, so the ad view can be found.
        idleFor(0);
        shownAd().playToEnd();
        shownAd().close();
        assertFalse(bridge.isRewardedVideoAvailable());
        assertTrue(bridge.isRewardedVideoPlacementCapped("level_end"));
        // Five callbacks: loaded, started, opened, rewarded and closed; the rewarded one carries
        // placement JSON.
        assertEquals(5, heard.size());
        assertEquals(Arrays.asList("onRewardedVideoAdLoadedDemandOnly:", "onRewardedVideoAdStarted", "onRewardedVideoAdOpened"), heard.subList(0, 3));
        assertEquals("onRewardedVideoAdClosed", heard.get(4));
        JSONObject placement = new JSONObject(heard.get(3).substring("onRewardedVideoAdRewarded:".length()));
        assertEquals("level_end 1 reward", placement.get("placement_name") + " " + placement.get("placement_reward_amount") + " " + placement.get("placement_reward_name"));
        assertNull(shownAd());
        // After the close, idling reloads the video, so it is available again.
        idleFor(0);
        assertTrue(bridge.isRewardedVideoAvailable());
    }

    @Test
    public void interstitialAndBannerShowAndHideForReal() {
        bridge.setUnityInterstitialListener(record(UnityInterstitialListener.class));
        bridge.loadInterstitial();
        bridge.showInterstitial("level");
        idleFor(0);
        // All three callbacks, the close among them, are heard once the looper idles, while the ad
        // view is still shown.
        assertEquals(Arrays.asList("onInterstitialAdReady", "onInterstitialAdOpenedDemandOnly:level", "onInterstitialAdClosedDemandOnly:level"), heard);
        assertTrue(shownAd().isShown());
        shownAd().close();
        assertNull(shownAd());

        bridge.displayBanner();
        idleFor(0);
        View banner = banner();
        assertTrue(banner.isShown());
        bridge.hideBanner();
        idleFor(0);
        // Hiding removes the banner view from its parent.
        assertNull(banner.getParent());
    }

    @Test
    public void errorsAndDataKeepTheirShapes() throws Exception {
        bridge.setUnityInterstitialListener(record(UnityInterstitialListener.class));
        bridge.setUnityRewardedVideoListener(record(UnityRewardedVideoListener.class));
        bridge.setUnityRewardedVideoManualListener(record(UnityRewardedVideoManualListener.class));
        bridge.setUnityOfferwallListener(record(UnityOfferwallListener.class));
        bridge.setUnitySegmentListener(record(UnitySegmentListener.class));
        IronSourceError error = new IronSourceError(5, "no fill");
        String json = bridge.parseErrorToEvent(error);
        JSONObject event = new JSONObject(json);
        // The error code comes back as the string "5", and a null error gives "".
        assertEquals("5", event.get("error_code"));
        assertEquals("no fill", event.get("error_description"));
        assertEquals("", bridge.parseErrorToEvent(null));

        bridge.onInterstitialAdLoadFailed("inst1", error);
        bridge.onInterstitialAdShowFailed("inst1", null);
        bridge.onRewardedVideoAdLoadFailed(error);
        bridge.onRewardedVideoAdShowFailed(null);
        assertTrue(bridge.onOfferwallAdCredited(2, 7, true));
        bridge.setSegment("whales");
        // Failures with an instance id pass a list of id and error JSON; a null error shows as an
        // empty string.
        assertEquals(Arrays.asList("onInterstitialAdLoadFailedDemandOnly:[inst1, " + json + "]",
                "onInterstitialAdShowFailedDemandOnly:[inst1, ]", "onRewardedVideoAdLoadFailed:[" + json + "]",
                "onRewardedVideoAdShowFailed:"), heard.subList(0, 4));
        JSONObject credits = new JSONObject(heard.get(4).substring("onOfferwallAdCredited:".length()));
        assertEquals("2 7 true", credits.get("credits") + " " + credits.get("totalCredits") + " " + credits.get("totalCreditsFlag"));
        // onOfferwallAdCredited returns true and sends its three values as JSON; setSegment
        // reports the segment name.
        assertEquals("onSegmentRecieved:whales", heard.get(5));

        JSONObject placement = new JSONObject(bridge.getPlacementInfo("p"));
        assertEquals("p", placement.get("placement_name"));
        assertEquals(1, placement.get("reward_amount"));
        // A TreeMap sorts the keys for a stable compare; the values keep their JSON types, 1 and
        // true.
        assertEquals("{a=1, b=true}", new java.util.TreeMap<>(bridge.getHashMapFromJsonString("{\"a\":1,\"b\":true}")).toString());
        // Malformed JSON gives an empty map.
        assertTrue(bridge.getHashMapFromJsonString("{\"a\":1,").isEmpty());
    }
}
