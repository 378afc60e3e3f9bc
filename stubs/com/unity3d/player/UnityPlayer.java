// Stand-in for the Unity engine's UnityPlayer: it only logs what the game would receive.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static final String LogTag = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(LogTag, gameObject + "." + method + " " + message);
    }
}
