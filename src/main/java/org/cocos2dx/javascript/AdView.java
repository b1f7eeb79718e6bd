/*
 * Loads and shows rewarded-video and full-screen interstitial ads through a mediation SDK, keeping
 * one loaded ad of each kind in static fields. Callers pass one of the two public id constants,
 * which both select the ad kind and serve as the SDK placement id. init must run first to store
 * the activity; loadAd then creates the SDK loader and requests an ad, and the load listener
 * stores the result. showAd plays the stored ad, or reports to the activity and reloads when none
 * is stored. Closing an ad clears the stored one and requests the next, so the cycle continues
 * without further calls.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.util.Log;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMAdFullScreenInterstitial;
import com.xiaomi.ad.mediation.fullscreeninterstitial.MMFullScreenInterstitialAd;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

/**
 * All state is static, so every instance shares the same activity, loaders and loaded ads.
 */
public class AdView {
    private static MMFullScreenInterstitialAd interstitialAd;
    /**
     * Set when a rewarded-video load succeeds and set to null on render error, close or onDestroy;
     * showAd checks it for null.
     */
    private static MMRewardVideoAd videoAD;
    private static MMAdRewardVideo mAdRewardVideo;
    private static AppActivity _activity;
    /**
     * Loader reused by loadInterstitial and by the reload after close; it is only created in
     * loadAd.
     */
    private static MMAdFullScreenInterstitial mVerFullScreenInterstitialAd;
    private static final String TAG = "AdView";

    /**
     * Compared with equals in loadAd, showAd and onDestroy; any other key is ignored by all three.
     */
    public static final String m_VideoAdId = "YOUR_REWARD_VIDEO_AD_ID";
    public static final String m_interstitial_ID = "YOUR_INTERSTITIAL_AD_ID";

    private static Activity m_activity = null;

    /**
     * Only writes to the debug log under TAG; nothing is shown on screen.
     */
    static public void makeText(final String text)
    {
        Log.d(TAG, text);
    }

    /**
     * The cast throws ClassCastException unless the activity is an AppActivity, which adCallBack
     * needs.
     */
    public void init(Activity activity) {
        m_activity = activity;
        _activity = (AppActivity) activity;
    }

    /**
     * A null or unknown placeId matches neither branch, so nothing is created or loaded.
     */
    public void loadAd(final String  placeId) {

        if (m_VideoAdId.equals(placeId)) {
            // Each call builds a new loader and replaces the previous one, which later loadVideo
            // calls use.
            mAdRewardVideo = new MMAdRewardVideo(m_activity, m_VideoAdId);
            mAdRewardVideo.onCreate();

            MMAdConfig mAdConfig = new MMAdConfig();

            // The same config values are rebuilt in onAdClosed and showAd, so a change must be
            // made in all three places.
            mAdConfig.imageWidth = 1080;
            mAdConfig.imageHeight = 1920;
            mAdConfig.rewardCount = 5;
            mAdConfig.rewardName = "";
            mAdConfig.userId = "test1234";
            mAdConfig.setRewardVideoActivity(m_activity);
            loadVideo(mAdConfig);
        }else if (m_interstitial_ID.equals(placeId)) {
            mVerFullScreenInterstitialAd = new MMAdFullScreenInterstitial(m_activity, m_interstitial_ID);
            mVerFullScreenInterstitialAd.onCreate();

            MMAdConfig mAdConfig = new MMAdConfig();

            mAdConfig.supportDeeplink = true;
            mAdConfig.imageHeight = 1920;
            mAdConfig.imageWidth = 1080;
            mAdConfig.setInsertActivity(m_activity);

            loadInterstitial(mAdConfig);
        }
    }


