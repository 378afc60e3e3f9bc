package com.zenbevio.maxsdk;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;

/**
 * MAX callbacks with the wrapper's type label added: "interstitial" or "video". MAXAd forwards to it.
 */
public interface AdListener {

    void onAdLoaded(MaxAd maxAd, String type);

    void onAdLoadFailed(String adUnitId, String type, MaxError maxError);

    void onAdDisplayed(MaxAd maxAd, String type);

    void onAdHidden(MaxAd maxAd, String type);

    void onAdClicked(MaxAd maxAd, String type);

    void onAdDisplayFailed(MaxAd maxAd, String type, MaxError maxError);

    void onUserRewarded(MaxAd maxAd, String type, MaxReward maxReward);

    void onRewardedVideoStarted(MaxAd maxAd, String type);

    void onRewardedVideoCompleted(MaxAd maxAd, String type);

}
