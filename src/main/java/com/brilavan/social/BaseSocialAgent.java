/*
 * Abstract contract for one social platform's login, user info, sharing and requests sent to other
 * people. Results come back as SocialResult objects, either returned directly or passed to a
 * SocialResultCallback. init and setUserInfo do nothing by default; the default init never runs
 * its runnable.
 */
package com.brilavan.social;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * A social platform's login, user info and sharing, as a game calls them.
 */
public abstract class BaseSocialAgent {

    public void init(Context context, Runnable runnable) {
    }

    public void setUserInfo(HashMap<String, String> parameters) {
    }

    public abstract void askPeopleForSomething(int type, String[] people, String title, String message, SocialResultCallback callback);

    public abstract SocialResult getLoginResult();

    /**
     * Each subclass returns its own platform identifier.
     */
    public abstract int getType();

    public abstract SocialResult getUserInfo();

    public abstract boolean isInited();

    public abstract boolean isLogined();

    public abstract boolean isSupport();

    public abstract void login(SocialResultCallback callback);

    public abstract void logout();

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void share(HashMap<String, String> parameters, SocialResultCallback callback);

    public abstract void updateUserInfo(SocialResultCallback callback);

    /**
     * What flag means is left to each subclass.
     */
    public abstract void updateUserInfo(SocialResultCallback callback, int flag);
}
