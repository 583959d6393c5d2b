/*
 * Keeps the latest game level, three token balances and a list of activities in static fields,
 * mirrored in MMKV so they survive restarts, and attaches them to the play-time event.
 * gameBusinessInit must run first to reload the stored values. DNLogicManager.trackEvents passes
 * every tracked event to gameBusinessHandle, which updates this state from level, token and
 * activity events. sendDurationEvent reads the state back, prunes expired activities at most once
 * per process, and sends the map through trackEvents under the name stay_time.
 */
package com.brilavan.tj.dnstatistics.business;

import android.os.Build;
import android.text.TextUtils;

import com.brilavan.core.common.utils.DNTimeUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏业务功能管理
 */
public class DNGameBusinessManager {
    private static DNGameBusinessManager instance;

    /**
     * Cached values are strings as received from events; an empty string means nothing has been
     * seen yet, and sendDurationEvent leaves such keys out.
     */
    private static String level_id = "";
    private static String token_coin = "";
    private static String token_diamond = "";
    private static String token_power = "";
    /**
     * Set once fixActivity has pruned activityArray, so expiry is checked at most once per
     * process.
     */
    private static boolean activityFixed;
    /**
     * Holds one JSON object per activity_id with activity_progress, valid_time and
     * activity_bonus_id; it stays null until a stored array is loaded or the first activity event
     * arrives.
     */
    private static JSONArray activityArray;

    private DNGameBusinessManager() {
    }

    public static DNGameBusinessManager getInstance() {
        if (instance == null) {
            instance = new DNGameBusinessManager();
        }
        return instance;
    }

