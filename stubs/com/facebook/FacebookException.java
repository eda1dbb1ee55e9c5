/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls).
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