    /**
     * Needs mAdRewardVideo, which only loadAd sets; the load is asynchronous and its result
     * arrives through the listener.
     */
    public static void loadVideo(MMAdConfig mAdConfig) {
        mAdRewardVideo.load(mAdConfig, new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
                makeText("视频onRewardVideoAdLoaded" + rewardVideoAd);

                // Stored so that a later showAd call can play it.
                videoAD = rewardVideoAd;

                videoAD.setInteractionListener(new MMRewardVideoAd.RewardVideoAdInteractionListener() {
                    // 广告曝光回调
                    @Override
                    public void onAdShown(MMRewardVideoAd ad) {
                        makeText("视频onAdShown");
                    }

                    // 广告点击回调
                    @Override
                    public void onAdClicked(MMRewardVideoAd ad) {
                        makeText("视频onAdClicked");
                    }

                    // 广告渲染失败回调
                    @Override
                    public void onAdError(MMRewardVideoAd ad, MMAdError error) {
                        makeText("视频onAdRenderFail");
                        // Passes true to the activity and drops the ad; no new load starts here,
                        // so videoAD stays null until showAd or loadAd runs.
                        _activity.adCallBack(true);
                        videoAD = null;
                    }

                    // 广告播放完成回调
                    @Override
                    public void onAdVideoComplete(MMRewardVideoAd ad) {
                        makeText("视频onAdVideoComplete");
                    }

                    // 广告关闭回调
                    @Override
                    public void onAdClosed(MMRewardVideoAd ad) {
                        makeText("视频onAdClosed");
                        // Passes false on a normal close, then clears the ad and preloads the next
                        // one with the same settings.
                        _activity.adCallBack(false);
                        videoAD = null;

                        MMAdConfig mAdConfig = new MMAdConfig();

                        mAdConfig.imageWidth = 1080;
                        mAdConfig.imageHeight = 1920;
                        mAdConfig.rewardCount = 5;
                        mAdConfig.rewardName = "";
                        mAdConfig.userId = "test1234";
                        mAdConfig.setRewardVideoActivity(m_activity);
                        loadVideo(mAdConfig);
                    }

                    // 广告跳过回调
                    @Override
                    public void onAdVideoSkipped(MMRewardVideoAd ad) {
                        makeText("视频onAdVideoSkipped");
                    }

                    // 广告获得奖励回调
                    @Override
                    public void onAdReward(MMRewardVideoAd ad, MMAdReward reward) {
                        makeText("视频onAdReward");
                    }
                });
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                // Only logged; videoAD keeps whatever value it had, which is null after a close.
                makeText("视频onRewardVideoAdLoadError" + mmAdError);
                // 广告加载失败回调
            }
        });
    }

    /**
     * Needs mVerFullScreenInterstitialAd from loadAd; like loadVideo, the outcome comes back
     * asynchronously.
     */
    public static void loadInterstitial(MMAdConfig mAdConfig)
    {
        mVerFullScreenInterstitialAd.load(mAdConfig, new MMAdFullScreenInterstitial.FullScreenInterstitialAdListener() {
            @Override
            public void onFullScreenInterstitialAdLoadError(MMAdError mmAdError) {
                // Only logged, with no retry; a later showAd call starts a new load.
                makeText("插屏onFullScreenInterstitialAdLoadError" + mmAdError);
            }

            @Override
            public void onFullScreenInterstitialAdLoaded(MMFullScreenInterstitialAd fullScreenInterstitialAd) {
                makeText("插屏onFullScreenInterstitialAdLoaded" + fullScreenInterstitialAd);
                // This callback sets interstitialAd; onAdClosed below clears it and loads the next.
                interstitialAd = fullScreenInterstitialAd;
                interstitialAd.setInteractionListener(new MMFullScreenInterstitialAd.FullScreenInterstitialAdInteractionListener() {

                    @Override
                    public void onAdShown(MMFullScreenInterstitialAd ad) {
                        makeText("插屏onAdShown");
                    }

                    @Override
                    public void onAdClicked(MMFullScreenInterstitialAd ad) {
                        makeText("插屏onAdClicked");
                    }

                    @Override
                    public void onAdVideoComplete(MMFullScreenInterstitialAd ad) {
                        makeText("插屏onAdVideoComplete");
                    }

                    @Override
                    public void onAdClosed(MMFullScreenInterstitialAd ad) {
                        // The activity is not notified here, unlike the video close path.
                        makeText("插屏onAdClosed");
                        interstitialAd = null;

                        MMAdConfig mAdConfig = new MMAdConfig();

                        mAdConfig.supportDeeplink = true;
                        mAdConfig.imageHeight = 1920;
                        mAdConfig.imageWidth = 1080;
                        mAdConfig.setInsertActivity(m_activity);
                        loadInterstitial(mAdConfig);
                    }

                    @Override
                    public void onAdVideoSkipped(MMFullScreenInterstitialAd ad) {
                        makeText("插屏onAdVideoSkipped");
                    }

                    @Override
                    public void onAdRenderFail(MMFullScreenInterstitialAd ad, int errorCode, String errorMessage) {
                        // Only logged; interstitialAd keeps the ad.
                        makeText("插屏onAdRenderFail");
                    }

                });

            }
        });
    }

    /**
     * Plays the stored ad if one is loaded; otherwise it notifies the activity at once and starts
     * a load so a later call can succeed.
     */
    public void showAd(String adKey) {
        if (m_VideoAdId.equals(adKey)) {
            if (videoAD != null) {
                videoAD.showAd(m_activity);
            }
            else {
                makeText("播放视频失败，没有加载到视频");
                // Passes true before the reload begins, so the caller learns about the missing ad
                // immediately.
                _activity.adCallBack(true);
                MMAdConfig mAdConfig = new MMAdConfig();

                mAdConfig.imageWidth = 1080;
                mAdConfig.imageHeight = 1920;
                mAdConfig.rewardCount = 5;
                mAdConfig.rewardName = "";
                mAdConfig.userId = "test1234";
                mAdConfig.setRewardVideoActivity(m_activity);
                loadVideo(mAdConfig);
            }
        }else if(m_interstitial_ID.equals(adKey))
        {
            if (interstitialAd != null) {
                interstitialAd.showAd(m_activity);

            }else {
                makeText("插屏显示失败，没有加载到视频");
                // Same handling as the video branch: report true, then request a new interstitial.
                _activity.adCallBack(true);

                MMAdConfig mAdConfig = new MMAdConfig();

                mAdConfig.supportDeeplink = true;
                mAdConfig.imageHeight = 1920;
                mAdConfig.imageWidth = 1080;
                mAdConfig.setInsertActivity(m_activity);

                loadInterstitial(mAdConfig);
            }
        }
    }

    /**
     * Drops only the stored ad; the loaders stay in place, and a load still in progress can set
     * the field again when it finishes.
     */
    public void onDestroy(String adKey) {
        if (m_VideoAdId.equals(adKey)) {
            videoAD = null;
        } else if (m_interstitial_ID.equals(adKey)) {
            interstitialAd = null;
        }
    }

    /**
     * Clears both kinds by calling onDestroy with each id.
     */
    public void onDestroyAll() {
        onDestroy(m_VideoAdId);
        onDestroy(m_interstitial_ID);
    }
}
