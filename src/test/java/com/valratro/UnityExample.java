/*
 * Runs the app under Robolectric and plays the game script's part against it: a local HTTP
 * statistics server starts before the class, the manifest's launcher activity is built, and the
 * AndroidBridge singleton is then driven through init, a rewarded video, an interstitial and a
 * banner while the test acts as the player on the on-screen ad views. Every bridge listener and
 * the activity lifecycle callbacks are proxies that print each call, so the output is a trace, not
 * assertions. Each step is followed by idle so that posted work on the main looper runs. At the
 * end, pausing the activity lets the stored events go out, and the event names of each upload the
 * server kept are printed.
 */
package com.valratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brilavan.tj.dnstatistics.db.DNSQLManager;
import com.brilavan.tj.dnstatistics.server.StatServer;
import com.ss.kxxfk.vivo.R;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.VivoAdView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays Unity's C# side against the app, with the statistics server's replacement from stubs/, and
 * prints what that server received: run with
 * mvn -B test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {
    private static StatServer server;

    /** The statistics server at dn_server_url (http://localhost:18766), up before the app starts. */
    @BeforeClass
    public static void startStatServer() throws Exception {
        // The empty array is what /black answers and {"enable":1} is what /config answers.
        server = new StatServer(18766, new JSONArray(), new JSONObject().put("enable", 1));
    }

    @AfterClass
    public static void stopStatServer() {
        server.stop();
    }

    /** A listener that prints every call it receives. */
    private static <T> T printer(Class<T> type) {
        // The handler returns null for every call, which suits only interfaces whose methods
        // return void or an object; a method returning a primitive would throw
        // NullPointerException when the proxy unboxes the null.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            // Proxy passes a null argument array for methods without parameters, hence the check.
            System.out.println("[" + type.getSimpleName() + "] " + m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
            return null;
        }));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs every task that falls due in that span;
        // idle(0) runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void play() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application created: " + app.getClass().getName());
        System.out.println("statistics server: " + app.getString(R.string.dn_server_url));
        // Registered before the activity is built, so its create, start and resume calls are
        // printed too.
        app.registerActivityLifecycleCallbacks(printer(Application.ActivityLifecycleCallbacks.class));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity from the manifest: " + launch.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible.
        ActivityController<UnityPlayerActivity> controller = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup();
        Activity activity = controller.get();
        idle(9000); // the cold-start splash (up to 3 s after init, then 5 s) times out

        AndroidBridge bridge = AndroidBridge.getInstance();
        bridge.setUnityInitializationListener(printer(UnityInitializationListener.class));
        bridge.setUnityRewardedVideoListener(printer(UnityRewardedVideoListener.class));
        bridge.setUnityRewardedVideoManualListener(printer(UnityRewardedVideoManualListener.class));
        bridge.setUnityInterstitialListener(printer(UnityInterstitialListener.class));
        bridge.setUnityOfferwallListener(printer(UnityOfferwallListener.class));
        bridge.setUnitySegmentListener(printer(UnitySegmentListener.class));
        bridge.setUnityImpressionDataListener(printer(UnityImpressionDataListener.class));
        bridge.setUnityBannerListener(printer(UnityBannerListener.class));
        bridge.init("appKey");
        // Lets the callbacks that init posts to the main looper run before any ad is loaded.
        idle(2000);

        bridge.loadRewardedVideo();
        System.out.println("isRewardedVideoAvailable: " + bridge.isRewardedVideoAvailable());
        bridge.showRewardedVideo("level_end");
        idle(0);
        // find gives null when no ad view is in the decor tree, so the show above must already
        // have put one on screen or the next line throws.
        VivoAdView video = VivoAdView.find(activity.getWindow().getDecorView());
        System.out.println("the player watches the video to its end and closes it");
        video.playToEnd();
        video.close();
        idle(0);
        System.out.println("isRewardedVideoAvailable: " + bridge.isRewardedVideoAvailable());

        bridge.loadInterstitial();
        bridge.showInterstitial();
        idle(0);
        System.out.println("the player closes the interstitial");
        VivoAdView.find(activity.getWindow().getDecorView()).close();

        bridge.loadBanner("banner", 320, 50, 1, "BANNER", false);
        idle(0);
        bridge.displayBanner();
        idle(0);
        bridge.hideBanner();
        idle(0);

        System.out.println("the game goes to the background: the stored events are sent");
        controller.pause();
        // The wait uses real time, not the looper clock: at most 100 × 50 ms = 5 s; if events are
        // still stored after that, the test carries on and prints only what arrived.
        for (int i = 0; i < 100 && DNSQLManager.getInstance().getEventCount() > 0; i++) {
            Thread.sleep(50);
        }
        // uploads() returns a copy taken under its lock, so the loop cannot clash with a late
        // upload.
        for (JSONObject upload : server.uploads()) {
            JSONArray events = upload.getJSONArray("events");
            StringBuilder names = new StringBuilder();
            for (int i = 0; i < events.length(); i++) {
                // A separator goes before every name but the first, so events a, b and c give "a,
                // b, c"; optString gives "" for an event without event_name.
                names.append(i == 0 ? "" : ", ").append(events.getJSONObject(i).optString("event_name"));
            }
            System.out.println("[statistics server] received " + events.length() + " events: " + names);
        }
    }
}
