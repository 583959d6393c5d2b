/*
 * Central entry point of the statistics module. init sets up storage, time, location, system info,
 * cached game state and the report timer, and the lifecycle hooks measure time spent in the
 * foreground. trackEvents filters each event by the enable switch and the blacklist, adds preset
 * properties, and lets DNGameBusinessManager update its game state. It then saves the event as
 * JSON through DNSQLManager and sends once 30 are stored. onPause also sends, after turning the
 * time since onCreate or onResume into a stay_time event.
 */
package com.brilavan.tj.dnstatistics.business;

import android.content.Context;
import android.text.TextUtils;

import com.brilavan.core.common.utils.DNTimeUtils;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.tj.dnstatistics.SystemInformation;
import com.brilavan.tj.dnstatistics.db.DNSQLManager;
import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class DNLogicManager {
    private static DNLogicManager instance;

    /**
     * Start of the current foreground span in ms, where 0 means no span is open; onCreate and
     * onResume check it so a repeated call does not restart the span.
     */
    private long startTime = 0;
    public long initTime = 0;
    public Context mContext;

    private DNLogicManager() {

    }

    public static DNLogicManager getInstance() {
        if (instance == null) {
            instance = new DNLogicManager();
        }
        return instance;
    }

    /**
     * Must run before trackEvents, since it opens the database that save writes to and reloads the
     * cached game state. The counter under mmkv_event_session_id is reset here on each launch,
     * while mmkv_event_life_session_id is not.
     */
    public void init(Context mContext) {
        this.mContext = mContext;
        DNDataUtils.getInstance().reset("mmkv_event_session_id", 0);
        DNTimeUtils.getInstance().checkTime();
        DNSQLManager.getInstance().initDB(mContext);

        DNDataUtils.getInstance().locationInit();
        SystemInformation.getInstance().init();
        DNGameBusinessManager.getInstance().gameBusinessInit();
        DNDataReprotManager.getInstance().startTimer();

        DNDataUtils.getInstance().historyCustomParameterToMap();
    }

    /**
     * 事件上报
     *
     * @param event_name 事件名称
     * @param eventMap   事件数据
     */
    public void trackEvents(String event_name, Map<String, Object> eventMap) {
        try {
            // A switch value of 0 drops the event before anything is saved.
            int trackSwitch = DNDataUtils.getInstance().getEnable();
            // 检查上报开关
            if (trackSwitch == 0) {
                LogUtil.i("tj-dnstatistics", " track switch is close -> return.");
                return;
            }

            // Only named events are checked against the blacklist, so an event with an empty or
            // null name goes on to be saved.
            if (!TextUtils.isEmpty(event_name) && DNEventBlackManager.getInstance().isBlack(event_name)) {
                LogUtil.i("tj-dnstatistics", " event_name is null or isBlack -> return.");
                return;
            }

            if (eventMap == null) {
                eventMap = new HashMap<String, Object>();
            }
            // Only these two event names get the supplementary fields. They are merged before the
            // presets are added, so a preset wins on a shared key.
            if ("sdk_mmc_parse_succ".equals(event_name) || "sdk_b_ch".equals(event_name)) {
                Map<String, Object> fieldSupplementMap = DNDataUtils.getInstance().getFieldSupplementMap(event_name, 0);
                eventMap.putAll(fieldSupplementMap);
            }

            // 添加预置属性
            addPresetProperties(event_name, eventMap);

            // 内部流逻辑处理
            DNGameBusinessManager.getInstance().gameBusinessHandle(event_name, eventMap);

            // 事件保存
            JSONObject jsonObject = new JSONObject(eventMap);
            DNSQLManager.getInstance().save(event_name, jsonObject.toString());

            // Checked after each save: when 30 or more events are stored, queryAndSend is called
            // at once instead of waiting for onPause.
            int eventCount = DNSQLManager.getInstance().getEventCount();

            if (eventCount >= 30) {
                DNSQLManager.getInstance().queryAndSend();
            }
        } catch (Throwable e) {
            // Any failure, including a cast error from the game-state update, is printed here and
            // ends the call, so an event that fails before save is not stored.
            e.printStackTrace();
        }
    }

    /**
     * 添加预置属性
     *
     * @param event_name 事件名称
     * @param eventMap   事件数据
     */
    public void addPresetProperties(String event_name, Map<String, Object> eventMap) {
        //事件名称
        eventMap.put("event_name", event_name);
        //响应时间
        eventMap.put("event_time", DNTimeUtils.getInstance().getDate().getTime());
        // UUID
        eventMap.put("_none_id", UUID.randomUUID().toString());
        // 会话ID
        eventMap.put("_session_id", DNDataUtils.getInstance().increasing("mmkv_event_session_id", 1));
        // 跨启动会话Session ID
        eventMap.put("_life_session_id", DNDataUtils.getInstance().increasing("mmkv_event_life_session_id", 1));

        // data_status is 1 when DNTimeUtils reports its clock as calibrated, and 0 otherwise.
        int data_status = DNTimeUtils.getInstance().isCalibrated ? 1 : 0;
        eventMap.put("data_status", data_status);

        // 开机时长 单位 ms
        eventMap.put("elapsed_real_time", DNTimeUtils.getInstance().getElapsedRealtime());
    }

    /**
     * 登录游戏账号需要调用此方法
     *
     * @param account_id 玩家账号
     */
    public void setAccountId(String account_id) {
        MMKVUtils.putString("mmkv_login_id", account_id);
    }

    /**
     * OnCreate 触发
     */
    public void onCreate() {
        initTime = DNTimeUtils.getInstance().getDate().getTime();
        if (startTime == 0) {
            startTime = DNTimeUtils.getInstance().getDate().getTime();
        }
        // 黑名单配置
        DNEventBlackManager.getInstance().requestServerBlackConfig();
    }

    /**
     * OnResume 触发
     */
    public void onResume() {
        if (startTime == 0) {
            startTime = DNTimeUtils.getInstance().getDate().getTime();
        }
    }

    /**
     * OnPause 触发
     */
    public void onPause() {
        LogUtil.i("tj-dnstatistics", "back to the background,startTime:" + startTime);
        if (startTime > 0) {
            // The span in ms is cast to int: resuming 90000 ms before pausing gives a stay_time
            // event with time "90000". startTime is cleared so the next onResume opens a new span.
            int duration = (int) (DNTimeUtils.getInstance().getDate().getTime() - startTime);
            startTime = 0;
            if (duration > 0) {
                DNGameBusinessManager.getInstance().sendDurationEvent(duration);
            }
        }
        // Runs even when no span was open, so stored events, including a stay_time event just
        // saved, are sent on every pause.
        DNSQLManager.getInstance().queryAndSend();
    }

    /**
     * OnDestroy 触发
     */
    public void onDestroy() {
        DNDataReprotManager.getInstance().stopTimer();
    }

    /**
     * 获取用户类型
     *
     * @return 0 非24小时新用户 1 当前是24小时新用户
     */
    public String getUserType() {
        // The new-user window is 86400000 ms. With no saved launch time, the default 0 makes the
        // gap equal to the clock value, so the result is "0" unless that value is under a day.
        if ((DNTimeUtils.getInstance().getDate().getTime() - MMKVUtils.getLong("sdk_kafka_launch_time", 0)) >= (1000 * 60 * 60 * 24)) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * 保存启动时间
     */
    public void saveLaunchTimeKey() {
        long launchTime = MMKVUtils.getLong("sdk_kafka_launch_time", 0);
        // Only the first launch time is kept; later calls leave it unchanged.
        if (launchTime == 0) {
            MMKVUtils.putLong("sdk_kafka_launch_time", DNTimeUtils.getInstance().getDate().getTime());
        }
    }

    /**
     * 广告上报
     */
    public void trackAdEevents(String eventId, HashMap<String, String> ad_parameter) {
        DNDataUtils.getInstance().trackAdEevents(eventId, ad_parameter);
    }

    /**
     * 初始化时间保存
     */
    public void saveInitTime() {
        DNDataUtils.getInstance().saveInitTime();
    }

    /**
     * 自定义通用上报
     */
    public void trackCustomParameter(String ad_parameter) {
        DNDataUtils.getInstance().trackCustomParameter(ad_parameter);
    }

    /**
     * 游戏关卡成功和失败的上报
     */
    public void trackGameLevelDataEvents(int game_status, String game_level, String game_score) {
        // Sent through trackEvents as um_plus_game_level, which also updates the cached level_id
        // from game_level.
        HashMap<String, Object> hashMap = DNGameBusinessManager.getInstance().getGameLevelDataMap(game_status, game_level, game_score);
        trackEvents("um_plus_game_level", hashMap);
    }
}
