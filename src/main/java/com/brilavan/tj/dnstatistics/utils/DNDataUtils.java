/*
 * Shared helpers for the statistics: counters and a track switch kept through MMKVUtils, custom
 * game key-values kept both in memory and as a stored JSON string, event-field supplements, and
 * the HTTP client for the statistics server. The server address comes from a string resource read
 * through DNLogicManager's context, so that context must be set before serverUrl or request is
 * used. Network failures are logged and end in null or in stored values left unchanged.
 */
package com.brilavan.tj.dnstatistics.utils;

import com.brilavan.core.common.utils.DNTimeUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;
import com.ss.kxxfk.vivo.R;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Track switch, session counters, custom key-values and the statistics server's address.
 */
public class DNDataUtils {
    private static final String KEY_ENABLE = "mmkv_track_enable";
    private static final String KEY_CUSTOM = "mmkv_custom_parameter";
    private static final String KEY_INIT_TIME = "mmkv_init_time";
    private static DNDataUtils instance;

    public HashMap<String, Object> gameCustomKVMap = new HashMap<>();

    public static DNDataUtils getInstance() {
        if (instance == null) {
            instance = new DNDataUtils();
        }
        return instance;
    }

    /**
     * Stores the int widened to a long, so increasing reads it back under the same key.
     */
    public void reset(String key, int value) {
        MMKVUtils.putLong(key, value);
    }

    /**
     * A key that was never set counts from 0, so step 1 stores and returns 1; a stored 4 becomes
     * 5.
     */
    public long increasing(String key, int step) {
        long value = MMKVUtils.getLong(key, 0) + step;
        MMKVUtils.putLong(key, value);
        return value;
    }

    /**
     * Reads the server config (the track switch) off the main thread.
     */
    public void locationInit() {
        new Thread(() -> {
            String answer = request("/config", null);
            if (answer == null) {
                return;
            }
            try {
                // enable defaults to 1 when the answer lacks it, and getEnable also returns 1
                // until any config has been stored, so tracking is on by default.
                MMKVUtils.putLong(KEY_ENABLE, new JSONObject(answer).optInt("enable", 1));
            } catch (Exception e) {
                LogUtil.e("tj-dnstatistics", "bad config", e);
            }
        }).start();
    }

    public int getEnable() {
        return (int) MMKVUtils.getLong(KEY_ENABLE, 1);
    }

    public Map<String, Object> getFieldSupplementMap(String eventName, int status) {
        Map<String, Object> map = new HashMap<>();
        map.put("user_type", DNLogicManager.getInstance().getUserType());
        // This is 0 until saveInitTime has run.
        map.put("init_time", MMKVUtils.getLong(KEY_INIT_TIME, 0));
        map.put("status", status);
        return map;
    }

    public void saveInitTime() {
        // Uses server-corrected time once DNTimeUtils has calibrated, and device time before that.
        MMKVUtils.putLong(KEY_INIT_TIME, DNTimeUtils.getInstance().getDate().getTime());
    }

    public void trackAdEevents(String eventId, HashMap<String, String> adParameter) {
        // Copies the string map into an Object map for trackEvents; a null map is passed on as
        // null.
        DNLogicManager.getInstance().trackEvents(eventId, adParameter == null ? null : new HashMap<String, Object>(adParameter));
    }

    /**
     * Merges the JSON object into the custom key-values and keeps them.
     */
    public void trackCustomParameter(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Existing keys are overwritten and keys absent from this JSON are kept, so the
                // map only grows or changes.
                gameCustomKVMap.put(key, object.get(key));
            }
            // The whole merged map is stored, not just the new keys, so
            // historyCustomParameterToMap can rebuild all of it.
            MMKVUtils.putString(KEY_CUSTOM, new JSONObject(gameCustomKVMap).toString());
        } catch (Exception e) {
            LogUtil.e("tj-dnstatistics", "bad custom parameter: " + json, e);
        }
    }

    public void historyCustomParameterToMap() {
        // Clearing first makes the map equal the stored JSON. The "{}" default gives an empty map
        // when nothing was saved.
        gameCustomKVMap.clear();
        trackCustomParameter(MMKVUtils.getString(KEY_CUSTOM, "{}"));
    }

    public static String serverUrl(String path) {
        return DNLogicManager.getInstance().mContext.getString(R.string.dn_server_url) + path;
    }

    /**
     * GET, or POST of body when given, to the statistics server; the answer, or null when it failed.
     */
    public static String request(String path, String body) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(serverUrl(path)).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (body != null) {
                // setDoOutput is what switches HttpURLConnection from GET to POST here.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // Any status other than 200, including other 2xx codes, counts as a failure.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    answer.write(buffer, 0, n);
                }
            }
            return answer.toString("UTF-8");
        } catch (Exception e) {
            // Connect or read timeouts of 5 seconds and malformed URLs also end here.
            LogUtil.e("tj-dnstatistics", "request " + path + " failed: " + e);
            return null;
        }
    }
}
