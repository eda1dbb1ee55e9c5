/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls).
 */
package com.facebook;

public enum SessionState {
	/**
	 * The SDK's enum also has CREATED_TOKEN_LOADED, OPENING and CLOSED_LOGIN_FAILED, which this
	 * stub lacks.
	 */
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED
}
