package com.zenbevio.maxsdk;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/**
 * Wraps a MaxRewardedAd with the "video" type label. The wrapped ad is null until createAd runs.
 */
public class RewardedAd extends MAXAd {
    private MaxRewardedAd rewardedAd;


    public RewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);

    }

    @Override
    protected void createAd() {
        // getInstance gives the SDK's rewarded ad for this unit id, not a new object. The listener
        // is set before the first load.
        rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity);
        rewardedAd.setListener(this);
        rewardedAd.loadAd();
    }

    @Override
    protected boolean isAdReady() {
        return rewardedAd.isReady();
    }

    @Override
    protected void showAd() {
        rewardedAd.showAd();
    }

    @Override
    protected void loadAd() {
        rewardedAd.loadAd();
    }

    @Override
    public void setRevenueListener(final AdRevenueListener adRevenueListener) {
        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                adRevenueListener.onAdRevenuePaid(maxAd, getAdType());
            }
        });
    }

    @Override
    protected String getAdType() {
        return "video";
    }

}
