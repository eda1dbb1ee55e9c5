/*
 * Stand-in for the Facebook SDK (the served builds lack this class's publishInstallAsync): no
 * server is called; the install that would be published is logged.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {
	public static void publishInstallAsync(Context context, String applicationId) {
		Log.i("Settings", "install of " + context.getPackageName() + " published for app " + applicationId);
	}
}
