/*
 * Stand-in for the old AdMob SDK and its ad network (no registry serves them): a request carries
 * the test devices; the network is never called, and a load is answered later on the main looper,
 * an empty ad unit id failing as an invalid request and any other received.
 */
package com.google.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	public enum ErrorCode {
		/**
		 * Only one code here; the SDK enum also has NO_FILL, NETWORK_ERROR and INTERNAL_ERROR.
		 */
		INVALID_REQUEST
	}

	private Set<String> testDevices = new HashSet<String>();

	public void setTestDevices(Set<String> testDevices) {
		this.testDevices = testDevices;
	}

	/** Logs the request and runs one of the two answers later, as the network would. */
	void answer(String adUnitId, Runnable received, Runnable failed) {
		Log.i("Ads", "request for " + adUnitId + ", test devices " + testDevices);
		new Handler(Looper.getMainLooper()).post(TextUtils.isEmpty(adUnitId) ? failed : received);
	}
}
