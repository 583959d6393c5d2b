/*
 * Runs DNSQLManager.queryAndSend on the main looper every 60 seconds, the first time one period
 * after startTimer. The runnable schedules itself again after each run. stopTimer removes the
 * pending run, and startTimer calls stopTimer first, so a second start replaces the earlier chain
 * instead of adding to it.
 */
package com.brilavan.tj.dnstatistics.business;

import android.os.Handler;
import android.os.Looper;

import com.brilavan.tj.dnstatistics.db.DNSQLManager;

/**
 * Sends the stored events every minute until stopped.
 */
public class DNDataReprotManager {
    private static final long PERIOD = 60 * 1000;
    private static DNDataReprotManager instance;

    private Handler handler;
    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            DNSQLManager.getInstance().queryAndSend();
            // queryAndSend only queues work on its own executor, so this main-thread tick stays
            // short.
            handler.postDelayed(this, PERIOD);
        }
    };

    public static DNDataReprotManager getInstance() {
        if (instance == null) {
            instance = new DNDataReprotManager();
        }
        return instance;
    }

    public void startTimer() {
        stopTimer();
        handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(report, PERIOD);
    }

    public void stopTimer() {
        if (handler != null) {
            handler.removeCallbacks(report);
        }
    }
}
