// Stand-in for AppLovin MAX's full-screen ads, shared by the interstitial and rewarded stand-ins: a load answers
// later on the main looper and fills, unless the ad unit id is empty; showing a loaded ad displays it, pays its
// revenue, rewards it (rewarded ads) and hides it; showing one that is not loaded fails to display.
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public abstract class MaxFullscreenAd {
    /** Set by a test or the example: the user taps each ad while it shows. */
    public static boolean tapOnShow;
    private final String adUnitId;
    private final MaxAdFormat format;
    private final double revenue;
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    MaxFullscreenAd(String adUnitId, MaxAdFormat format, double revenue) {
        this.adUnitId = adUnitId;
        this.format = format;
        this.revenue = revenue;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId.isEmpty()) {
                Log.i(AppLovinSdk.LogTag, "load failed: empty ad unit id");
                listener.onAdLoadFailed(adUnitId, new MaxError() {});
            } else {
                loadedAd = new MaxAd(format, adUnitId, revenue);
                listener.onAdLoaded(loadedAd);
            }
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            listener.onAdDisplayFailed(new MaxAd(format, adUnitId, 0), new MaxError() {});
            return;
        }
        loadedAd = null;
        listener.onAdDisplayed(ad);
        if (tapOnShow) {
            listener.onAdClicked(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        if (format == MaxAdFormat.REWARDED) {
            ((MaxRewardedAdListener) listener).onUserRewarded(ad, new MaxReward() {});
        }
        listener.onAdHidden(ad);
    }
}
