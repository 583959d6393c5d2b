/*
 * Collects fixed device and app facts once into a JSON object, then hands out a copy for each
 * upload with the current login id added. init reads DNLogicManager's context, so that context
 * must be set first. If init fails partway, the fields put before the failure are kept.
 */
package com.brilavan.tj.dnstatistics;

import android.content.Context;
import android.os.Build;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.common.utils.MMKVUtils;
import com.brilavan.tj.dnstatistics.business.DNLogicManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Device and app facts that go with an upload.
 */
public class SystemInformation {
    private static SystemInformation instance;

    private final JSONObject info = new JSONObject();

    public static SystemInformation getInstance() {
        if (instance == null) {
            instance = new SystemInformation();
        }
        return instance;
    }

    public void init() {
        Context context = DNLogicManager.getInstance().mContext;
        try {
            info.put("package_name", context.getPackageName());
            // getPackageInfo throws when the package is not found; the catch below then leaves the
            // later fields unset.
            info.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
            info.put("os_version", Build.VERSION.RELEASE);
            info.put("sdk_int", Build.VERSION.SDK_INT);
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("language", Locale.getDefault().getLanguage());
        } catch (Exception e) {
            LogUtil.e("tj-dnstatistics", "SystemInformation init failed", e);
        }
    }

    /**
     * The facts with the account id of the moment.
     */
    public JSONObject getUploadInfo() throws JSONException {
        // Copying through toString leaves the shared object unchanged, so one upload's account_id
        // never ends up in info.
        JSONObject common = new JSONObject(info.toString());
        // Stores an empty string when no login id has been saved.
        common.put("account_id", MMKVUtils.getString("mmkv_login_id", ""));
        return common;
    }
}
