/*
 * Singleton that, on init, reads the app's config (mediaId, splashCode, positions), creates a
 * VivoAdapter and hands it the media id, then waits for an activity before loading. The first
 * onActivityCreated after init creates one ADParam per configured position, loads each through the
 * adapter and opens the cold-start splash. openAD and closeAD look a position's current param up
 * by name; native types go through NativeDispatch, others through the adapter, and open results
 * reach a per-param callback held until the first result. When a param reports closed, its
 * position gets a new param with a new id. Ad views are added to full-size FrameLayout layers kept
 * per activity.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ad.vivo.VivoAdapter;
import com.brilavan.ad.nat.NativeData;
import com.brilavan.ad.nat.dispatch.NativeDispatch;
import com.brilavan.core.common.ui.UIConmentUtil;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.core.kinetic.config.ConfigVigame;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * The ad framework's entry: loads every configured position through the platform adapter, opens
 * and closes positions by name, and loads a fresh ADParam once a position's param is closed.
 */
public class SDKManager {
    private static final String TAG = "ad-manager";
    private static SDKManager instance;

    public interface OpenCallback {
        void onResult(boolean success, String msg);
    }

    private Application application;
    private BaseAdapter adapter;
    private NativeDispatch nativeDispatch = new NativeDispatch();
    /**
     * Every param created since init, by id, including ones already replaced by a reload.
     */
    private final SparseArray<ADParam> params = new SparseArray<ADParam>();
    /**
     * The current param for each position name; onADClosed swaps in a new one.
     */
    private final HashMap<String, ADParam> positions = new HashMap<String, ADParam>();
    /**
     * Config object per position name; a later entry with the same name overwrites an earlier one.
     */
    private final HashMap<String, JSONObject> positionConfigs = new HashMap<String, JSONObject>();
    /**
     * One callback per param id, removed when the first open result arrives.
     */
    private final SparseArray<OpenCallback> openCallbacks = new SparseArray<OpenCallback>();
    /**
     * Layers made for layerActivity; cleared when the current activity changes.
     */
    private final HashMap<String, FrameLayout> layers = new HashMap<String, FrameLayout>();
    private Activity layerActivity;
    /**
     * Not reset by init, so ids stay unique across re-inits.
     */
    private int nextId = 0;
    private String mediaId;
    private String splashCode;
    /**
     * Guards onActivityCreated so positions load and the splash opens only once per init.
     */
    private boolean splashOpened;
    private boolean autoHideFlag;
    private int visibilityType;

    public static SDKManager getInstance() {
        if (instance == null) {
            instance = new SDKManager();
        }
        return instance;
    }

