/*
 * Base for one ad network's adapter: each ad format is served by an agent field, and the subclass
 * sets whichever agents it supports. clearTimeOutAd, loadAD, openAD and closeAD read the type
 * string from the ADParam and forward the call to the matching agent. If that agent is null, the
 * call quietly does nothing. If the type is not recognised, the param is marked as a load failure
 * instead. loadAD holds back requests until baseInitAgent reports a successful init, and also
 * while a one-time delay is pending.
 */
package com.brilavan.ad.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.brilavan.ad.agent.BaseBannerAgent;
import com.brilavan.ad.agent.BaseInitAgent;
import com.brilavan.ad.agent.BaseIntersitialAgent;
import com.brilavan.ad.agent.BaseMsgAgent;
import com.brilavan.ad.agent.BaseRewardVideoAgent;
import com.brilavan.ad.agent.BaseSplashAgent;
import com.brilavan.ad.nat.NativeAdData;
import com.brilavan.core.common.utils.HandlerUtil;
import com.brilavan.core.common.utils.LogUtil;

public abstract class BaseAdapter {

    /**
     * Set by calling getLogTag while the object is being built. A subclass override therefore runs
     * before that subclass's own fields are initialised and would see their defaults.
     */
    public String TAG = getLogTag();
    public BaseInitAgent baseInitAgent=null;
    public BaseBannerAgent baseBannerAgent=null;
    public BaseMsgAgent baseMsgAgent=null;//大客户开屏、信息流
    public BaseRewardVideoAgent baseRewardVideoAgent=null;
    public BaseSplashAgent baseSplashAgent=null;
    public BaseIntersitialAgent baseIntersitialAgent=null;


    /**
     * 获取LOG
     */
    public String getLogTag() {
        return BaseAdapter.class.getSimpleName();
    }

    /**
     * 获取平台名字
     */
    public abstract String getName();


    public void onPause() {

    }

    public void onResume() {

    }

    public void onDestroy() {

    }

    /**
     * The default returns false; subclasses can override it.
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 初始化
     */
    public boolean init(Activity activity) {
        return true;
    }

    /**
     * 请求所有工厂数据
     */
    public abstract void checkAD(ADParam adParam);

    /**
     * Picks the agent that owns the given format and removes the stored ad object matching
     * adParam's id. All native-style formats (natPlaque, natBanner, natSplash, msg, yuans, icon,
     * draw, natVideo, miniVideo) are held by baseMsgAgent. plaque and plaqueVideo share
     * baseIntersitialAgent.
     */
    public void clearTimeOutAd(ADParam adParam){
        LogUtil.i(TAG, "clear type " + adParam.getType());
        switch (adParam.getType()) {
            case "natPlaque":
            case "natBanner":
            case "natSplash":
            case "msg":
            case "yuans":
            case "icon":
            case "draw":
            case "natVideo":
            case "miniVideo":
                if(baseMsgAgent!=null){
                    baseMsgAgent.removeAdObjectById(adParam.getId());
                }
                break;
            case "banner":
                if(baseBannerAgent!=null){
                    baseBannerAgent.removeAdObjectById(adParam.getId());
                }
                break;
            case "splash":
                if(baseSplashAgent!=null){
                    baseSplashAgent.removeAdObjectById(adParam.getId());
                }
                break;
            case "video":
                if(baseRewardVideoAgent!=null){
                    baseRewardVideoAgent.removeAdObjectById(adParam.getId());
                }
                break;
            case "plaque":
            case "plaqueVideo":
                if(baseIntersitialAgent!=null){
                    baseIntersitialAgent.removeAdObjectById(adParam.getId());
                }
                break;
            default:
                adParam.setStatusLoadFail("", "Didn't find this type");
                break;
        }
    }

