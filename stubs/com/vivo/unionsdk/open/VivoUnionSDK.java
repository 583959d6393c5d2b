// Stand-in for the vivo union (account) SDK (cannot be had): a plain sign-in service. Login answers with
// the account signed in on the device stand-in, else cancels; role reports are kept.
package com.vivo.unionsdk.open;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class VivoUnionSDK {
    public static final List<VivoRoleInfo> roleReports = new ArrayList<>();
    private static String[] account;
    private static VivoAccountCallback callback;

    /** Signs an account in on the device stand-in. */
    public static void signIn(String nickName, String openId, String authToken) {
        account = new String[]{nickName, openId, authToken};
    }

    /** Signs the account out of the device stand-in and sends the logout code to the registered callback. */
    public static void signOut(int logoutCode) {
        account = null;
        if (callback != null) {
            callback.onVivoAccountLogout(logoutCode);
        }
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback accountCallback) {
        callback = accountCallback;
    }

    public static void login(Activity activity) {
        if (account != null) {
            callback.onVivoAccountLogin(account[0], account[1], account[2]);
        } else {
            callback.onVivoAccountLoginCancel();
        }
    }

    public static void reportRoleInfo(VivoRoleInfo roleInfo) {
        roleReports.add(roleInfo);
    }
}
