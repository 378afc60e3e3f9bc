/*
 * Static bridge, called from Unity, that sets up AppLovin MAX with one interstitial and one
 * rewarded ad and relays their events back to Unity as JSON. Initialize must run first. It reads
 * the unit ids and an Adjust token from string resources, builds both wrappers with one shared
 * listener, and starts SDK initialization. Only in the SDK's completion callback are the ads
 * created, revenue listeners attached and isInitialized set. Until then, the ready checks return
 * false and the show calls do nothing.
 */
package com.zenbevio.maxsdk;

import android.app.Activity;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.zenbevio.adjust.AdjustAgent;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class MAXSdkAgent {
    private static InterstitialAd interstitialAd;
    private static RewardedAd rewardedAd;
    private static Activity _activity;
    private static String ADLTVEventToken;
    /**
     * Written by the init callback and read by the Unity-facing methods; volatile makes that write
     * visible to other threads.
     */
    private static volatile boolean isInitialized;

    /**
     * Returns false before initialization, because the underlying MAX ad is only created in the
     * init callback.
     */
    public static boolean IsInterstitialAdReady() {
        if (!isInitialized)
            return false;
        boolean adReady = interstitialAd.isAdReady();
        Log.i(Constant.LogTag, "IsInterstitialAdReady->" + adReady);
        return adReady;
    }

    public static void ShowInterstitialAd() {
        if (!isInitialized)
            return;
        interstitialAd.showAd();
    }

    public static boolean IsRewardedAdReady() {
        if (!isInitialized)
            return false;
        boolean adReady = rewardedAd.isAdReady();
        Log.i(Constant.LogTag, "IsRewardedAdReady->" + adReady);
        return adReady;
    }

    public static void ShowRewardedAd() {
        if (!isInitialized)
            return;
        rewardedAd.showAd();
    }

    /**
     * Must be called before every other method here. The activity is kept for UI-thread posting
     * and for the debugger.
     */
    public static void Initialize(final Activity activity) {
        _activity = activity;
        AdListener adListener = CreateAdListener();
        // Token for the Adjust event sent on each ad click.
        ADLTVEventToken = _activity.getResources().getString(R.string.adltv);
        String interstitialAdUnit = _activity.getResources().getString(R.string.max_interstitial_unit_id);
        String rewardAdUnit = _activity.getResources().getString(R.string.max_video_unit_id);
        Locale locale = activity.getResources().getConfiguration().locale;
        String countryCode = locale.getCountry();
        Log.i(Constant.LogTag, "国家代码：" + countryCode);
        interstitialAd = new InterstitialAd(interstitialAdUnit, activity);
        interstitialAd.setAdListener(adListener);
        rewardedAd = new RewardedAd(rewardAdUnit, activity);
        rewardedAd.setAdListener(adListener);

        AppLovinPrivacySettings.setHasUserConsent(true, activity);
        Log.i(Constant.LogTag, "MaxSdk准备初始化……");

        final AdImpressionTracker adImpressionTracker = new AdImpressionTracker(_activity);
        // Revenue fans out two ways: to the tracker for Firebase and Adjust, and to Unity as event
        // code 8.
        final AdRevenueListener adRevenueListener = new AdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd, String type) {
                adImpressionTracker.onAdRevenuePaid(maxAd);
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_REVENUE_PAID);
            }
        };

        AppLovinSdkInitializationConfiguration initConfig =
                AppLovinSdkInitializationConfiguration
                        .builder("YOUR_APPLOVIN_SDK_KEY", activity)
                        .setMediationProvider("max")
                        .build();
        AppLovinSdk.getInstance(activity).getSettings().getTermsAndPrivacyPolicyFlowSettings().setEnabled(true);
        AppLovinSdk.getInstance(activity).initialize(initConfig, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // createAd also starts each first load. isInitialized is set after both ads exist,
                // so the Unity-facing checks only reach created ads.
                interstitialAd.createAd();
                rewardedAd.createAd();
                rewardedAd.setRevenueListener(adRevenueListener);
                interstitialAd.setRevenueListener(adRevenueListener);
                Log.i(Constant.LogTag, "国家代码：" + AppLovinSdk.getInstance(activity).getConfiguration().getCountryCode());
                isInitialized = true;
                Log.i(Constant.LogTag, "MaxSdk完成！");

                // First argument is "1" when the SDK places the user in the GDPR region and "0"
                // otherwise; the other two are fixed.
                AdjustAgent.trackThirdPartySharing(configuration.getConsentFlowUserGeography() == AppLovinSdkConfiguration.ConsentFlowUserGeography.GDPR ? "1" : "0", "1", "1");

            }
        });
    }

    /**
     * Builds the JSON on the UI thread and sends it to the Unity object's OnAdEvent method. For
     * example, a rewarded ad closing sends type "video" and eventType 6, with score set to the
     * ad's revenue and page empty.
     */
    private static void UnitySendMessage(final MaxAd maxAd, final String adType, final int adEventType) {
        _activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {

                    jsonObject.put("name", maxAd.getNetworkName());
                    jsonObject.put("adId", maxAd.getCreativeId());
                    jsonObject.put("type", adType);
                    jsonObject.put("page", "");
                    jsonObject.put("score", maxAd.getRevenue());
                    jsonObject.put("eventType", adEventType);

                    String content = jsonObject.toString();
                    Log.i(Constant.LogTag, content);
                    UnityPlayer.UnitySendMessage(Constant.AdEventGameObjectName, "OnAdEvent", content);
                } catch (JSONException e) {
                    Log.e(Constant.LogTag, "UnitySendMessageToAgentSdk转换数据异常");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * One listener serves both wrappers, and the type argument tells them apart. Load failures and
     * the video start and complete callbacks send nothing to Unity.
     */
    private static AdListener CreateAdListener() {
        return new AdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd, String type) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_LOAD_SUCCEEDED);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, String type, MaxError maxError) {
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd, String type) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_SHOW);
            }

            @Override
            public void onAdHidden(MaxAd maxAd, String type) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_CLOSED);
            }

            @Override
            public void onAdClicked(MaxAd maxAd, String type) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_CLICKED);
                // Each click also sends an Adjust event carrying the ad's DSP id and type as
                // callback parameters.
                AdjustEvent adjustEvent=new AdjustEvent(ADLTVEventToken);
                adjustEvent.addCallbackParameter("ad_pid",maxAd.getDspId());
                adjustEvent.addCallbackParameter("ad_adtype",type);
                Adjust.trackEvent(adjustEvent);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, String type, MaxError maxError) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_AD_ERROR);
            }

            @Override
            public void onUserRewarded(MaxAd maxAd, String type, MaxReward maxReward) {
                UnitySendMessage(maxAd, type, Constant.AdEvent.EVENT_ON_REWARDED);
            }

            @Override
            public void onRewardedVideoStarted(MaxAd maxAd, String type) {

            }

            @Override
            public void onRewardedVideoCompleted(MaxAd maxAd, String type) {

            }
        };
    }

    /**
     * Uses the activity saved by Initialize, so Initialize must have run first.
     */
    public static void showMediationDebugger() {
        AppLovinSdk.getInstance(_activity).showMediationDebugger();
    }
}