    /**
     * 按类型加载广告
     *
     * @param adParam
     */
    private void loadAdByType(String type, ADParam adParam) {
        // Only reached from loadAD, after the init and delay checks pass. icon and miniVideo both
        // go to loadIcon. Any type without a case here is reported through setStatusLoadFail.
        switch (type) {
            case "banner":
                if (baseBannerAgent != null) {
                    baseBannerAgent.loadBanner(adParam);
                }
                break;
            case "natSplash":
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadNatSplash(adParam);
                }
                break;
            case "video":
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.loadRewardVideo(adParam);
                }
                break;
            case "yuans":
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadYuansMsg(adParam);
                }
                break;
            case "plaque":
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadInterstitial(adParam);
                }
                break;
            case "plaqueVideo":
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.loadInterstitialVideo(adParam);
                }
                break;
            case "splash":
                if(baseSplashAgent!=null) {
                    baseSplashAgent.loadSplash(adParam);
                }
                break;
            case "msg":
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadMsg(adParam);
                }
                break;
            case "icon":
            case "miniVideo":
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadIcon(adParam);
                }
                break;
            case "draw":
                if (baseMsgAgent != null) {
                    baseMsgAgent.loadDraw(adParam);
                }
                break;
            default:
                adParam.setStatusLoadFail("", "Didn't find this type");
                break;
        }
    }

    /**
     * Starts SDK init only when an init agent exists and has not yet succeeded. Both listener
     * callbacks are empty, so the result is seen only through isInitSuccess, which loadAD keeps
     * polling.
     */
    public void loadAdSource(ADSourceParam adParam){
        if(baseInitAgent!=null){
            if(!baseInitAgent.isInitSuccess){
                baseInitAgent.initSdk(adParam, new BaseInitAgent.InitListener() {
                    @Override
                    public void onInitSuccess() {
                    }

                    @Override
                    public void onInitFail() {
                    }
                });
            }
        }
    }
    /*********************** 核心 ***********************/
    // 请求单类型广告
    public void loadAD(final ADParam adParam) {
        LogUtil.i(TAG, "loadAD type " + adParam.getType());
        final String type = adParam.getType();
        // A missing init agent counts as ready. So an adapter with baseInitAgent null is held back
        // only by delayLoadAdTime.
        if ((baseInitAgent!=null&&!baseInitAgent.isInitSuccess)||delayLoadAdTime!=0) {
            LogUtil.i(TAG, adParam.getPlatformName() + " sdk init not finish or init fail " + adParam.getType());
            Runnable runnable;
            long delayMillis=2000;
            // The init check comes first. When init is unfinished, the request is re-posted every
            // 2000 ms with no retry limit, whatever delayLoadAdTime is. Any pending delay is
            // handled only once init has succeeded.
            if (baseInitAgent!=null&&!baseInitAgent.isInitSuccess){
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        loadAD(adParam);
                    }
                };
            }else {
                // The value is in seconds. For example, delayLoadAdTime 3 posts the retry after
                // 3000 ms. Because the field is shared, other loadAD calls made during the wait
                // are also deferred, and each of their runnables resets it to 0.
                delayMillis= delayLoadAdTime *1000;
                runnable=new Runnable() {
                    @Override
                    public void run() {
                        // The delay is spent, so it is reset to 0 before the retry rechecks it.
                        delayLoadAdTime = 0;
                        loadAD(adParam);
                    }
                };
            }
            HandlerUtil.postDelayed(runnable, delayMillis);
            return;
        }

        loadAdByType( type, adParam);
    }

    // 自加载并显示单类型广告
    public void loadAndShowAD(final ADParam adParam) {
    }

    // 显示单类型广告
    public void openAD(ADParam adParam, ADContainer container) {
        LogUtil.i(TAG, "loadAD type " + adParam.getType());
        switch (adParam.getType()) {
            case "splash":
                if(baseSplashAgent!=null) {
                    baseSplashAgent.openSplash(adParam, container);
                }
                break;
            case "banner":
                if (baseBannerAgent != null) {
                    baseBannerAgent.openBanner(adParam, container);
                }
                break;
            case "video":
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.openRewardVideo(adParam);
                }
                break;
            case "plaque"://插屏
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openInterstitial(adParam);
                }
                break;
            case "plaqueVideo"://插屏视频
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.openInterstitialVideo(adParam);
                }
                break;
            case "natSplash":
                break;
            default:
                adParam.setStatusLoadFail("", "Didn't find this type");
                break;
        }
    }


    // 关闭单类型广告
    public void closeAD(ADParam adParam) {
        LogUtil.i(TAG, "loadAD type " + adParam.getType());
        switch (adParam.getType()) {
            case "banner":
                if (baseBannerAgent != null) {
                    baseBannerAgent.closeBanner(adParam);
                }
                break;
            case "plaque":
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeInterstitial(adParam);
                }
                break;
            case "plaqueVideo":
                if (baseIntersitialAgent != null) {
                    baseIntersitialAgent.closeInterstitialVideo(adParam);
                }
                break;
            case "splash":
                if(baseSplashAgent!=null) {
                    baseSplashAgent.closeSplash();
                }
                break;
            case "video":
                if (baseRewardVideoAgent != null) {
                    baseRewardVideoAgent.closeRewardVideo(adParam);
                }
                break;
            default:
                adParam.setStatusLoadFail("", "Didn't find this type");
                break;
        }
    }

    // 获取单个自渲染
    public NativeAdData getNativeAd(final ADParam adParam) {
        return null;
    }

    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    /**
     * Takes seconds, and 0 means no delay. It is cleared again by the runnable that loadAD posts.
     */
    public void setDelayLoadAdTime(int delayLoadAdTime) {
        this.delayLoadAdTime = delayLoadAdTime;
    }

    /**
     * 0 means load immediately. A non-zero value defers loadAD calls until it has passed once.
     */
    private int delayLoadAdTime=0;//延迟加载时间（秒）

    /**
     * Gives the splash agent the init agent before the cold-start load, so the splash code can use
     * the same init state. If there is no splash agent, it only logs.
     */
    public void openSplash(String id,String name,String appId,String resumeUI){
        if(baseSplashAgent!=null){
            baseSplashAgent.mBaseInitAgent=baseInitAgent;
            baseSplashAgent.coolLoadSplash(id,name,appId,resumeUI);
        }else{
            LogUtil.d(TAG,"冷启动开屏打开失败，baseSplash is null");
        }
    }

    /**
     * Application-level hooks that do nothing here; adapters override them for early SDK setup.
     */
    public void applicationAttachBaseContext(Application application, Context context) {
    }

    public void applicationOnCreate(Application application) {
    }
}
