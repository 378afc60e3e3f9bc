// Stand-in for an AppLovin MAX ad: the values come from the stand-in ad service, one creative a load.
package com.applovin.mediation;

public class MaxAd {
    private static int loads;
    private final MaxAdFormat format;
    private final String adUnitId;
    private final double revenue;
    private final int number = ++loads;

    public MaxAd(MaxAdFormat format, String adUnitId, double revenue) {
        this.format = format;
        this.adUnitId = adUnitId;
        this.revenue = revenue;
    }

    public MaxAdFormat getFormat() {
        return format;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return revenue;
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getCreativeId() {
        return "creative-" + number;
    }

    public String getDspId() {
        return "dsp-" + number;
    }

    /** No placement is named when an ad is shown, so there is none. */
    public String getPlacement() {
        return null;
    }
}
