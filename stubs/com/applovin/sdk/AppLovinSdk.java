// Stand-in for the AppLovin SDK: initialize answers later on the main looper with a configuration whose country
// follows the locale of the context given to getInstance before it; the mediation debugger is only logged.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * No network call is made, unlike the real SDK, and the one shared instance keeps only the context
 * last passed to getInstance.
 */
public class AppLovinSdk {
    public static final String LogTag = "AppLovinSdk";
    private static final AppLovinSdk instance = new AppLovinSdk();
    private final Settings settings = new Settings();
    private Context context;
    private AppLovinSdkConfiguration configuration;

    public static AppLovinSdk getInstance(Context context) {
        instance.context = context;
        return instance;
    }

    public Settings getSettings() {
        return settings;
    }

    public AppLovinSdkConfiguration getConfiguration() {
        return configuration;
    }

    /**
     * The init configuration, with its SDK key, is ignored here.
     */
    public void initialize(AppLovinSdkInitializationConfiguration initConfig, SdkInitializationListener listener) {
        String countryCode = context.getResources().getConfiguration().getLocales().get(0).getCountry();
        new Handler(Looper.getMainLooper()).post(() -> {
            configuration = new AppLovinSdkConfiguration(countryCode);
            listener.onSdkInitialized(configuration);
        });
    }

    public void showMediationDebugger() {
        Log.i(LogTag, "showMediationDebugger");
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static class Settings {
        private final TermsAndPrivacyPolicyFlowSettings termsAndPrivacyPolicyFlowSettings =
                new TermsAndPrivacyPolicyFlowSettings();

        public TermsAndPrivacyPolicyFlowSettings getTermsAndPrivacyPolicyFlowSettings() {
            return termsAndPrivacyPolicyFlowSettings;
        }
    }

    public static class TermsAndPrivacyPolicyFlowSettings {
        /**
         * The flag is only logged, whereas the real setting turns on the consent flow shown during
         * initialization.
         */
        public void setEnabled(boolean enabled) {
            Log.i(LogTag, "termsAndPrivacyPolicyFlow enabled=" + enabled);
        }
    }
}
