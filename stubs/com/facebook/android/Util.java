/*
 * Stand-in for the Facebook SDK (the served builds lack members that the plug-in calls): URL
 * encoding of a bundle's values.
 */
package com.facebook.android;

import android.os.Bundle;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class Util {
	/** "k=v&k=v", keys and values URL-encoded; "" for no bundle. */
	public static String encodeUrl(Bundle parameters) {
		StringBuilder sb = new StringBuilder();
		if (parameters == null) {
			return "";
		}
		for (String key : parameters.keySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			// Non-string values go through String.valueOf here, where the SDK's encodeUrl skips
			// them.
			sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(String.valueOf(parameters.get(key)), StandardCharsets.UTF_8));
		}
		return sb.toString();
	}
}
