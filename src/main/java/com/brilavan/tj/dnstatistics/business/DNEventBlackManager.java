/*
 * Holds the set of event names the server has black-listed, which is empty until a fetch succeeds.
 * requestServerBlackConfig fetches a JSON array of names on a new thread and swaps in a freshly
 * built set. Because the field is volatile, readers see either the old set or the complete new
 * one, never a half-filled one.
 */
package com.brilavan.tj.dnstatistics.business;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.tj.dnstatistics.utils.DNDataUtils;

import org.json.JSONArray;

import java.util.HashSet;
import java.util.Set;

/**
 * Event names the server does not want, from its black-list.
 */
public class DNEventBlackManager {
    private static DNEventBlackManager instance;

    private volatile Set<String> blackNames = new HashSet<>();

    public static DNEventBlackManager getInstance() {
        if (instance == null) {
            instance = new DNEventBlackManager();
        }
        return instance;
    }

    public boolean isBlack(String eventName) {
        return blackNames.contains(eventName);
    }

    public void requestServerBlackConfig() {
        new Thread(() -> {
            String answer = DNDataUtils.request("/black", null);
            // A failed request keeps the previous list unchanged.
            if (answer == null) {
                return;
            }
            try {
                JSONArray array = new JSONArray(answer);
                Set<String> names = new HashSet<>();
                for (int i = 0; i < array.length(); i++) {
                    names.add(array.getString(i));
                }
                // The set is replaced, not merged, so names dropped by the server stop being
                // black-listed.
                blackNames = names;
            } catch (Exception e) {
                LogUtil.e("tj-dnstatistics", "bad black-list", e);
            }
        }).start();
    }
}
