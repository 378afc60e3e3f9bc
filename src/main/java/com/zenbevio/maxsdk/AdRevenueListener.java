/*
 * Callback for paid ad revenue, carrying the ad plus its type label.
 */
package com.zenbevio.maxsdk;

import com.applovin.mediation.MaxAd;

public interface AdRevenueListener {

    void onAdRevenuePaid(MaxAd ad, String type);

}
