// Stand-in for AppLovin MAX's rewarded ad, one for each ad unit id; see MaxFullscreenAd.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdFormat;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxFullscreenAd {
    private static final Map<String, MaxRewardedAd> ads = new HashMap<>();

    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, MaxAdFormat.REWARDED, 0.012);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return ads.computeIfAbsent(adUnitId, MaxRewardedAd::new);
    }
}
