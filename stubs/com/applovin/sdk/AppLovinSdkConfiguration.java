// Stand-in for the AppLovin SDK's configuration: the country code, and GDPR geography for the European Economic Area.
package com.applovin.sdk;

import java.util.Arrays;
import java.util.List;

/**
 * Geography comes from the locale's country, not from the real SDK's server-side lookup.
 */
public class AppLovinSdkConfiguration {
    private static final List<String> EEA = Arrays.asList("AT", "BE", "BG", "CY", "CZ", "DE", "DK", "EE", "ES",
            "FI", "FR", "GR", "HR", "HU", "IE", "IS", "IT", "LI", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT",
            "RO", "SE", "SI", "SK");
    private final String countryCode;

    AppLovinSdkConfiguration(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public ConsentFlowUserGeography getConsentFlowUserGeography() {
        return EEA.contains(countryCode) ? ConsentFlowUserGeography.GDPR : ConsentFlowUserGeography.OTHER;
    }

    public enum ConsentFlowUserGeography {
        GDPR, OTHER
    }
}