    /**
     * Resets all state; loading starts here only if an activity already exists, otherwise a later
     * onActivityCreated call must start it.
     */
    public void init(Application application) {
        this.application = application;
        JSONObject config = ConfigVigame.getInstance().getConfig(application);
        mediaId = config.optString("mediaId");
        splashCode = config.optString("splashCode");
        splashOpened = false;
        // A new dispatch drops native data stored under the old ids.
        nativeDispatch = new NativeDispatch();
        params.clear();
        positions.clear();
        openCallbacks.clear();
        adapter = new VivoAdapter();
        adapter.loadAdSource(new ADSourceParam(mediaId));
        positionConfigs.clear();
        JSONArray list = config.optJSONArray("positions");
        // A missing "positions" array means no position is ever loaded.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject position = list.optJSONObject(i);
            positionConfigs.put(position.optString("name"), position);
        }
        if (CoreManager.getInstance().getActivity() != null) {
            onActivityCreated();
        }
    }

    private void loadPosition(JSONObject position) {
        // openType falls back to type when the config has none; e.g. {type:"msg",
        // openType:"banner"} keeps "banner", while {type:"video"} gives "video".
        ADParam adParam = new ADParam(nextId++, position.optString("name"), position.optString("type"),
                position.optString("code"), position.optString("openType", position.optString("type")), adapter.getName());
        Iterator<String> keys = position.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // Numbers and booleans are stored as their text, e.g. xDelay 3 becomes "3".
            adParam.setValue(key, position.optString(key));
        }
        // Registered before loading, since onADClosed reloads only when positions holds this exact
        // param, even if an agent reports at once.
        params.put(adParam.getId(), adParam);
        positions.put(adParam.getPositionName(), adParam);
        // Set before loadAD so an agent's own success or failure status overwrites it rather than
        // the reverse.
        adParam.setStatusLoading();
        adapter.loadAD(adParam);
    }

    /**
     * The vivo loads need an activity: the first one loads every position and opens the cold-start
     * splash.
     */
    public void onActivityCreated() {
        // A null adapter means init has not run yet.
        if (!splashOpened && adapter != null) {
            splashOpened = true;
            for (JSONObject position : positionConfigs.values()) {
                loadPosition(position);
            }
            // The splash opens only after every position has started loading, with the splash
            // code, platform name and media id.
            adapter.openSplash(splashCode, adapter.getName(), mediaId, null);
        }
    }

    public void onResume() {
        if (adapter != null) {
            adapter.onResume();
        }
    }

    public void onPause() {
        if (adapter != null) {
            adapter.onPause();
        }
    }

    public Application getApplication() {
        return application;
    }

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public NativeDispatch getNativeDispatch() {
        return nativeDispatch;
    }

    public ADParam getAdParam(int id) {
        return params.get(id);
    }

    public ADParam getAdParam(String positionName) {
        return positions.get(positionName);
    }

    public boolean isAdReady(String positionName) {
        ADParam adParam = positions.get(positionName);
        // True only in load-success state; a loading, opening or closed param is not ready.
        return adParam != null && adParam.getStatus() == ADParam.STATUS_LOAD_SUCCESS;
    }

    /**
     * Opens the position's current param as it stands; the agents report what is not loaded. An ad
     * already on screen stays as it is, and a param whose load failed loads again.
     */
    public void openAD(String positionName, OpenCallback callback) {
        ADParam adParam = positions.get(positionName);
        if (adParam == null) {
            LogUtil.e(TAG, "openAD unknown position " + positionName);
            if (callback != null) {
                // The same code is returned below when native dispatch refuses the ad.
                callback.onResult(false, "-18");
            }
            return;
        }
        Object shownView = nativeDispatch.getBaseNativeViewById(adParam.getId());
        // Counts as already shown when the param is opening, or when the native view stored for
        // its id is attached to a parent; the callback then gets success and nothing opens again.
        if (adParam.getStatus() == ADParam.STATUS_OPENING || shownView instanceof View && ((View) shownView).getParent() != null) {
            if (callback != null) {
                callback.onResult(true, "");
            }
            return;
        }
        // Read before opening, because the open step may change the status.
        boolean loadFailed = adParam.getStatus() == ADParam.STATUS_LOAD_FAIL;
        if (callback != null) {
            // A second callback for the same param replaces the first, which is then never called.
            openCallbacks.put(adParam.getId(), callback);
        }
        String type = adParam.getType();
        // msg and yuans always open through native dispatch; natSplash does so only once its
        // native data is stored, else VivoAdapter opens it through its native manager.
        if ("msg".equals(type) || "yuans".equals(type) || ("natSplash".equals(type) && getNativeData(adParam) != null)) {
            if (!nativeDispatch.dispatchNativeAd(adParam, getADContainer(adParam))) {
                onOpenResult(adParam, false, "-18");
            }
        } else {
            adapter.openAD(adParam, getADContainer(adParam));
        }
        // Reloads only when the param had failed and is still failed after the attempt; e.g. a
        // failed msg position: dispatch fails, the callback gets false, then status goes to
        // loading and checkAD (loadAD on vivo) runs on the same param, keeping its id.
        if (loadFailed && adParam.getStatus() == ADParam.STATUS_LOAD_FAIL) {
            adParam.setStatusLoading();
            adapter.checkAD(adParam);
        }
    }

    public void closeAD(String positionName) {
        ADParam adParam = positions.get(positionName);
        if (adParam == null) {
            return;
        }
        // Native types close through dispatch by position name; the rest through the adapter with
        // the param.
        if ("msg".equals(adParam.getType()) || "yuans".equals(adParam.getType())) {
            closeYuansAD(positionName);
        } else {
            adapter.closeAD(adParam);
        }
    }

    public void closeYuansAD(String positionName) {
        nativeDispatch.closeNativeAD(positionName);
    }

    void onOpenResult(ADParam adParam, boolean success, String msg) {
        OpenCallback callback = openCallbacks.get(adParam.getId());
        if (callback != null) {
            // Removed before calling, so a callback that opens the position again can register a
            // new one without it being dropped.
            openCallbacks.remove(adParam.getId());
            callback.onResult(success, msg);
        }
    }

    /**
     * A closed param is done: its position gets a fresh param, loaded at once.
     */
    void onADClosed(ADParam adParam) {
        JSONObject position = positionConfigs.get(adParam.getPositionName());
        // Only the position's current param triggers a reload; closing an already replaced param,
        // or one with no config, does nothing, so a second close cannot load twice.
        if (position != null && positions.get(adParam.getPositionName()) == adParam) {
            loadPosition(position);
        }
    }

    public NativeData getNativeData(ADParam adParam) {
        return (NativeData) nativeDispatch.getNativeDataById(adParam.getId());
    }

    public ADContainer getADContainer(ADParam adParam) {
        // A new container on each call, on CoreManager's current activity, which may be null.
        return new ADContainer(CoreManager.getInstance().getActivity());
    }

    /**
     * An ad layer over the current activity's content, made on first use and added again when the
     * activity's content view has replaced it.
     */
    public ViewGroup getLayout(String layerName) {
        Activity activity = CoreManager.getInstance().getActivity();
        // Switching activity forgets the old layers; the new activity gets its own.
        if (activity != layerActivity) {
            layers.clear();
            layerActivity = activity;
        }
        FrameLayout layer = layers.get(layerName);
        if (layer == null) {
            // Without an activity the layer is made on the application context and left
            // unattached; the next call with an activity clears it and makes a new one.
            layer = new FrameLayout(activity != null ? activity : application);
            layers.put(layerName, layer);
        }
        // A layer that lost its parent, e.g. after the content view was replaced, is added again
        // at full size over the content.
        if (activity != null && layer.getParent() == null) {
            activity.addContentView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layer;
    }

    public void addADView(View view, String layerName) {
        // UIConmentUtil.removeView runs first because addView throws IllegalStateException when
        // the view still has a parent.
        UIConmentUtil.removeView(view);
        getLayout(layerName).addView(view);
    }

    public void setAutoHideFlag(boolean autoHideFlag) {
        this.autoHideFlag = autoHideFlag;
    }

    public void setVisibilityType(int visibilityType) {
        this.visibilityType = visibilityType;
    }
}
