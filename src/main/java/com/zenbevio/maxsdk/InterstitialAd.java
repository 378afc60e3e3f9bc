/*
 * Wraps a MAX interstitial for the shared MAXAd flow. createAd builds it, registers this object
 * for load and display callbacks, and starts the first load. The other overrides then delegate to
 * that instance.
 */
package com.zenbevio.maxsdk;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

public class InterstitialAd extends MAXAd {
    private MaxInterstitialAd interstitialAd;


    public InterstitialAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    @Override
    protected void createAd() {
        // Must run before any other method here, since they all use this field, which is null
        // until then.
        interstitialAd = new MaxInterstitialAd(adUnitId, activity);
        interstitialAd.setListener(this);
        interstitialAd.loadAd();
    }

    @Override
    protected boolean isAdReady() {
        return interstitialAd.isReady();
    }

    @Override
    protected void showAd() {
        interstitialAd.showAd();
    }

    @Override
    protected void loadAd() {
        interstitialAd.loadAd();
    }

    @Override
    public void setRevenueListener(final AdRevenueListener adRevenueListener) {
        interstitialAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                // Tags revenue with this class's type label before passing it on.
                adRevenueListener.onAdRevenuePaid(maxAd, getAdType());
            }
        });
    }

    @Override
    protected String getAdType() {
        return "interstitial";
    }
}
