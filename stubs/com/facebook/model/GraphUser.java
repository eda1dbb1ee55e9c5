/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls): a user's
 * profile.
 */
package com.facebook.model;

/**
 * Unlike the SDK's, extends no GraphObject and offers only two getters.
 */
public interface GraphUser {
	String getId();

	String getUsername();
}
