package com.zenbevio;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Reads back, for the tests, what the stand-ins logged that they were sent. */
public final class Received {

    public static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The JSON messages that Unity got for an object and method, such as "AdSdkListener.OnAdEvent". */
    public static List<JSONObject> unity(String objectAndMethod) throws JSONException {
        List<JSONObject> messages = new ArrayList<>();
        for (String message : logs("Unity")) {
            if (message.startsWith(objectAndMethod + " ")) {
                messages.add(new JSONObject(message.substring(objectAndMethod.length() + 1)));
            }
        }
        return messages;
    }

    /** Runs what is due on the main looper, after moving its clock on by the given milliseconds. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
