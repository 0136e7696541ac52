// Stand-in for the Unity engine's player view (not rebuilt): a plain FrameLayout, and
// UnitySendMessage writes each call to the log under the tag "Unity" so a run shows what reached
// the game.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public UnityPlayer(Context context) {
        super(context);
    }

    /**
     * Unity delivers this message to the named method on the named GameObject; this stub only logs
     * it.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("Unity", gameObject + "." + method + "(" + message + ")");
    }
}
