/*
 * Loads and shows vivo rewarded video ads, keeping one ad object per ADParam id. loadRewardAd
 * creates and stores the ad and sends load, show and click events to the ADParam. showRewardAd
 * fetches it, attaches a media listener and shows it on the container's activity. One
 * rewardVerified flag is reset at each show and set by the SDK's reward-verify callback. closeAd
 * reads that flag when the ad closes to report success or "-17". Because the flag is shared by all
 * ids, overlapping shows would share one reward result.
 */
package com.ad.vivo;

import android.util.SparseArray;

import com.brilavan.ad.agent.BaseRewardVideoAgent;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

public class VivoRewardVideoAgent extends BaseRewardVideoAgent {
    /**
     * True only between the SDK's reward-verify callback and the next show.
     */
    private boolean rewardVerified = false;
    private SparseArray<UnifiedVivoRewardVideoAd> adsById = new SparseArray<UnifiedVivoRewardVideoAd>();

    public VivoRewardVideoAgent() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Returns a constant false and does not read rewardVerified. The reward outcome is reported
     * through closeAd instead.
     */
    public boolean isRewarded() {
        return false;
    }

    /**
     * A verified reward gives openSuccess; otherwise the open fails with "-17". Either way the
     * status becomes closed and the entry is removed, so a reload is needed before the next show.
     * adParam must not be null.
     */
    public void closeAd(final ADParam adParam) {
        if (rewardVerified) {
            adParam.openSuccess();
        } else {
            adParam.openFail("-17", "The video didn't finish", "", "");
        }
        adParam.setStatusClosed();
        adsById.remove(adParam.getId());
    }

    public void loadRewardAd(final ADParam adParam){
        AdParams.Builder builder = new AdParams.Builder(adParam.getCode());
        // Built on the Application context; the activity is passed only when showAd is called.
        UnifiedVivoRewardVideoAd rewardVideoAd = new UnifiedVivoRewardVideoAd(SDKManager.getInstance().getApplication(), builder.build(), new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onAdShow");
                adParam.onADShow();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                LogUtil.i("ad-vv", "VivoVideoAgent NewVideo load fail:" + vivoAdError.getCode() + " " + vivoAdError.getMsg());
                // The stored object is not removed here. It goes on close, release or
                // removeAdObjectById.
                adParam.setStatusLoadFail("-20", "", vivoAdError.getCode() + "", vivoAdError.getMsg());
            }

            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onAdClick");
                adParam.onClicked();
            }

            @Override
            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoVideoAgent NewVideo load success.paramId=" + adParam.getId());
                adParam.onDataLoaded();
                adParam.setStatusLoadSuccess();
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onAdClose");
                closeAd(adParam);
            }

            @Override
            public void onRewardVerify() {
                // 记录奖励已校验，关闭时据此判断是否发放奖励
                rewardVerified = true;
            }

        });
        // The entry is stored before the request starts so that showRewardAd can find it by the
        // same id.
        adsById.put(adParam.getId(), rewardVideoAd);
        // 拉取广告
        rewardVideoAd.loadAd();
    }

    // 播放广告
    public void showRewardAd(final ADParam adParam, ADContainer container) {
        // Reset before each show so a reward verified during an earlier show cannot make this one
        // succeed.
        rewardVerified = false;
        LogUtil.d("ad-vv", "VivoVideoAgent Open newVideo .paramId=" + adParam.getId());
        UnifiedVivoRewardVideoAd rewardVideoAd = adsById.get(adParam.getId());
        if (rewardVideoAd != null) {
            // A fresh listener is attached on every show so that errors are reported against this
            // param.
            rewardVideoAd.setMediaListener(new MediaListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onVideoStart");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onVideoPlay....");
                }

                @Override
                public void onVideoPause() {
                    LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onVideoPause....");
                }

                @Override
                public void onVideoCompletion() {
                    LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onVideoCompletion");
                    LogUtil.i("ad-vv", "VivoVideoAgent Video completed.paramId=" + adParam.getId());
                }

                @Override
                public void onVideoError(VivoAdError vivoAdError) {
                    LogUtil.i("ad-vv", "VivoVideoAgent NewVideo onVideoError:" + vivoAdError.toString());
                    // Reports "-20" with the SDK code and message and closes the status, but
                    // leaves the stored entry in place.
                    adParam.openFail("-20", "",vivoAdError.getCode()+" ", vivoAdError.getMsg());
                    adParam.setStatusClosed();
                }

                @Override
                public void onVideoCached() {


                }
            });
            rewardVideoAd.showAd(container.getActivity());

        } else {
            // No loaded object exists for this id, so the open fails with "-18" and the status is
            // closed at once.
            adParam.openFail("-18", "UnifiedVivoRewardVideoAd is null", "", "");
            adParam.setStatusClosed();
        }
    }

    /**
     * Drops only the stored reference; the ADParam status is left as it is.
     */
    public void releaseAd(final ADParam adParam) {
        adsById.remove(adParam.getId());
    }

    @Override
    public void removeAdObjectById(int id) {
        adsById.remove(id);
    }

    @Override
    public void loadRewardVideo(ADParam adParam) {
        loadRewardAd(adParam);
    }

    @Override
    public void openRewardVideo(ADParam adParam) {
        showRewardAd(adParam, SDKManager.getInstance().getADContainer(adParam));
    }

    @Override
    public void closeRewardVideo(ADParam adParam) {
        releaseAd(adParam);
    }
}
