/*
 * Shared constants for the Unity bridge: event codes, the log tag, and the Unity object name.
 */
package com.zenbevio.maxsdk;

public class Constant {

    /**
     * Codes sent as eventType in the JSON passed to Unity, which must use the same numbers.
     */
    public class AdEvent {
        public static final int EVENT_ON_AD_LOAD_SUCCEEDED = 1;
        public static final int EVENT_ON_AD_NO_FOUND = 2;
        public static final int EVENT_ON_AD_ERROR = 3;
        public static final int EVENT_ON_AD_CLICKED = 4;
        public static final int EVENT_ON_REWARDED = 5;
        public static final int EVENT_ON_AD_CLOSED = 6;
        public static final int EVENT_ON_AD_SHOW = 7;
        public static final int EVENT_ON_AD_REVENUE_PAID = 8;
    }

    public static final String LogTag = "MaxSdkAgent";
    public static final String AdEventGameObjectName = "AdSdkListener";

}
