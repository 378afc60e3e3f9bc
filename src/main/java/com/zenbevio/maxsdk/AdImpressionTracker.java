/*
 * Reports each paid ad impression to analytics. AppLovin MAX revenue callbacks are logged both as
 * a Firebase "ad_impression" event and as Adjust ad revenue, while ironSource impression callbacks
 * go only to Firebase. Both Firebase paths use the same parameter keys, so events from the two
 * mediation sources share one shape and differ in the ad_platform value. Revenue is always tagged
 * as USD, with no conversion.
 */
package com.zenbevio.maxsdk;

import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;

public class AdImpressionTracker implements MaxAdRevenueListener, ImpressionDataListener {
    /**
     * Firebase handle, fetched in the constructor and fetched again from mContext before each
     * event is logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;
    private Context mContext;

    public AdImpressionTracker(Context context) {
        mContext = context;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        // Firebase is logged before Adjust, and both take the same MaxAd, so one revenue callback
        // yields two reports.
        trackAdImpression(ad);
        trackAdjustSDKtoSDK(ad);
    }

    private void trackAdjustSDKtoSDK(MaxAd ad) {
        // Unit and placement are set alongside network so Adjust can break revenue down per ad
        // unit and placement.
        AdjustAdRevenue adRevenue = new AdjustAdRevenue("applovin_max_sdk");
        adRevenue.setRevenue(ad.getRevenue(), "USD");
        adRevenue.setAdRevenueNetwork(ad.getNetworkName());
        adRevenue.setAdRevenueUnit(ad.getAdUnitId());
        adRevenue.setAdRevenuePlacement(ad.getPlacement());
        Adjust.trackAdRevenue(adRevenue);
    }

    private void trackAdImpression(MaxAd ad) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        Bundle params = new Bundle();
        params.putString("ad_platform", "appLovin");
        params.putString("ad_source", ad.getNetworkName());
        params.putString("ad_format", ad.getFormat().getLabel());
        params.putString("ad_unit_name", ad.getAdUnitId());
        params.putDouble("value", ad.getRevenue());
        params.putString("currency", "USD");
        mFirebaseAnalytics.logEvent("ad_impression", params);
    }

    @Override
    public void onImpressionSuccess(ImpressionData impressionData) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // A null payload is skipped, so nothing is logged for it.
        if (null != impressionData) {
            Bundle params = new Bundle();
            params.putString("ad_platform", "ironSource");
            params.putString("ad_source", impressionData.getAdNetwork());
            params.putString("ad_format", impressionData.getAdUnit());
            params.putString("ad_unit_name", impressionData.getInstanceName());
            params.putString("currency", "USD");
            params.putDouble("value", impressionData.getRevenue());
            mFirebaseAnalytics.logEvent("ad_impression", params);
        }
    }

}
