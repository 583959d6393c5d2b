package com.valratro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.VivoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Plays Unity's C# side against the app: run with
 * mvn -B test -Dtest=UnityExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    /** A listener that prints every call it receives. */
    private static <T> T printer(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, a) -> {
            System.out.println("[" + type.getSimpleName() + "] " + m.getName() + (a == null ? "" : " " + Arrays.toString(a)));
            return null;
        }));
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void play() {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application created: " + app.getClass().getName());
        app.registerActivityLifecycleCallbacks(printer(Application.ActivityLifecycleCallbacks.class));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher activity from the manifest: " + launch.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(UnityPlayerActivity.class, launch).setup().get();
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
        idle(2000);

        bridge.loadRewardedVideo();
        System.out.println("isRewardedVideoAvailable: " + bridge.isRewardedVideoAvailable());
        bridge.showRewardedVideo("level_end");
        idle(0);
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
    }
}
