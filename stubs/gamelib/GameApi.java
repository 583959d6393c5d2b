// Stand-in for the game's vendor library gamelib (cannot be had): its ad calls go to SDKManager on the main thread.
package gamelib;

import android.os.Handler;
import android.os.Looper;

import com.brilavan.ad.common.SDKManager;

import gamelib.api.IRewardCall;

public class GameApi {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static boolean isVideoReady() {
        return SDKManager.getInstance().isAdReady("video");
    }

    public static void postShowVideo(final IRewardCall call, String placement) {
        handler.post(() -> SDKManager.getInstance().openAD("video", call::onReward));
    }

    public static void postShowBanner() {
        handler.post(() -> SDKManager.getInstance().openAD("banner", null));
    }

    public static void hiddenBanner() {
        handler.post(() -> SDKManager.getInstance().closeAD("banner"));
    }

    public static void postShowInter() {
        handler.post(() -> SDKManager.getInstance().openAD("plaque", null));
    }
}
