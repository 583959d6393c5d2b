/*
 * Tests native ads as the app starts them, on a 320x470 px screen at density 1, through
 * SDKManager, the vivo adapter and NativeDispatch. Loading a native param saves the template size
 * on it under "yuanswidth" and "yuansheight". The dispatcher then picks a view class from the open
 * type and subStyle, and lays the template out from width, x and y values on the param. Tests
 * cover loading, layout rules, closing by id, by position name and from the template, the native
 * splash, and clicks and pause forwarded to the template. Time passes only when a test idles the
 * main looper, and open results gather as "success:msg" strings.
 */
package com.brilavan.ad.nat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.appcleaner.applock.msg_style.R;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.ad.nat.base.IBaseNativeView;
import com.brilavan.ad.nat.dispatch.NativeDispatch;
import com.brilavan.ad.nat.view.MixNativeBannerView;
import com.brilavan.ad.nat.view.NativeEmbeddedAdView;
import com.brilavan.ad.nat.view.NativeGifBannerView;
import com.brilavan.ad.nat.view.NativeIconView;
import com.brilavan.ad.nat.view.NativeSplashView;
import com.brilavan.ad.nat.view.NewNativeMsgView;
import com.brilavan.ad.nat.view.NewNativePlaqueView;
import com.brilavan.ad.nat.view.NewNativeYuansView;
import com.brilavan.ad.nat.view.NewYearBannerView;
import com.brilavan.ad.nat.view.NewYearPlaqueView;
import com.brilavan.ad.widget.RatioFrameLayout;
import com.brilavan.core.common.utils.SPUtil;
import com.unity3d.player.UnityPlayerActivity;
import com.vivo.mobilead.unified.base.VivoAdView;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Native ads from the app's start (screen 320x470 px, density 1) through SDKManager and the vivo stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    /**
     * The controller is kept, rather than only the activity, so that pauseAndResume can drive the
     * activity's lifecycle.
     */
    private ActivityController<UnityPlayerActivity> activity;
    private final List<String> results = new ArrayList<>();
    private final SDKManager.OpenCallback callback = (success, msg) -> results.add(success + ":" + msg);

    @Before
    public void start() {
        activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        idleFor(3000);
        // Closes the cold-start splash, so the splash layer starts empty for the tests that look
        // for native splash views in it.
        VivoAdView.find(SDKManager.getInstance().getLayout("splash")).close();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static NativeDispatch dispatch() {
        return SDKManager.getInstance().getNativeDispatch();
    }

    /**
     * Looks up the param of a shipped position by name.
     */
    private static ADParam param(String name) {
        return SDKManager.getInstance().getAdParam(name);
    }

    /** A param of position "p" + id loaded through the vivo adapter; values come in key, value pairs. */
    private static ADParam load(int id, String type, String openType, String... values) {
        // The position name and code both derive from the id: for example, id 105 gives "p105" and
        // "code105".
        ADParam p = new ADParam(id, "p" + id, type, "code" + id, openType, "vivo");
        // Values are taken two at a time as key and value, so callers pass an even number of them.
        for (int i = 0; i < values.length; i += 2) {
            p.setValue(values[i], values[i + 1]);
        }
        SDKManager.getInstance().getAdapter().loadAD(p);
        // 100 ms of looper time lets the load's callbacks run before the param is returned.
        idleFor(100);
        return p;
    }

    private static VivoNativeExpressView media(ADParam p) {
        // The native data kept for a loaded param exposes the template as its media view.
        return (VivoNativeExpressView) ((NativeAdData) SDKManager.getInstance().getNativeData(p)).getMediaView();
    }

    private static View shown(ADParam p) {
        // The view that dispatch shows for this param's id, or null when none is shown.
        return (View) dispatch().getBaseNativeViewById(p.getId());
    }

    private static ViewGroup.MarginLayoutParams closeParams(VivoNativeExpressView v) {
        // The template's first child holds the close button as its second child; its layout params
        // give the close width and right margin.
        return (ViewGroup.MarginLayoutParams) ((ViewGroup) v.getChildAt(0)).getChildAt(1).getLayoutParams();
    }

    private static String size(ADParam p) {
        // Reads the saved template size as "width x height", with "null" in place of any size that
        // is missing.
        return p.getValue("yuanswidth") + "x" + p.getValue("yuansheight");
    }

    @Test
    public void templateLoadSizesAndResults() throws Exception {
        // Default sizes by strategyType on this screen: banner 304x100, plaque and splash 320x240,
        // and an icon without a strategy 240x180.
        assertEquals("304x100", size(load(100, "msg", "banner", "strategyType", "banner")));
        assertEquals("320x240", size(load(101, "msg", "plaque", "strategyType", "plaque")));
        ADParam splash = load(102, "natSplash", "splash", "strategyType", "splash");
        assertEquals("320x240", size(splash));
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, splash.getStatus());
        // The native splash loads successfully, yet no native data is kept for it.
        assertNull(SDKManager.getInstance().getNativeData(splash));
        assertEquals("240x180", size(load(103, "icon", "icon")));
        SPUtil.setInt("icon", "yuansWidth", 123);
        // A saved icon width of 123 keeps the 240:180 shape: 123 × 180 / 240 = 92.25, cut to 92.
        assertEquals("123x92", size(load(104, "icon", "icon", "strategyType", "icon")));

        // Both given: used as they are.
        ADParam given = load(105, "draw", "msg", "width", "200", "height", "50");
        // No template size is saved when both are given, and the width of 200 reaches the
        // template's first child directly.
        assertNull(given.getValue("yuanswidth"));
        assertEquals(200, media(given).getChildAt(0).getLayoutParams().width);
        assertEquals(ADParam.STATUS_LOAD_SUCCESS, given.getStatus());

        // An empty code fails the load and leaves no native data behind.
        ADParam failing = new ADParam(106, "p106", "msg", "", "msg", "vivo");
        SDKManager.getInstance().getAdapter().loadAD(failing);
        idleFor(100);
        assertEquals(ADParam.STATUS_LOAD_FAIL, failing.getStatus());
        assertNull(SDKManager.getInstance().getNativeData(failing));

        // The stand-in never readies a null view: the listener is driven directly.
        ADParam empty = new ADParam(107, "p107", "msg", "c", "msg", "vivo");
        // The listener's first declared constructor is opened by reflection and called with only
        // the param; onAdReady(null) must then fail the load.
        Constructor<?> c = Class.forName("com.ad.vivo.VivoNativeAdListener").getDeclaredConstructors()[0];
        c.setAccessible(true);
        ((UnifiedVivoNativeExpressAdListener) c.newInstance(null, empty, null)).onAdReady(null);
        assertEquals(ADParam.STATUS_LOAD_FAIL, empty.getStatus());
    }

    @Test
    public void msgPositionsShowByOpenTypeAndLayOutTheTemplate() {
        // Each row gives an open type, a subStyle and the view class expected; subStyles 6 and 8
        // share a banner class, and 16 and 18 share a plaque class.
        Object[][] cases = {{"msg", "0", NewNativeMsgView.class}, {"banner", "5", NewYearBannerView.class},
            {"banner", "6", NativeGifBannerView.class}, {"banner", "8", NativeGifBannerView.class},
            {"banner", "9", MixNativeBannerView.class}, {"icon", "0", NativeIconView.class},
            {"plaque", "16", NewYearPlaqueView.class}, {"plaque", "18", NewYearPlaqueView.class},
            {"plaque", "19", NewNativePlaqueView.class}};
        int id = 110;
        for (Object[] c : cases) {
            // Width 300 at x 0, y 0 fits inside the 320 px screen, so no layout rule changes it.
            ADParam p = load(id, "msg", (String) c[0], "subStyle", (String) c[1], "width", "300", "x", "0", "y", "0");
            VivoNativeExpressView template = media(p);
            assertTrue(dispatch().dispatchNativeAd(p, null));
            assertEquals(c[2], shown(p).getClass());
            // The template counts as shown only once it sits inside the dispatched view.
            assertTrue(template.isShown());
            // Each case is closed by id before the next, so only one native view is up at a time.
            dispatch().closeNativeAdById(id++);
        }

        // An unknown type or open type fails and drops the data; without data the open is refused.
        ADParam draw = param("draw");
        assertFalse(dispatch().dispatchNativeAd(draw, null));
        assertNull(SDKManager.getInstance().getNativeData(draw));
        // The first failure dropped the data, so this second dispatch is refused before any view
        // is made.
        assertFalse(dispatch().dispatchNativeAd(draw, null));
        ADParam odd = load(130, "msg", "odd");
        assertFalse(dispatch().dispatchNativeAd(odd, null));
        assertNull(SDKManager.getInstance().getNativeData(odd));

        // Banner: its layout is made 80% of the screen wide and as high as the template.
        ADParam banner = param("banner");
        VivoNativeExpressView template = media(banner);
        SDKManager.getInstance().openAD("banner", callback);
        idleFor(100);
        ViewGroup.LayoutParams lp = ((ViewGroup) shown(banner)).getChildAt(0).getLayoutParams();
        // 80% of the 320 px screen is 256, and 100 is the banner template's height.
        assertEquals("256x100", lp.width + "x" + lp.height);
        // The template's container lays out 248 px wide, and that width is saved as the banner's
        // yuansWidth for its later loads.
        assertEquals(248, ((View) template.getParent()).getWidth());
        assertEquals(248, SPUtil.getInt("banner", "yuansWidth", 0));
        assertEquals("[true:]", results.toString());

        // Yuans: subStyle becomes the plaque close size, clamped to 10..20 dp.
        String[][] closeSizes = {{"30", "20", "0"}, {"5", "10", "5"}};
        for (String[] s : closeSizes) {
            ADParam yuans = param("yuans");
            yuans.setValue("subStyle", s[0]);
            template = media(yuans);
            // A null callback records nothing in the results.
            SDKManager.getInstance().openAD("yuans", null);
            idleFor(100);
            assertEquals(s[0], yuans.getValue("closeViewSize"));
            // The subStyle value is moved into closeViewSize and replaced with "-1".
            assertEquals("-1", yuans.getValue("subStyle"));
            ViewGroup.MarginLayoutParams close = closeParams(template);
            assertEquals(s[1] + "/" + s[2], close.width + "/" + close.rightMargin);
            // The yuans position is closed between rows, so the next row opens afresh.
            SDKManager.getInstance().closeAD("yuans");
            idleFor(100);
        }

        // Plaque width: capped at the template width, and that is what is saved.
        SPUtil.setInt("plaque", "yuansWidth", 200);
        ADParam msg = load(131, "msg", "msg", "strategyType", "plaque", "subStyle", "1", "width", "300", "x", "0", "y", "0");
        template = media(msg);
        dispatch().dispatchNativeAd(msg, null);
        idleFor(100);
        assertEquals(320, ((View) template.getParent()).getWidth());
        assertEquals(200, SPUtil.getInt("plaque", "yuansWidth", 0));
    }

    @Test
    public void shippedPositionsOpenOnceAndClose() {
        // Each shipped position and the view class it must open as.
        Object[][] cases = {{"msg", NewNativeMsgView.class}, {"icon", NativeIconView.class},
            {"nativePlaque", NewNativePlaqueView.class}, {"banner", MixNativeBannerView.class},
            {"yuans", NewNativeYuansView.class}};
        for (Object[] c : cases) {
            String name = (String) c[0];
            ADParam p = param(name);
            SDKManager.getInstance().openAD(name, callback);
            idleFor(100);
            View view = shown(p);
            assertEquals(c[1], view.getClass());
            // A second open leaves the shown ad as it is.
            SDKManager.getInstance().openAD(name, callback);
            // A second open returns with the same view instance still shown.
            assertSame(view, shown(p));
            assertTrue(media(p).isShown());
            SDKManager.getInstance().closeAD(name);
            // closeAD detaches the view and marks the param closed.
            assertNull(view.getParent());
            assertEquals(ADParam.STATUS_CLOSED, p.getStatus());
        }
        // Ten entries: each of the five positions reports "true:" once per open, the second open
        // included.
        assertEquals("[true:, true:, true:, true:, true:, true:, true:, true:, true:, true:]", results.toString());
    }

    @Test
    public void msgViewSubstylesAndLayoutRules() {
        // substyle -> height, button width, button height, media top margin (slot 280 wide)
        String[] expected = {"280", "470", "280", "210", "280 120", "280 -1 46", "280 120 53 14"};
        // For each subStyle, got is built from the saved height, then the button width from
        // subStyle 4, the button height from 5, and the media top margin from 6.
        for (int s = 0; s < 7; s++) {
            // Width 280 from x 20 fits the screen, so subStyle alone decides the layout.
            ADParam p = load(140 + s, "msg", "msg", "subStyle", "" + s, "width", "280", "x", "20", "y", "100");
            dispatch().dispatchNativeAd(p, null);
            View view = shown(p);
            ViewGroup.LayoutParams button = view.findViewById(R.id.dialog_btn).getLayoutParams();
            ViewGroup.MarginLayoutParams media = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.fl_mediaViewContainer).getLayoutParams();
            // Expected values: subStyles 0 and 2 are square at 280, 1 fills the 470 screen height,
            // 3 is 210, and -1 in row 5 is MATCH_PARENT.
            String got = p.getValue("height") + (s < 4 ? "" : " " + button.width) + (s < 5 ? "" : " " + button.height)
                + (s < 6 ? "" : " " + media.topMargin);
            assertEquals("substyle " + s, expected[s], got);
            dispatch().closeNativeAdById(p.getId());
        }
        ADParam full = load(150, "msg", "msg", "subStyle", "1", "width", "280", "x", "20", "y", "100");
        dispatch().dispatchNativeAd(full, null);
        // subStyle 1 goes full screen: a 16:9 media container and width, x and y rewritten to 320,
        // 0 and 0.
        assertEquals(16f / 9f, ((RatioFrameLayout) shown(full).findViewById(R.id.fl_mediaViewContainer)).getRatio(), 0.001);
        assertEquals("320 0 0", full.getValue("width") + " " + full.getValue("x") + " " + full.getValue("y"));

        // Past the screen's height: shrunk below y and centred.
        ADParam low = load(151, "msg", "msg", "width", "300", "x", "0", "y", "300");
        dispatch().dispatchNativeAd(low, null);
        // At y 300 only 470 - 300 = 170 px remain, so the square view shrinks to 170 and is
        // centred: x = (320 - 170) / 2 = 75.
        assertEquals("170 75", low.getValue("width") + " " + low.getValue("x"));

        // y itself past the screen fails "-19" and shows nothing.
        ADParam msg = param("msg");
        msg.setValue("width", "-100");
        msg.setValue("x", "0");
        msg.setValue("y", "500");
        SDKManager.getInstance().openAD("msg", callback);
        // y 500 lies past the 470 px screen, so the open reports -19 and the template is not
        // attached.
        assertFalse(media(msg).isShown());

        // Shown with the close button after the delay; closing drops everything.
        msg.setValue("width", "280");
        msg.setValue("y", "0");
        // A two-second delay hides the close button at 1.9 s and shows it by 2.1 s.
        msg.setValue("xDelay", "2");
        VivoNativeExpressView template = media(msg);
        SDKManager.getInstance().openAD("msg", callback);
        View view = shown(msg);
        View close = view.findViewById(R.id.close_view);
        idleFor(1900);
        assertEquals(View.INVISIBLE, close.getVisibility());
        idleFor(200);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The failed open's -19 comes first, then a single "true:" for the ad that was shown.
        assertEquals("[false:-19, true:]", results.toString());
        assertEquals(ADParam.STATUS_CLOSED, msg.getStatus());
        assertNull(view.getParent());
        assertNull(dispatch().getBaseNativeViewById(msg.getId()));
        assertNull(dispatch().getNativeDataById(msg.getId()));
        // Closing destroys the template and drops both the view and the native data kept for the
        // id.
        assertTrue(template.isDestroyed());
    }

    @Test
    public void closing() {
        // The template's own close: SDKManager.closeYuansAD closes the view.
        ADParam banner = param("banner");
        VivoNativeExpressView template = media(banner);
        SDKManager.getInstance().openAD("banner", null);
        View view = shown(banner);
        ((ViewGroup) ((ViewGroup) template.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        // The template's own close control removes the view, closes the param and destroys the
        // template.
        assertNull(view.getParent());
        assertEquals(ADParam.STATUS_CLOSED, banner.getStatus());
        assertTrue(template.isDestroyed());

        // By position: only a shown one, the first match.
        ADParam[] twins = new ADParam[3];
        // Three params share the position name "twin"; only the second and third are dispatched.
        for (int i = 0; i < 3; i++) {
            twins[i] = new ADParam(160 + i, "twin", "msg", "c", "banner", "vivo");
            SDKManager.getInstance().getAdapter().loadAD(twins[i]);
        }
        idleFor(100);
        dispatch().dispatchNativeAd(twins[1], null);
        dispatch().dispatchNativeAd(twins[2], null);
        template = media(twins[1]);
        // Closing by name closes only the first shown match, twins[1]; twins[2] stays up, and
        // twins[0], never shown, keeps its data.
        dispatch().closeNativeAD("twin");
        assertNull(shown(twins[1]));
        assertTrue(template.isDestroyed());
        assertNotNull(shown(twins[2]));
        assertNotNull(SDKManager.getInstance().getNativeData(twins[0]));

        // Embedded: placed at x, y; closing updates the stored param and closes the view.
        ADParam draw = param("draw");
        draw.setValue("x", "12");
        draw.setValue("y", "34");
        // With a null container, the embedded view is placed at the param's x and y.
        assertTrue(dispatch().openEmbeddedAd(SDKManager.getInstance().getNativeData(draw), null));
        view = shown(draw);
        assertTrue(view instanceof NativeEmbeddedAdView);
        FrameLayout.LayoutParams at = (FrameLayout.LayoutParams) ((ViewGroup) view).getChildAt(0).getLayoutParams();
        assertEquals("12,34", at.leftMargin + "," + at.topMargin);
        // An update with the same id and x 7 writes 7 onto the stored param, closes the view and
        // makes closeEmbeddedAd return false.
        ADParam update = new ADParam(draw.getId(), "draw", "draw", "", "msg", "vivo");
        update.setValue("x", "7");
        assertFalse(dispatch().closeEmbeddedAd(update));
        assertEquals("7", draw.getValue("x"));
        assertNull(view.getParent());
        ((IBaseNativeView) view).closeAd();

        // One native splash at a time; its skip button shows after the delay and closes it.
        ADParam a = load(170, "msg", "msg");
        // b shows its skip button after a one-second delay.
        ADParam b = load(171, "msg", "msg", "xDelay", "1");
        dispatch().showNatSplash(SDKManager.getInstance().getNativeData(a));
        View first = shown(a);
        assertTrue(first instanceof NativeSplashView);
        // Showing a second native splash removes the first one's view and drops it from the
        // dispatch.
        dispatch().showNatSplash(SDKManager.getInstance().getNativeData(b));
        assertNull(first.getParent());
        assertNull(shown(a));
        View skip = shown(b).findViewById(R.id.close_view);
        // 1.1 s passes the one-second delay, so the skip button is visible by then.
        idleFor(1100);
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        assertNull(shown(b));
        assertEquals(ADParam.STATUS_CLOSED, b.getStatus());
    }

    @Test
    public void clickFromTheGameReachesTheTemplate() {
        // A plaque template's close shrinks to 10 dp; the SDK's click handling sets it back to 20.
        ADParam yuans = param("yuans");
        // subStyle 5 becomes a close size clamped up to 10.
        yuans.setValue("subStyle", "5");
        VivoNativeExpressView template = media(yuans);
        SDKManager.getInstance().openAD("yuans", null);
        idleFor(100);
        assertEquals(10, closeParams(template).width);
        // Event 1 for the yuans id reaches the template, whose click handling restores the close
        // width to 20.
        dispatch().eventCallBack(yuans.getId(), 1, null);
        assertEquals(20, closeParams(template).width);
        // A click for an id with no view (a splash with id -1) is ignored.
        dispatch().eventCallBack(-1, 1, null);
    }

    @Test
    public void nativeSplashOfTheVivoManager() {
        ViewGroup layer = SDKManager.getInstance().getLayout("splash");
        ADParam splash = param("natSplash");
        SDKManager.getInstance().openAD("natSplash", callback);
        // A second open while the splash is up still reports "true:".
        SDKManager.getInstance().openAD("natSplash", callback);
        TextView skip = layer.findViewById(com.ad.vivo.R.id.close_view);
        // The app name, version and icon come from the test app's package info.
        assertEquals("Puzzle Game", ((TextView) layer.findViewById(com.ad.vivo.R.id.app_name)).getText().toString());
        assertEquals("1.0.0", ((TextView) layer.findViewById(com.ad.vivo.R.id.app_version)).getText().toString());
        assertNotNull(((ImageView) layer.findViewById(com.ad.vivo.R.id.app_icon)).getDrawable());
        // After 1.5 s the skip label shows its countdown at 3s.
        idleFor(1500);
        assertEquals("跳过|3s", skip.getText().toString());
        skip.performClick();
        // The skip click removes the splash views from the layer and closes the param.
        assertNull(layer.findViewById(com.ad.vivo.R.id.close_view));
        assertEquals(ADParam.STATUS_CLOSED, splash.getStatus());

        // The fresh param has not loaded yet: no view, "-19".
        SDKManager.getInstance().openAD("natSplash", callback);
        assertEquals("[true:, true:, false:-19]", results.toString());

        // Id -1 opens as soon as it is loaded and ends with its countdown; a literal app label shows.
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
            .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).applicationInfo;
        app.labelRes = 0;
        app.nonLocalizedLabel = "Literal Game";
        // A param with id -1 shows as soon as it is loaded, with the literal label set above.
        load(-1, "natSplash", "splash", "strategyType", "splash");
        assertEquals("Literal Game", ((TextView) layer.findViewById(com.ad.vivo.R.id.app_name)).getText().toString());
        // Four seconds outlasts the countdown, so the splash removes itself.
        idleFor(4000);
        assertNull(layer.findViewById(com.ad.vivo.R.id.close_view));
    }

    @Test
    public void pauseAndResumeReachTheLastLaidOutTemplate() {
        VivoNativeExpressView template = media(param("banner"));
        SDKManager.getInstance().openAD("banner", null);
        // Pausing the activity reaches the banner template, the last one laid out, and resuming
        // undoes it.
        activity.pause();
        assertTrue(template.isPaused());
        activity.resume();
        assertFalse(template.isPaused());
    }
}
