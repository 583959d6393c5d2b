/*
 * Holds one ad round's identity (id, position, type, code, openType, platform), a string map of
 * the position's settings, and a status that moves from none through loading and load success or
 * failure to opening and closed. Each status change or event goes through the private track step,
 * which sends the identity fields, plus error code and message on failure, to DNLogicManager.
 * openSuccess and openFail pass the outcome to SDKManager's open callback, and setStatusClosed
 * tells SDKManager, which then loads a fresh param for the position. Native data is stored in
 * SDKManager's NativeDispatch under this param's id before load success is marked.
 */
package com.brilavan.ad.common;

import com.brilavan.ad.nat.NativeData;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;

import java.util.HashMap;

/**
 * One load-and-open round of an ad position. Every event and result is recorded through
 * DNLogicManager; open results and the closed status go on to SDKManager.
 */
public class ADParam {
    /**
     * Status values; each setter overwrites status without checking the previous one, so callers
     * keep the order.
     */
    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_LOAD_SUCCESS = 2;
    public static final int STATUS_LOAD_FAIL = 3;
    public static final int STATUS_OPENING = 4;
    public static final int STATUS_CLOSED = 5;

    /**
     * Splash event names; splashTrack records the constant's name as text, e.g. LOADSUCC.
     */
    public enum EVENTStatus {
        LOADDATA, LOADDATAFAIL, LOADFAIL, LOADSUCC, SHOW, SELFSHOW, CLICKED, CLOSE
    }

    public interface NativeDataColseListener {
        void nativeClose();
    }

    /**
     * Key of this param in SDKManager's params array, its open callbacks and NativeDispatch.
     */
    private final int id;
    private final String positionName;
    private final String type;
    private final String code;
    private final String openType;
    private final String platformName;
    /**
     * Every key of the position's config as a string, filled by SDKManager.loadPosition.
     */
    private final HashMap<String, String> values = new HashMap<String, String>();
    private int status = STATUS_NONE;
    private NativeDataColseListener mNativeDataColseListener;

    public ADParam(int id, String positionName, String type, String code, String openType, String platformName) {
        this.id = id;
        this.positionName = positionName;
        this.type = type;
        this.code = code;
        this.openType = openType;
        this.platformName = platformName;
    }

    /**
     * Records a splash event without needing a param: the agent name, the enum name and the code
     * go under the event "splashTrack".
     */
    public static void splashTrack(String agentName, EVENTStatus status, String code) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("agent", agentName);
        map.put("status", status.name());
        map.put("code", code);
        DNLogicManager.getInstance().trackAdEevents("splashTrack", map);
    }

    public int getId() {
        return id;
    }

    public String getPositionName() {
        return positionName;
    }

    public String getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getOpenType() {
        return openType;
    }

    public String getPlatformName() {
        return platformName;
    }

    /**
     * Reads the "subStyle" setting; 0 when missing or not a number.
     */
    public int getSubstyle() {
        return getIntValue("subStyle");
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, String value) {
        values.put(key, value);
    }

    /**
     * A missing key gives null, and Integer.parseInt(null) throws NumberFormatException, so absent
     * and non-numeric values both become 0; e.g. "12" gives 12, "1.5" gives 0.
     */
    public int getIntValue(String key) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Merges the other param's settings in, overwriting equal keys; identity and status are left
     * as they are.
     */
    public void update(ADParam adParam) {
        values.putAll(adParam.values);
    }

    public int getStatus() {
        return status;
    }

    public void setStatusLoading() {
        status = STATUS_LOADING;
    }

    public void setStatusLoadSuccess() {
        status = STATUS_LOAD_SUCCESS;
        track("loadSuccess", null, null);
    }

    public void setStatusLoadFail(String code, String msg) {
        // Empty SDK code and message, so the recorded error_msg is msg followed by two spaces.
        setStatusLoadFail(code, msg, "", "");
    }

    public void setStatusLoadFail(String code, String msg, String sdkCode, String sdkMsg) {
        status = STATUS_LOAD_FAIL;
        // error_msg joins the three texts with single spaces, e.g. ("-1", "timeout", "40218", "no
        // fill") records "timeout 40218 no fill"; a null part appears as "null".
        track("loadFail", code, msg + " " + sdkCode + " " + sdkMsg);
    }

    public void setStatusOpening() {
        status = STATUS_OPENING;
    }

    public void setStatusClosed() {
        // Status is set first; SDKManager.onADClosed then replaces this param in its position map
        // with a freshly loaded one.
        status = STATUS_CLOSED;
        SDKManager.getInstance().onADClosed(this);
    }

    public void setNativeDataLoadSuccess(NativeData nativeData) {
        // Stored under this param's id, where SDKManager.getNativeData and openAD look it up.
        SDKManager.getInstance().getNativeDispatch().putNativeData(id, nativeData);
        setStatusLoadSuccess();
    }

    public void setmNativeDataColseListener(NativeDataColseListener listener) {
        mNativeDataColseListener = listener;
    }

    public void setNativeDataClosedStatus() {
        // The close listener runs before the closed status, so it still sees this param as the
        // position's current one.
        if (mNativeDataColseListener != null) {
            mNativeDataColseListener.nativeClose();
        }
        setStatusClosed();
    }

    public void onDataLoaded() {
        track("onDataLoaded", null, null);
    }

    public void onADShow() {
        track("onADShow", null, null);
    }

    public void onSelfShow() {
        track("onSelfShow", null, null);
    }

    public void onClicked() {
        track("onClicked", null, null);
    }

    public void openSuccess() {
        track("openSuccess", null, null);
        // Empty message on success; SDKManager hands it to the param's waiting open callback, if
        // any, just once.
        SDKManager.getInstance().onOpenResult(this, true, "");
    }

    public void openFail(String code, String msg) {
        openFail(code, msg, "", "");
    }

    public void openFail(String code, String msg, String sdkCode, String sdkMsg) {
        track("openFail", code, msg + " " + sdkCode + " " + sdkMsg);
        // The callback gets only the framework code; the message and SDK texts go only to
        // tracking.
        SDKManager.getInstance().onOpenResult(this, false, code);
    }

    /**
     * error_code and error_msg are added only when errorCode is non-null, so success events carry
     * just the identity fields.
     */
    private void track(String event, String errorCode, String errorMsg) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", String.valueOf(id));
        map.put("position", positionName);
        map.put("type", type);
        map.put("code", code);
        map.put("platform", platformName);
        if (errorCode != null) {
            map.put("error_code", errorCode);
            map.put("error_msg", errorMsg);
        }
        DNLogicManager.getInstance().trackAdEevents(event, map);
    }
}
