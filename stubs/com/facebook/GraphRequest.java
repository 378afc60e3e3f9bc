// Stand-in for the Facebook SDK's Graph API request: it answers later on the main looper from the pages that a test
// or the example put in for a path (a "next" link is a path too), with an error for a path it lacks or without a
// valid token.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GraphRequest {
    /** Graph API error codes: an invalid or expired token, and a path that does not exist. */
    public static final int INVALID_TOKEN = 190;
    public static final int UNKNOWN_PATH = 100;
    private static final Map<String, JSONObject> pages = new HashMap<>();
    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static void putPage(String graphPath, JSONObject page) {
        pages.put(graphPath, page);
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer()));
    }

    private GraphResponse answer() {
        if (accessToken == null || accessToken.isExpired()) {
            return new GraphResponse(null, new FacebookRequestError(INVALID_TOKEN));
        }
        JSONObject page = pages.get(graphPath);
        return page == null ? new GraphResponse(null, new FacebookRequestError(UNKNOWN_PATH))
                : new GraphResponse(page, null);
    }

    public interface Callback {
        void onCompleted(GraphResponse response);
    }
}
