// Stand-in for the Adjust SDK's entry point: it only logs what it is sent.
package com.adjust.sdk;

import android.util.Log;

/**
 * Unlike the real SDK, nothing is stored or sent to a server.
 */
public class Adjust {
    public static final String LogTag = "Adjust";

    public static void onCreate(AdjustConfig config) {
        Log.i(LogTag, "onCreate " + config);
    }

    public static void onResume() {
        Log.i(LogTag, "onResume");
    }

    public static void onPause() {
        Log.i(LogTag, "onPause");
    }

    public static void trackEvent(AdjustEvent event) {
        Log.i(LogTag, "trackEvent " + event);
    }

    public static void trackThirdPartySharing(AdjustThirdPartySharing thirdPartySharing) {
        Log.i(LogTag, "trackThirdPartySharing " + thirdPartySharing);
    }

    public static void trackAdRevenue(AdjustAdRevenue adRevenue) {
        Log.i(LogTag, "trackAdRevenue " + adRevenue);
    }
}
