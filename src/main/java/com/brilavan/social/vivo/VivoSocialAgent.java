/*
 * Connects the shared social-login interface to the Vivo union SDK. init creates the two result
 * holders. login registers an account callback and then starts the SDK login on the activity that
 * CoreManager holds, and that callback fills the holders and answers the caller. getLoginResult,
 * getUserInfo and updateUserInfo hand back the same cached objects, and setUserInfo reports role
 * details to the SDK; share, logout, onActivityResult and askPeopleForSomething do nothing.
 */
package com.brilavan.social.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.brilavan.social.BaseSocialAgent;
import com.brilavan.social.SocialResult;
import com.brilavan.social.SocialResultCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoRoleInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.HashMap;

public class VivoSocialAgent extends BaseSocialAgent {
    private String logTag = "pay-vv";
    private VivoLoginResult loginResult;
    private VivoUserInfo userInfo;
    /**
     * Set to true by a successful SDK login and not reset anywhere in this class; both isLogined
     * and isInited return it.
     */
    private boolean logined = false;

    @Override
    public void askPeopleForSomething(int i, String[] strings, String s, String s1, SocialResultCallback socialResultCallback) {
    }

    @Override
    public SocialResult getLoginResult() {
        return loginResult;
    }

    @Override
    public int getType() {
        return 7;
    }

    @Override
    public SocialResult getUserInfo() {
        return userInfo;
    }

    /**
     * Must run before login, because the login callback writes into the loginResult and userInfo
     * objects created here; runnable is invoked synchronously before this method returns.
     */
    @Override
    public void init(Context context, Runnable runnable) {
        super.init(context, runnable);
        loginResult = new VivoLoginResult();
        userInfo = new VivoUserInfo();
        runnable.run();
    }

    @Override
    public boolean isInited() {
        return logined;
    }

    @Override
    public boolean isLogined() {
        return logined;
    }

    @Override
    public boolean isSupport() {
        return true;
    }

    @Override
    public void login(final SocialResultCallback socialResultCallback) {
        // The callback is registered before VivoUnionSDK.login is called so that the login outcome
        // reaches it; both calls use the activity CoreManager currently holds.
        VivoUnionSDK.registerAccountCallback(CoreManager.getInstance().getActivity(), new VivoAccountCallback(){
            @Override
            public void onVivoAccountLogin(String nickName, String openId, String authToken) {
                // On success both holders get retCode 1 and the same openId and nickname, while
                // authToken is kept only on loginResult.
                logined = true;
                //成功
                loginResult.setRetCode(1);
                loginResult.setReason("授权登录成功");
                loginResult.authToken = authToken;
                loginResult.nickname = nickName;
                loginResult.openid = openId;
                userInfo.openid =openId;
                userInfo.nickname = nickName;
                userInfo.setReason("登录成功");
                userInfo.setRetCode(1);
                // The caller is notified after userInfo is filled in, so it can read it there.
                socialResultCallback.onResult(loginResult);
            }

            @Override
            public void onVivoAccountLoginCancel() {
                LogUtil.i(logTag, "登录取消回调->");
                // A cancel answers the caller with a failed result.
                loginResult.setRetCode(0);
                loginResult.setReason("登录取消");
                socialResultCallback.onResult(loginResult);
            }

            // A logout is only logged: logined and the cached results keep their values.
            @Override
            public void onVivoAccountLogout(int logoutCode) {
                //logoutCode 退出的状态码回调
                LogUtil.i(logTag, "登录退出回调->logoutCode= " +logoutCode);
            }
        });
        LogUtil.i(logTag, "VivoSocialAgent -- VivoUnionSDK.login");
        VivoUnionSDK.login(CoreManager.getInstance().getActivity());
    }

    @Override
    public void logout() {

    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {

    }

    @Override
    public void setUserInfo(HashMap<String, String> parameters) {
        super.setUserInfo(parameters);
        // Each value is read by key from parameters; a missing key yields null, which goes into
        // VivoRoleInfo unchanged.
        String roleId = parameters.get("roleId");
        String roleLevel = parameters.get("roleLevel");
        String roleName = parameters.get("roleName");
        String serviceAreaID = parameters.get("serviceAreaID");
        String serviceAreaName = parameters.get("serviceAreaName");

        VivoRoleInfo roleInfo = new VivoRoleInfo(roleId, roleLevel, roleName,serviceAreaID,serviceAreaName);
        VivoUnionSDK.reportRoleInfo(roleInfo);
    }

    @Override
    public void share(HashMap<String, String> hashMap, SocialResultCallback socialResultCallback) {

    }

    /**
     * Both updateUserInfo overloads answer at once with the cached userInfo without asking the
     * SDK, so before a successful login it holds nothing from the login callback.
     */
    @Override
    public void updateUserInfo(SocialResultCallback socialResultCallback) {
        socialResultCallback.onResult(userInfo);
    }

    @Override
    public void updateUserInfo(SocialResultCallback socialResultCallback, int i) {
        socialResultCallback.onResult(userInfo);
    }
}
