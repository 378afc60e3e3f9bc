// Stand-in for the Adjust SDK's configuration: it holds what Adjust.onCreate logs.
package com.adjust.sdk;

import android.content.Context;

/**
 * The context is ignored and the token and environment go unchecked, unlike the real class.
 */
public class AdjustConfig {
    private final String appToken;
    private final String environment;
    private LogLevel logLevel;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.appToken = appToken;
        this.environment = environment;
    }

    public void setLogLevel(LogLevel logLevel) {
        this.logLevel = logLevel;
    }

    @Override
    public String toString() {
        return "appToken=" + appToken + " environment=" + environment + " logLevel=" + logLevel;
    }
}
