// Stand-in for the Facebook SDK's Graph API error: its error code.
package com.facebook;

public class FacebookRequestError {
    private final int errorCode;

    public FacebookRequestError(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
