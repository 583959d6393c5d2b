/*
 * Drives the statistics pipeline end to end against a local StatServer on port 18766, which serves
 * a blacklist holding "black_ev" and a config whose "enable" flag is set. Events go through the
 * DNLogicManager singleton into the DNSQLManager store and are sent as uploads. held() and last()
 * then read those uploads back by event name. The singletons keep their state between tests, so
 * tests call flush() or the time-calibration wait before they rely on counts. A new server
 * replaces the old one after every test, and the last is stopped once the class ends.
 */
package com.brilavan.tj.dnstatistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilavan.core.common.utils.DNTimeUtils;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.tj.dnstatistics.business.DNEventBlackManager;
import com.brilavan.tj.dnstatistics.business.DNGameBusinessManager;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;
import com.brilavan.tj.dnstatistics.db.DNSQLManager;
import com.brilavan.tj.dnstatistics.server.StatServer;
import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DNStatisticsTest {
    /**
     * Static so the class-level and per-test hooks share it; held() always reads whichever server
     * is current.
     */
    private static StatServer server;
    private final DNLogicManager lm = DNLogicManager.getInstance();
    private final DNSQLManager sql = DNSQLManager.getInstance();

    // port of dn_server_url
    private static StatServer start(int enable) throws Exception {
        // Arguments are the blacklist and the config; enable 0 makes trackEvents store nothing, as
        // the first test shows.
        return new StatServer(18766, new JSONArray().put("black_ev"), new JSONObject().put("enable", enable));
    }

    // Started before the app's start of each test, so init meets it.
    @BeforeClass
    public static void up() throws Exception {
        server = start(1);
    }

    @After
    public void fresh() throws Exception {
        // The old server must stop first because both bind the same port, and the new one restores
        // enable 1.
        server.stop();
        server = start(1);
    }

    @AfterClass
    public static void down() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls at most 100 times at 50 ms, about 5 s in all. The final assert then fails the test
        // if the condition still does not hold.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    private static List<JSONObject> held(String name) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject upload : server.uploads()) {
            // Matches are collected in upload order, then in event order within each upload, so
            // the newest match comes last.
            JSONArray events = upload.optJSONArray("events");
            for (int i = 0; i < events.length(); i++) {
                if (name.equals(events.optJSONObject(i).optString("event_name"))) {
                    found.add(events.optJSONObject(i));
                }
            }
        }
        return found;
    }

    private static JSONObject last(String name) {
        List<JSONObject> found = held(name);
        // With no match this asks for index -1 and throws, which fails the test.
        return found.get(found.size() - 1);
    }

    private static HashMap<String, Object> map(String... kv) {
        HashMap<String, Object> map = new HashMap<>();
        // Arguments are taken as key, value pairs; an odd count throws when kv[i + 1] is read.
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    // onPause sends all stored events, a marker among them
    private void flush() throws InterruptedException {
        // Counting first stops a marker left by an earlier flush from meeting the wait.
        int sent = held("flush").size();
        lm.trackEvents("flush", null);
        lm.onPause();
        // Both parts are needed: a new marker proves the upload arrived, and a count of 0 proves
        // the stored rows were deleted after it.
        waitFor(() -> held("flush").size() > sent && sql.getEventCount() == 0);
    }

    // a foreground period; returns the real time it took
    private long session(long millis) throws InterruptedException {
        // Wall-clock time around resume, sleep and flush is an upper bound for the stay time the
        // pause reports.
        long start = Instant.now().toEpochMilli();
        lm.onResume();
        Thread.sleep(millis);
        flush();
        return Instant.now().toEpochMilli() - start;
    }

    @Test
    public void trackStoresPresetPropertiesAndDropsBlackOrSwitchedOff() throws Exception {
        lm.onCreate();
        // Tracking waits for the blacklist and the time calibration, so "black_ev" is surely
        // dropped and event times are calibrated.
        waitFor(() -> DNEventBlackManager.getInstance().isBlack("black_ev") && DNTimeUtils.getInstance().isCalibrated);
        lm.trackEvents("ev_a", map("k", "v"));
        lm.trackEvents("black_ev", null);
        // An empty name is still stored and uploaded, as last("") finds it.
        lm.trackEvents("", null);
        HashMap<String, String> ad = new HashMap<>();
        ad.put("ad", "x");
        lm.trackAdEevents("ad_ev", ad);
        flush();
        JSONObject a = last("ev_a");
        JSONObject empty = last("");
        assertEquals("v", a.getString("k"));
        assertEquals(1, a.getInt("data_status"));
        assertEquals(36, a.getString("_none_id").length());
        assertTrue(a.getLong("elapsed_real_time") > 0);
        assertTrue(Math.abs(a.getLong("event_time") - Instant.now().toEpochMilli()) < 5000);
        // Traced: ev_a gets id n, black_ev is dropped without taking an id, and "" gets n + 1.
        // Both session counters therefore step once per stored event.
        assertEquals(a.getLong("_session_id") + 1, empty.getLong("_session_id"));
        assertEquals(a.getLong("_life_session_id") + 1, empty.getLong("_life_session_id"));
        assertEquals("x", last("ad_ev").getString("ad"));
        assertTrue(held("black_ev").isEmpty());

        server.stop();
        server = start(0);
        lm.init(RuntimeEnvironment.getApplication());
        // Re-init fetches the config again from the new server; tracking is checked only after
        // enable reads 0.
        waitFor(() -> DNDataUtils.getInstance().getEnable() == 0);
        int count = sql.getEventCount();
        lm.trackEvents("ev_off", null);
        assertEquals(count, sql.getEventCount());
    }

    @Test
    public void uploadsAtThirtyOnPauseOrTimerAndKeepsUnacceptedEvents() throws Exception {
        // Flushing first empties the store, so the count below starts at 0.
        flush();
        for (int i = 0; i < 29; i++) {
            lm.trackEvents("batch", null);
        }
        assertEquals(29, sql.getEventCount());
        // The 30th stored event triggers an upload of all 30 without any onPause.
        lm.trackEvents("batch", null);
        waitFor(() -> sql.getEventCount() == 0 && held("batch").size() == 30);

        server.stop();
        lm.trackEvents("kept", null);
        // With the server down the upload fails, and the event stays stored (count 1).
        lm.onPause();
        Thread.sleep(500);
        assertEquals(1, sql.getEventCount());
        server = start(1);
        // Idling the main looper 60 s runs the timer, which resends the kept event once the server
        // is back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        waitFor(() -> held("kept").size() == 1);

        // After onDestroy no timed upload happens, even after 120 s of idling.
        lm.onDestroy();
        lm.trackEvents("untimed", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(120));
        // Real time for any background send to finish before checking that nothing arrived.
        Thread.sleep(500);
        assertTrue(held("untimed").isEmpty());
    }

    @Test
    public void pauseAfterResumeSendsStayTimeWithCustomValuesOnTop() throws Exception {
        waitFor(() -> DNTimeUtils.getInstance().isCalibrated);
        flush();
        lm.trackEvents("game_activity", map("level_id", "L2"));
        lm.trackEvents("pay_token_change", map("token_type", "1", "after_token", "5"));
        // The custom parameters arrive as a JSON string, and their keys appear in the stay_time
        // event beside the business values.
        lm.trackCustomParameter("{\"token_coin\":\"99\",\"k\":\"v\"}");
        long spent = session(300);
        JSONObject stay = last("stay_time");
        long time = Long.parseLong(stay.getString("time"));
        // Example: a 300 ms sleep inside a session that took 340 ms in all must give a time from
        // 300 to 340.
        assertTrue(time >= 300 && time <= spent);
        assertEquals("L2", stay.getString("level_id"));
        assertEquals("99", stay.getString("token_coin"));
        assertEquals("v", stay.getString("k"));
    }

    @Test
    public void businessStateUpdatesPrunesOnceAndSurvivesRestart() throws Exception {
        waitFor(() -> DNTimeUtils.getInstance().isCalibrated);
        // Records level "L7" as the current level, which stay_time later reports as level_id.
        lm.trackGameLevelDataEvents(1, "L7", "70");
        // token_type 2 sets token_diamond and type 3 sets token_power, each to its after_token
        // value, as the assertions below expect.
        lm.trackEvents("pay_token_change", map("token_type", "2", "after_token", "8"));
        lm.trackEvents("pay_token_change", map("token_type", "3", "after_token", "3"));
        lm.trackEvents("game_activity", map("activity_id", "a1", "activity_progress", "1", "valid_time", "2999/01/01"));
        // Same activity_id a1 again: its progress becomes 2 rather than adding a second entry.
        lm.trackEvents("game_activity", map("activity_id", "a1", "activity_progress", "2", "valid_time", "2999/01/01"));
        lm.trackEvents("game_activity", map("activity_id", "a2", "valid_time", "2999/01/01"));
        // Already expired by valid_time, so it is pruned on restart and absent from the 2
        // activities below.
        lm.trackEvents("game_activity", map("activity_id", "old", "valid_time", "2000/01/01"));
        lm.trackCustomParameter("{\"k\":\"v\"}");

        // a restart: the process's statics are new, then the app's start
        for (String name : new String[]{"level_id", "token_coin", "token_diamond", "token_power", "activityArray", "activityFixed"}) {
            Field field = DNGameBusinessManager.class.getDeclaredField(name);
            field.setAccessible(true);
            // Resets each static to an empty value (false, null or ""), so the values asserted
            // below can only come from what init reloads.
            field.set(null, name.equals("activityFixed") ? false : name.equals("activityArray") ? null : "");
        }
        // The custom map is cleared as well, so "k" = "v" must also be reloaded.
        DNDataUtils.getInstance().gameCustomKVMap.clear();
        lm.init(RuntimeEnvironment.getApplication());
        waitFor(() -> DNTimeUtils.getInstance().isCalibrated);
        session(20);
        JSONObject stay = last("stay_time");
        assertEquals("L7", stay.getString("level_id"));
        assertEquals("8", stay.getString("token_diamond"));
        assertEquals("3", stay.getString("token_power"));
        assertEquals("v", stay.getString("k"));
        JSONArray activities = new JSONArray(stay.getString("activities"));
        assertEquals(2, activities.length());
        // Traced: a1 (progress 2) and a2 remain in insertion order, and "old" is gone.
        assertEquals("2", activities.getJSONObject(0).getString("activity_progress"));
        assertEquals("a2", activities.getJSONObject(1).getString("activity_id"));

        lm.trackEvents("game_activity", map("activity_id", "old2", "valid_time", "2000/01/01"));
        session(20);
        // 3 entries: a1, a2 and old2. An expired activity added after the restart's pruning is
        // kept.
        assertEquals(3, new JSONArray(last("stay_time").getString("activities")).length());
    }

    @Test
    public void userTypeLaunchTimeAccountAndLevelEvents() throws Exception {
        long launch = MMKVUtils.getLong("sdk_kafka_launch_time", 0);
        // The app's start already stored a launch time, and saveLaunchTimeKey leaves it unchanged.
        assertTrue(launch > 0);
        lm.saveLaunchTimeKey();
        assertEquals(launch, MMKVUtils.getLong("sdk_kafka_launch_time", 0));
        long now = DNTimeUtils.getInstance().getDate().getTime();
        MMKVUtils.putLong("sdk_kafka_launch_time", now - 23 * 3600_000L);
        // A launch 23 hours ago gives user type "1"; 25 hours ago gives "0".
        assertEquals("1", lm.getUserType());
        MMKVUtils.putLong("sdk_kafka_launch_time", now - 25 * 3600_000L);
        assertEquals("0", lm.getUserType());

        lm.setAccountId("acc9");
        lm.trackEvents("sdk_b_ch", null);
        lm.trackGameLevelDataEvents(2, "L3", "300");
        flush();
        // The 25-hour launch time is still stored, so events carry user_type "0".
        assertEquals("0", last("sdk_b_ch").getString("user_type"));
        JSONObject level = last("um_plus_game_level");
        assertEquals(2, level.getInt("game_status"));
        assertEquals("L3", level.getString("game_level"));
        assertEquals("300", level.getString("game_score"));
        List<JSONObject> uploads = server.uploads();
        // The account id travels in the upload's "common" block, not in each event.
        assertEquals("acc9", uploads.get(uploads.size() - 1).getJSONObject("common").getString("account_id"));
    }
}
