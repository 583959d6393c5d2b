/*
 * Robolectric tests of the ad framework as the app starts it inside UnityPlayerActivity. Each test
 * builds the activity and advances the main looper three seconds, so that startup work posted to
 * it runs. It then loads, opens and closes ads through SDKManager and its vivo adapter. Results
 * are read from each ADParam's status and from a list that the open callback fills with
 * "success:msg" strings. Delays and retries run only when a test advances the looper's clock, so
 * their timing is exact and repeatable.
 */
package com.brilavan.ad.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.ViewGroup;

import com.ad.vivo.VivoAdapter;
import com.ad.vivo.VivoSdkInitializer;
import com.ad.vivo.VivoSplashAgent;
import com.brilavan.core.kinetic.config.ConfigVigame;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.VivoAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdFrameworkTest {
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    /**
     * Records each open result as "success:msg", so a success with an empty message reads "true:"
     * and a failure with a code reads, for example, "false:-17".
     */
    private final SDKManager.OpenCallback callback = (success, msg) -> results.add(success + ":" + msg);

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        // Three seconds of looper time let the initialisation and first loads that start-up posts
        // to the main looper complete before any test runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Runs only the tasks already due, without moving the clock, so anything posted with a delay
     * stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static BaseAdapter adapter() {
        return SDKManager.getInstance().getAdapter();
    }

    /** The ad shown last, over the content and the cold-start splash. */
    private VivoAdView shown() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The content view's last child is drawn on top, so it is the ad opened most recently;
        // find takes that child and returns its ad view.
        return VivoAdView.find(content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void startInitialisesVivoAndLoadsEveryPosition() {
        assertTrue(adapter() instanceof VivoAdapter);
        assertTrue(VivoSdkInitializer.getInstance().isInitSuccess);
        // The six positions from the shipped configuration; each must be ready once start-up has
        // idled.
        for (String name : new String[]{"video", "plaque", "plaqueVideo", "msg", "yuans", "banner"}) {
            assertTrue(name, SDKManager.getInstance().isAdReady(name));
        }
    }

    @Test
    public void loadsWaitForInitAndRetryEveryTwoSeconds() {
        // A new initializer has not run yet, so installing it as the adapter's init agent makes
        // loads see initialisation as still pending.
        VivoSdkInitializer pending = new VivoSdkInitializer();
        adapter().baseInitAgent = pending;
        ADParam param = new ADParam(90, "p", "plaque", "code90", "plaque", "vivo");
        adapter().loadAD(param);
        // Four seconds spans two retry periods, yet the param stays STATUS_NONE because no load is
        // started while init is pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ADParam.STATUS_NONE, param.getStatus());

        // A blank media id fails init: loads keep waiting.
        pending.init(RuntimeEnvironment.getApplication(), "  ");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ADParam.STATUS_NONE, param.getStatus());

        // The SDK is already up, so a second init fails with 402133, which counts as finished.
        VivoSdkInitializer again = new VivoSdkInitializer();
        adapter().baseInitAgent = again;
        // The media id travels in an ADSourceParam, and the listener adds "init" to the results
        // only on success.
        again.initSdk(new ADSourceParam("vivo_media_id_0001"), new com.brilavan.ad.agent.BaseInitAgent.InitListener() {
            @Override
            public void onInitSuccess() {
                results.add("init");
            }

            @Override
            public void onInitFail() {
            }
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // "[init]" shows the listener's success fired once; the waiting param then loaded within
        // the same two seconds, on the next retry.
        assertEquals("[init]", results.toString());
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, param.getStatus());
    }

    @Test
    public void rewardVideoWatchedToItsEndSucceedsAndLoadsAgain() {
        // The first param is kept so the test can check that a close replaces it with a new one.
        ADParam first = SDKManager.getInstance().getAdParam("video");
        SDKManager.getInstance().openAD("video", callback);
        // Playing to the end before closing earns the reward, so the open reports "true:" with an
        // empty message.
        shown().playToEnd();
        shown().close();
        assertEquals("[true:]", results.toString());
        assertEquals(ADParam.STATUS_CLOSED, first.getStatus());

        // Runs the reload that the close posted, which installs a new param for the position.
        idle();
        assertNotSame(first, SDKManager.getInstance().getAdParam("video"));
        assertTrue(SDKManager.getInstance().isAdReady("video"));
        SDKManager.getInstance().openAD("video", callback);
        // This time the video is closed without playing to its end, so the second entry is
        // "false:-17".
        shown().close();
        assertEquals("[true:, false:-17]", results.toString());
    }

    @Test
    public void adsOpenedBeforeTheyFillFailWithoutAReward() {
        // A close loads a fresh param at once; it has not filled when it is opened.
        SDKManager.getInstance().openAD("video", callback);
        shown().close();
        ADParam pending = SDKManager.getInstance().getAdParam("video");
        SDKManager.getInstance().openAD("video", callback);
        SDKManager.getInstance().openAD("plaque", callback);
        shown().close();
        SDKManager.getInstance().openAD("plaque", callback);
        // In order: the video closed early gives false:-17, the unfilled new video param gives
        // false:-20, the plaque opened and closed gives "true:", and the plaque reopened before
        // its reload filled gives "false:" with no code.
        assertEquals("[false:-17, false:-20, true:, false:]", results.toString());
        // The unfilled param that was opened is ended as closed, not left waiting.
        assertEquals(ADParam.STATUS_CLOSED, pending.getStatus());
    }

    @Test
    public void interstitialsOpenAndCloseWithSuccess() {
        SDKManager.getInstance().openAD("plaque", callback);
        shown().close();
        SDKManager.getInstance().openAD("plaqueVideo", callback);
        shown().playToEnd();
        shown().close();
        // Both interstitials report success on close, the plaque without any playback.
        assertEquals("[true:, true:]", results.toString());
        idle();
        // After idling, the plaque's reload has filled, so the position is ready again.
        assertTrue(SDKManager.getInstance().isAdReady("plaque"));
    }

    @Test
    public void interstitialFailuresAreReported() throws Exception {
        // An extra position whose code is empty, so every load of it fails.
        JSONObject bad = new JSONObject().put("name", "bad").put("type", "plaque").put("code", "");
        JSONObject config = ConfigVigame.getInstance().getConfig(RuntimeEnvironment.getApplication());
        config.getJSONArray("positions").put(bad);
        // The added position is removed in finally, so the shared configuration regains its
        // shipped positions even if init throws.
        try {
            // Re-running init registers every configured position, "bad" included, and starts its
            // loads.
            SDKManager.getInstance().init(RuntimeEnvironment.getApplication());
        } finally {
            config.getJSONArray("positions").remove(config.getJSONArray("positions").length() - 1);
        }
        idle();
        ADParam failed = SDKManager.getInstance().getAdParam("bad");
        assertEquals(ADParam.STATUS_LOAD_FAIL, failed.getStatus());
        // Opening a failed param starts a reload at once, so its status is STATUS_LOADING before
        // the looper runs.
        SDKManager.getInstance().openAD("bad", callback);
        // The failed param loads again, and fails again.
        assertEquals(ADParam.STATUS_LOADING, failed.getStatus());
        idle();
        assertEquals(ADParam.STATUS_LOAD_FAIL, failed.getStatus());

        // A video error in a finishing activity reports an open failure and closes.
        activity.finish();
        ADParam video = SDKManager.getInstance().getAdParam("plaqueVideo");
        SDKManager.getInstance().openAD("plaqueVideo", callback);
        // -18 is the same code that dispatchRules gets when it opens a param dropped by
        // clearTimeOutAd.
        assertEquals("[false:-18, false:]", results.toString());
        assertEquals(ADParam.STATUS_CLOSED, video.getStatus());
    }

    @Test
    public void coldStartSplashShowsInTheSplashLayerUntilSkipped() {
        // The splash layer is where the cold-start splash is placed.
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        VivoAdView splash = VivoAdView.find(layer);
        assertNotNull(splash);
        splash.close();
        // Closing the splash removes its view, leaving the layer with no children.
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void coldStartSplashEndsByItself() {
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        // Ten seconds without any touch lets the splash end by itself and leave the layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void splashWithoutAParamAndWithALiteralAppLabelShows() {
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        VivoAdView.find(layer).close();
        // With labelRes 0, the app label comes from nonLocalizedLabel rather than from a string
        // resource.
        ApplicationInfo app = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo;
        app.labelRes = 0;
        app.nonLocalizedLabel = "Literal Game";
        ((VivoSplashAgent) adapter().baseSplashAgent).loadSplash("code95", null, null);
        idle();
        // The splash still appears when there is no param and the label is literal text.
        assertNotNull(VivoAdView.find(layer));
    }

    @Test
    public void positionSplashShowsOnlyWhenOpenedAndReportsThroughItsParam() {
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        VivoAdView.find(layer).close();
        // A splash position loaded through the adapter, unlike the cold-start one, is only stored
        // and not shown until opened.
        ADParam param = new ADParam(91, "splash2", "splash", "code91", "splash", "vivo");
        adapter().loadAD(param);
        idle();
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, param.getStatus());
        assertNull(VivoAdView.find(layer));
        // getADContainer supplies the container that the adapter shows this param in.
        adapter().openAD(param, SDKManager.getInstance().getADContainer(param));
        idle();
        VivoAdView.find(layer).close();
        assertEquals(ADParam.STATUS_CLOSED, param.getStatus());

        // An empty code fails the load, so opening it shows nothing and closes the param.
        ADParam failing = new ADParam(92, "splash3", "splash", "", "splash", "vivo");
        adapter().loadAD(failing);
        adapter().openAD(failing, SDKManager.getInstance().getADContainer(failing));
        idle();
        assertEquals(ADParam.STATUS_CLOSED, failing.getStatus());
        assertNull(VivoAdView.find(layer));
    }

    @Test
    public void everyAdEventIsRecordedThroughTheStatistics() {
        VivoAdView.find(SDKManager.getInstance().getLayout("splash")).close();
        SDKManager.getInstance().openAD("plaque", callback);
        shown().click();
        shown().close();
        List<String> names = new ArrayList<>();
        // The statistics write each event as a row of the events table in dn_events.db; every name
        // is read back.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("dn_events.db").getPath(), null, 0);
             Cursor cursor = db.rawQuery("SELECT name FROM events", null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        // Each event name must appear at least once; the order and count of rows are not checked.
        for (String name : new String[]{"splashTrack", "onDataLoaded", "loadSuccess", "onADShow", "onClicked", "openSuccess"}) {
            assertTrue(name, names.contains(name));
        }
    }

    @Test
    public void dispatchRules() {
        // An unknown type fails synchronously, with no looper time needed.
        ADParam unknown = new ADParam(93, "x", "nothing", "c", "x", "vivo");
        adapter().loadAD(unknown);
        assertEquals(ADParam.STATUS_LOAD_FAIL, unknown.getStatus());

        // clearTimeOutAd drops the video's loaded ad, so the following open fails at once with
        // -18.
        adapter().clearTimeOutAd(SDKManager.getInstance().getAdParam("video"));
        SDKManager.getInstance().openAD("video", callback);
        assertEquals("[false:-18]", results.toString());

        ADParam deferred = new ADParam(94, "y", "plaque", "c94", "plaque", "vivo");
        // With the delay set to one second, the load has not started at 900 ms but has finished by
        // 1100 ms.
        adapter().setDelayLoadAdTime(1);
        adapter().loadAD(deferred);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(ADParam.STATUS_NONE, deferred.getStatus());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, deferred.getStatus());
    }
}
