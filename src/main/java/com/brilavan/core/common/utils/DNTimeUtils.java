/*
 * Keeps an offset between the device clock and the statistics server's clock, and getDate adds
 * that offset to the current time. Until checkTime succeeds, the offset is 0 and dates are plain
 * device time. checkTime clears isCalibrated, then a background thread reads the server's Date
 * header and sets both the offset and the flag. If the header is missing or the call fails, the
 * flag stays false.
 */
package com.brilavan.core.common.utils;

import android.os.SystemClock;

import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

/**
 * Device time, corrected by the statistics server's clock once checkTime has read it.
 */
public class DNTimeUtils {
    private static DNTimeUtils instance;

    public volatile boolean isCalibrated;
    private volatile long offset;

    public static DNTimeUtils getInstance() {
        if (instance == null) {
            instance = new DNTimeUtils();
        }
        return instance;
    }

    public Date getDate() {
        return new Date(System.currentTimeMillis() + offset);
    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * Reads the Date header of the server off the main thread.
     */
    public void checkTime() {
        isCalibrated = false;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(DNDataUtils.serverUrl("/config")).openConnection();
                long serverTime = connection.getDate();
                connection.disconnect();
                if (serverTime > 0) {
                    // Example: a server clock 1000 ms ahead of the device gives an offset of 1000,
                    // which is added to every later getDate.
                    offset = serverTime - System.currentTimeMillis();
                    isCalibrated = true;
                }
            } catch (Exception e) {
                LogUtil.e("tj-dnstatistics", "checkTime failed", e);
            }
        }).start();
    }
}