    public void gameBusinessInit() {
        level_id = MMKVUtils.getString("_kafka_level_id_", "");
        token_coin = MMKVUtils.getString("_kafka_token_coin_", "");
        token_diamond = MMKVUtils.getString("_kafka_token_diamond_", "");
        token_power = MMKVUtils.getString("_kafka_token_power_", "");
        String activityKey = MMKVUtils.getString("_kafka_activity_key_", "");
        // An empty stored value leaves activityArray untouched; unparsable JSON is printed and
        // otherwise ignored.
        if (activityKey.length() > 0) {
            try {
                activityArray = new JSONArray(activityKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送游戏时常事件
     *
     * @param duration 游戏时长
     */
    public void sendDurationEvent(int duration) {
        LogUtil.i("tj-dnstatistics", " sendDurationEvent.");
        HashMap<String, Object> hashMap = new HashMap<>();
        // duration arrives in milliseconds from DNLogicManager.onPause and is sent as a string, so
        // 1500 becomes "1500".
        hashMap.put("time", "" + duration);
        if (!TextUtils.isEmpty(level_id)) {
            hashMap.put("level_id", level_id);
        }
        if (!TextUtils.isEmpty(token_coin)) {
            hashMap.put("token_coin", token_coin);
        }
        if (!TextUtils.isEmpty(token_diamond)) {
            hashMap.put("token_diamond", token_diamond);
        }
        if (!TextUtils.isEmpty(token_power)) {
            hashMap.put("token_power", token_power);
        }
        if (activityArray != null && activityArray.length() > 0) {
            // Pruning can empty the array, which is why its length is checked again before the
            // activities are added as one JSON string.
            fixActivity();
            if (activityArray.length() > 0) {
                hashMap.put("activities", activityArray.toString());
            }
        }
        HashMap map = DNDataUtils.getInstance().gameCustomKVMap;
        if (map != null && map.size() > 0) {
            // Custom key-value pairs are merged last, so they replace any preset key of the same
            // name, such as level_id.
            hashMap.putAll(map);
            LogUtil.i("tj-dnstatistics", " sendDurationEvent gameCustomKVMap: " + map.size());
        }
        DNLogicManager.getInstance().trackEvents("stay_time", hashMap);
    }

    /**
     * 游戏业务处理
     *
     * @param event_name 事件名称
     * @param eventMap   上报数据
     */
    public void gameBusinessHandle(String event_name, Map<String, Object> eventMap) {
        // um_plus_game_level events, including those built by getGameLevelDataMap, carry the level
        // under game_level. The value must be a String, or the cast throws and trackEvents ends
        // without saving the event.
        if (TextUtils.equals("um_plus_game_level", event_name)) {
            if (eventMap.containsKey("game_level")) {
                String levelId = (String) eventMap.get("game_level");
                level_id = levelId;
                saveTokens("_kafka_level_id_", levelId);
            }
        }

        if (TextUtils.equals("pay_token_change", event_name) || TextUtils.equals("game_activity", event_name)) {
            handleToken(eventMap);
        }
    }

    /**
     * Each value read here is cast to String. Any exception is printed inside this method and
     * skips the remaining updates for this event, while the caller carries on.
     */
    private static void handleToken(Map<String, Object> eventMap) {
        try {
            // 游戏关卡更新
            if (eventMap.containsKey("level_id")) {
                String levelId = (String) eventMap.get("level_id");
                level_id = levelId;
                saveTokens("_kafka_level_id_", levelId);
            }

            // 游戏币使用情况上报
            if (eventMap.containsKey("token_type")) {
                String token_type = (String) eventMap.get("token_type");
                String after_token = (String) eventMap.get("after_token");
                // token_type "1", "2" and "3" select the coin, diamond and power balance, whose
                // new value is given as after_token; any other type is ignored.
                if (TextUtils.equals("1", token_type)) {
                    token_coin = after_token;
                    // The field takes after_token even when it is empty, while saveTokens writes
                    // only non-empty values to storage.
                    saveTokens("_kafka_token_coin_", after_token);
                } else if (TextUtils.equals("2", token_type)) {
                    token_diamond = after_token;
                    saveTokens("_kafka_token_diamond_", after_token);
                } else if (TextUtils.equals("3", token_type)) {
                    token_power = after_token;
                    saveTokens("_kafka_token_power_", after_token);
                }
            }

            // 游戏活动监控
            if (eventMap.containsKey("activity_id")) {
                String activity_id = (String) eventMap.get("activity_id");
                String activity_progress = "";
                if (eventMap.containsKey("activity_progress")) {
                    activity_progress = (String) eventMap.get("activity_progress");
                }

                String valid_time = "";
                if (eventMap.containsKey("valid_time")) {
                    valid_time = (String) eventMap.get("valid_time");
                }

                String activity_bonus_id = "";
                if (eventMap.containsKey("activity_bonus_id")) {
                    activity_bonus_id = (String) eventMap.get("activity_bonus_id");
                }

                // Entries are matched by activity_id. The first match has its fields overwritten
                // and the loop stops; with no match a new entry is appended, and absent fields are
                // stored as empty strings.
                boolean isCreate = true;
                if (activityArray != null && activityArray.length() > 0) {
                    for (int i = 0; i < activityArray.length(); i++) {
                        JSONObject activityObj = (JSONObject) activityArray.get(i);
                        if (activityObj.has("activity_id") && TextUtils.equals(activityObj.getString("activity_id"), activity_id)) {
                            activityObj.put("activity_id", activity_id);
                            activityObj.put("activity_progress", activity_progress);
                            activityObj.put("valid_time", valid_time);
                            activityObj.put("activity_bonus_id", activity_bonus_id);
                            isCreate = false;
                            break;
                        }
                    }
                } else {
                    if (activityArray == null) {
                        activityArray = new JSONArray();
                    }
                }

                if (isCreate) {
                    JSONObject keyObj = new JSONObject();
                    keyObj.put("activity_id", activity_id);
                    keyObj.put("activity_progress", activity_progress);
                    keyObj.put("valid_time", valid_time);
                    keyObj.put("activity_bonus_id", activity_bonus_id);
                    activityArray.put(keyObj);
                }
                // The whole array is stored after every activity event so that gameBusinessInit
                // can restore it.
                saveTokens("_kafka_activity_key_", activityArray.toString());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void saveTokens(String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            MMKVUtils.putString(key, value);
        }
    }

    // 修复游戏活动数据
    private static void fixActivity() {
        // A clock value of 0 returns before activityFixed is set, so pruning is tried again on the
        // next duration event.
        if (DNTimeUtils.getInstance().getDate().getTime() == 0) {
            return;
        }
        if (activityFixed) {
            return;
        }
        activityFixed = true;
        if (activityArray != null && activityArray.length() > 0) {
            for (int i = 0; i < activityArray.length(); i++) {
                try {
                    JSONObject activityObj = (JSONObject) activityArray.get(i);
                    if (activityObj.has("activity_id")) {
                        String valid_time = activityObj.getString("valid_time");
                        // valid_time must read year/month/day. A missing key, a short value or a
                        // non-numeric part throws, and the catch below skips only that entry.
                        String[] timeArr = valid_time.split("/");
                        Date date = new Date(DNTimeUtils.getInstance().getDate().getTime());
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
                        String dateString = formatter.format(date);
                        String[] dateArr = dateString.split("/");
                        // An entry is removed only when today is strictly after valid_time,
                        // compared by year, then month, then day. With equal year and month,
                        // today's day 6 against day 5 removes it, while day 5 against day 5 keeps
                        // it.
                        if (Integer.parseInt(dateArr[0]) > Integer.parseInt(timeArr[0])
                                || (Integer.parseInt(dateArr[0]) == Integer.parseInt(timeArr[0]) && Integer.parseInt(dateArr[1]) > Integer.parseInt(timeArr[1]))
                                || (Integer.parseInt(dateArr[0]) == Integer.parseInt(timeArr[0]) && Integer.parseInt(dateArr[1]) == Integer.parseInt(timeArr[1]) && Integer.parseInt(dateArr[2]) > Integer.parseInt(timeArr[2]))) {
                            // JSONArray.remove exists only from API level 19, so below that
                            // expired entries stay. i is stepped back so the element that moved
                            // into slot i is checked next.
                            if (Build.VERSION.SDK_INT >= 19) {
                                activityArray.remove(i);
                                i--;
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the payload for trackGameLevelDataEvents; game_status is stored as an Integer while
     * level and score stay strings.
     */
    public HashMap<String, Object> getGameLevelDataMap(int game_status, String game_level, String game_score) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("game_status", game_status);
        hashMap.put("game_level", game_level);
        hashMap.put("game_score", game_score);
        return hashMap;
    }
}
