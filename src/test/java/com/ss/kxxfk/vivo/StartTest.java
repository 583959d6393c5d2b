/*
 * Starts the app as a launcher would, from the launch intent its manifest declares. It checks that
 * the activity is shown and registered as the current activity with CoreManager and UnityPlayer.
 * After 3 s of main-looper time, the splash ad view is in the content view and the game view is
 * its first child.
 */
package com.ss.kxxfk.vivo;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.brilavan.core.kinetic.api.CoreManager;
import com.unity3d.player.UnityPlayer;
import com.vivo.mobilead.unified.base.VivoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void theAppStartsFromItsManifest() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is read from the intent's component, so the test follows whatever
        // activity the manifest names.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertTrue(activity.getWindow().getDecorView().isShown());
        assertSame(activity, CoreManager.getInstance().getActivity());
        assertSame(activity, UnityPlayer.currentActivity);

        // The cold-start splash shows over the game's view, which the activity set after the start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The game view is the first content child, so the splash found next sits above it.
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        assertNotNull(VivoAdView.find(content));
    }
}
