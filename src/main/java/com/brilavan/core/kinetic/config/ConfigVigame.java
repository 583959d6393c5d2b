/*
 * Loads the JSON ad configuration from a raw resource on the first getConfig call and caches it.
 * isBlackFirst reports false until getConfig has loaded the file.
 */
package com.brilavan.core.kinetic.config;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.ss.kxxfk.vivo.R;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The ad settings, read from res/raw/ad_config.json.
 */
public class ConfigVigame {
    private static ConfigVigame instance;
    private JSONObject config;

    public static ConfigVigame getInstance() {
        if (instance == null) {
            instance = new ConfigVigame();
        }
        return instance;
    }

    public JSONObject getConfig(Context context) {
        if (config == null) {
            try (InputStream in = context.getResources().openRawResource(R.raw.ad_config);
                 Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                config = new JSONObject(scanner.next());
            } catch (Exception e) {
                // A missing or malformed file becomes an unchecked exception. config stays null,
                // so the next call tries again.
                throw new IllegalStateException("ad_config unreadable", e);
            }
        }
        return config;
    }

    public boolean isBlackFirst() {
        return config != null && config.optBoolean("blackFirst");
    }

    /**
     * The view that covers the screen while the cold-start splash loads.
     */
    public View createSplashView(Context context, boolean blackFirst) {
        View view = new View(context);
        // blackFirst chooses black, otherwise white, as the placeholder's plain background.
        view.setBackgroundColor(blackFirst ? Color.BLACK : Color.WHITE);
        return view;
    }
}
