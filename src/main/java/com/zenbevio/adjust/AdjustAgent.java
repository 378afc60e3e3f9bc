/*
 * Wires the Adjust attribution SDK and Firebase Analytics into an Android application and exposes
 * static calls for reporting to them. onCreate must run first, with the Application: it starts
 * Adjust, registers lifecycle callbacks that forward activity resume and pause to Adjust, and
 * stores the FirebaseAnalytics instance that the two Firebase logging methods read. Adjust calls
 * go straight to the SDK's static methods, while Firebase calls go through the shared static
 * field.
 */
package com.zenbevio.adjust;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AdjustAgent {
    private static FirebaseAnalytics firebaseAnalytics;
    private static Context context;



    public static void onCreate(Application application){
        AdjustAgent.context = context;
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment =  "production";
        AdjustConfig config = new AdjustConfig(application.getApplicationContext(),appToken,environment);
        // Verbose is the most detailed Adjust SDK log level, and it is set here even with the
        // production environment chosen above.
        config.setLogLevel(LogLevel.VERBOSE);
        Adjust.onCreate(config);
        // Without these callbacks Adjust would not be told when activities resume or pause; only
        // those two events are forwarded.
        application.registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
        firebaseAnalytics = FirebaseAnalytics.getInstance(application.getApplicationContext());
    }

    /**
     * 上报 google_dma 第三方共享参数
     * @param eea google_dma.eea
     * @param ad_personalization google_dma.ad_personalization
     * @param ad_user_data google_dma.ad_user_data
     */
    public static void  trackThirdPartySharing(final String eea, final String ad_personalization, final String ad_user_data){
        // The Boolean enable flag is passed as null so it stays unset, and the request carries
        // only the three google_dma granular options below, each passed through as the caller's
        // string.
        final AdjustThirdPartySharing thirdPartySharing = new AdjustThirdPartySharing(null);
        thirdPartySharing.addGranularOption("google_dma","eea",eea);
        thirdPartySharing.addGranularOption("google_dma","ad_personalization",ad_personalization);
        thirdPartySharing.addGranularOption("google_dma","ad_user_data",ad_user_data);
        Adjust.trackThirdPartySharing(thirdPartySharing);
    }

    /**
     * 上报 adjust 事件
     */
    public static void trackEvent(String eventToken){
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    public static void logFirebaseEvent(String eventName){
        // Requires onCreate to have run first; otherwise firebaseAnalytics is still null and this
        // throws NullPointerException.
        firebaseAnalytics.logEvent(eventName, new Bundle());
    }

    /**
     * 上报带 USD 金额的 firebase 事件
     */
    public static void logTachiEvent(String eventName, double value){
        // A value of 0.99 is sent as event parameters currency "USD" and value 0.99; like
        // logFirebaseEvent, this needs onCreate to have run.
        Bundle bundle = new Bundle();
        bundle.putString("currency","USD");
        bundle.putDouble("value",value);
        firebaseAnalytics.logEvent(eventName,bundle);
    }
    /**
     * Only resume and pause do work here, reporting each activity's foreground and background
     * changes to Adjust; the other callbacks are empty.
     */
    private static final class AdjustLifecycleCallbacks  implements Application.ActivityLifecycleCallbacks{
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }
}
