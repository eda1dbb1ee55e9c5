/*
 * Stand-in for the Unity engine, which loads this plug-in: the host sets currentActivity, and each
 * message meant for a game object is logged under the tag "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

	public static Activity currentActivity;

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(" + message + ")");
	}
}
