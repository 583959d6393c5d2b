/*
 * Connects the vivo interstitial SDK to the framework's interstitial agent, keeping one ad object
 * per ADParam id. loadInterstitial builds the ad, passes its SDK callbacks on to the ADParam
 * status methods and starts the request; showInterstitial later looks up the same id. A load must
 * therefore come before an open for the same id, or the open fails with "-18". The param type
 * "plaque" selects the loadAd/showAd pair, and any other type selects the video pair. Entries are
 * removed on close, load failure, video error, release and removeAdObjectById.
 */
package com.ad.vivo;

import android.text.TextUtils;
import android.util.SparseArray;

import com.brilavan.ad.agent.BaseIntersitialAgent;
import com.brilavan.ad.common.ADContainer;
import com.brilavan.ad.common.ADParam;
import com.brilavan.ad.common.SDKManager;
import com.brilavan.core.common.utils.LogUtil;
import com.brilavan.core.kinetic.api.CoreManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

public class VivoInterstitialAgent extends BaseIntersitialAgent {

    /**
     * Ad objects keyed by ADParam id. A second load for the same id replaces the earlier object.
     */
    private SparseArray<UnifiedVivoInterstitialAd> ads = new SparseArray<UnifiedVivoInterstitialAd>();

    public VivoInterstitialAgent() {
    }

    /**
     * Called from the SDK close callback. A closed interstitial counts as a successful open, so
     * openSuccess comes before the closed status. Removing the entry makes a later show for this
     * id fail until it is loaded again.
     */
    public void closeAd(final ADParam adParam) {
        if (adParam != null) {
            adParam.openSuccess();
            adParam.setStatusClosed();
            ads.remove(adParam.getId());
        }
    }

    @Override
    public void loadInterstitial(final ADParam adParam) {
        // The param's code is used as the SDK placement id.
        AdParams.Builder builder = new AdParams.Builder(adParam.getCode());
        UnifiedVivoInterstitialAd interstitialAd = new UnifiedVivoInterstitialAd(CoreManager.getInstance().getActivity(), builder.build(), new UnifiedVivoInterstitialAdListener() { 
            @Override
            public void onAdClick() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent loadIntersitial onAdClick");
                if (adParam != null) {
                    adParam.onClicked();
                }
            }

            @Override
            public void onAdShow() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent loadIntersitial onAdReady");
                if (adParam != null) {
                    adParam.onADShow();
                }
            }

            @Override
            public void onAdReady() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent loadIntersitial onAdReady");
                if (adParam != null) {
                    // Marks data loaded and then load success, in that order.
                    adParam.onDataLoaded();
                    adParam.setStatusLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                LogUtil.i("ad-vv", "VivoPlaqueAgent loadIntersitial onAdFailed:" + adError.toString());
                if (adParam != null) {
                    // Reports framework code "-20" with the SDK's numeric code and message as
                    // strings. The entry is dropped so a later show for this id fails fast.
                    adParam.setStatusLoadFail("-20", "", adError.getCode() + "", adError.getMsg());
                    ads.remove(adParam.getId());
                }
            }

            @Override
            public void onAdClose() {
                LogUtil.i("ad-vv", "VivoPlaqueAgent loadIntersitial onAdClose");
                if (adParam != null) {
                    closeAd(adParam);
                }
            }

        });
        // Playback events are only logged, except for onVideoError, which ends the open as failed.
        interstitialAd.setMediaListener(new MediaListener() {
            @Override
            public void onVideoStart() {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoStart");
            }

            @Override
            public void onVideoPlay() {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoPlay");
            }

            @Override
            public void onVideoPause() {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoPause");
            }

            @Override
            public void onVideoCompletion() {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoCompletion");
            }

            @Override
            public void onVideoCached() {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoCached");
            }

            @Override
            public void onVideoError(VivoAdError vivoAdError) {
                LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial onVideoError code:" + vivoAdError.getCode() + " msg:" + vivoAdError.getMsg());
                if (adParam != null) {
                    adParam.openFail("", vivoAdError.getMsg());
                    adParam.setStatusClosed();
                    ads.remove(adParam.getId());
                }
            }
        });
        // The entry is stored under the param id before the request starts. The same type test
        // picks the load call here and the show call in showInterstitial, so the type must match
        // between load and open.
        ads.put(adParam.getId(), interstitialAd);
        if (TextUtils.equals(adParam.getType(), "plaque")) {
            //插屏
            interstitialAd.loadAd();
        } else {
            //新的插屏
            interstitialAd.loadVideoAd();
        }
    }

    /**
     * 显示插屏广告
     *
     * @param adParam
     */
    public void showInterstitial(ADParam adParam, ADContainer container) {
        LogUtil.d("ad-vv", "VivoPlaqueAgentopenIntersitial .paramId=" + adParam.getId());
        // Null here means the id was never loaded, or was already closed, failed or released.
        UnifiedVivoInterstitialAd interstitialAd = ads.get(adParam.getId());
        if (interstitialAd != null) {
            if (TextUtils.equals(adParam.getType(), "plaque")) {
                //插屏
                interstitialAd.showAd();
            } else {
                //新的插屏
                interstitialAd.showVideoAd(container.getActivity());
            }
        } else {
            if (adParam != null) {
                adParam.openFail("-18", "UnifiedVivoInterstitialAd is null", "", "");
            }
        }
    }

    /**
     * Drops only the stored reference and leaves the ADParam status unchanged. Both close entry
     * points use it.
     */
    public void releaseAd(final ADParam adParam) {
        if (adParam != null) {
            ads.remove(adParam.getId());
        }
    }

    @Override
    public void removeAdObjectById(int id) {
        ads.remove(id);
    }

    /**
     * Shares the plain load path, since the param type alone picks the video variant.
     */
    @Override
    public void loadInterstitialVideo(ADParam adParam) {
        loadInterstitial(adParam);
    }

    @Override
    public void openInterstitial(ADParam adParam) {
        // The container is used only to supply the activity in the video show path.
        showInterstitial(adParam, SDKManager.getInstance().getADContainer(adParam));
    }

    @Override
    public void openInterstitialVideo(ADParam adParam) {
        showInterstitial(adParam, SDKManager.getInstance().getADContainer(adParam));
    }

    @Override
    public void closeInterstitial(ADParam adParam) {
        releaseAd(adParam);
    }

    @Override
    public void closeInterstitialVideo(ADParam adParam) {
        releaseAd(adParam);
    }
}
