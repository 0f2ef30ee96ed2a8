// Stand-in for the Unity engine's player: messages to the game's scripts go to the log.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    /**
     * Logs only here; Unity delivers the message to the named object's method.
     */
    public static void UnitySendMessage(String objectName, String methodName, String param) {
        Log.i("Unity", "UnitySendMessage " + objectName + "." + methodName + "(" + param + ")");
    }
}
