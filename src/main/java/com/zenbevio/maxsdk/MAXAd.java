/*
 * Base for MAX ad wrappers: receives MAX load, display and reward callbacks and forwards each,
 * tagged with the subclass's type label, to an optional AdListener. Subclasses supply the MAX ad
 * object through createAd and the delegate methods. A failed load is retried after a growing
 * delay, and a hidden or failed display reloads at once so an ad is ready for the next show.
 */
package com.zenbevio.maxsdk;

import android.app.Activity;
import android.os.Handler;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.concurrent.TimeUnit;

public abstract class MAXAd implements MaxAdListener, MaxRewardedAdListener {
    protected String adUnitId;
    protected AdListener adListener;
    protected Activity activity;
    /**
     * Count of consecutive load failures; a successful load resets it to zero.
     */
    private int retryAttempt;

    public MAXAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    protected abstract void createAd();

    protected abstract boolean isAdReady();

    protected abstract void showAd();

    protected abstract void loadAd();

    protected abstract String getAdType();

    public abstract void setRevenueListener(AdRevenueListener adRevenueListener);

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
        retryAttempt = 0;
        if (adListener != null) {
            adListener.onAdLoaded(maxAd, getAdType());
        }
    }

    @Override
    public void onAdLoadFailed(final String adUnitId, MaxError maxError) {
        retryAttempt++;
        // Retry with exponential backoff, capped at 64 seconds
        long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retryAttempt)));

        // Delay is 2 to the power of the failure count, in seconds: the first failure waits 2 s
        // and the third 8 s. From the sixth failure on, the exponent stays at 6, giving 64000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAd();
            }
        }, delayMillis);
        if (adListener != null) {
            adListener.onAdLoadFailed(adUnitId, getAdType(), maxError);
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        // Reloads before notifying the listener, so a replacement is already loading.
        loadAd();
        if (adListener != null) {
            adListener.onAdDisplayFailed(maxAd, getAdType(), maxError);
        }
    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        if (adListener != null) {
            adListener.onAdDisplayed(maxAd, getAdType());
        }
    }

    @Override
    public void onAdHidden(MaxAd maxAd) {
        // Starts loading the next ad as soon as this one closes.
        loadAd();
        if (adListener != null) {
            adListener.onAdHidden(maxAd, getAdType());
        }
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        if (adListener != null) {
            adListener.onAdClicked(maxAd, getAdType());
        }
    }

    @Override
    public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
        if (adListener != null) {
            adListener.onUserRewarded(maxAd, getAdType(), maxReward);
        }
    }
}
