// Stand-in for Unity's engine player, which is not rebuilt here: it keeps the current activity and
// delivers each message to the game by logging it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("UnitySendMessage", gameObject + " " + methodName + " " + message);
    }
}
