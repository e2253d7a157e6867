// Stand-in for Unity's UnityPlayer, which the game's own Unity jar holds; it is left out of the plug-in's jar.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	/** Logs each message under the tag "Unity" as "gameObject.method: message". */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		// Here the message is only logged; Unity's real UnityPlayer delivers it to the named
		// GameObject's method in the running game.
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
