// Stand-in for the vivo union (account) SDK (cannot be had): the account events a game hears.
package com.vivo.unionsdk.open;

public interface VivoAccountCallback {
    void onVivoAccountLogin(String nickName, String openId, String authToken);

    void onVivoAccountLoginCancel();

    void onVivoAccountLogout(int logoutCode);
}
