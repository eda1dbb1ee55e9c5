/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls): a real
 * helper restores a session saved in the activity's state; the stand-in saves none.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

/**
 * Ignores the callback, which the SDK helper calls on session changes.
 */
public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}
}
