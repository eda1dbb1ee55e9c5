/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls): who sees
 * what the app publishes.
 */
package com.facebook;

public enum SessionDefaultAudience {
	NONE, ONLY_ME, FRIENDS, EVERYONE
}
