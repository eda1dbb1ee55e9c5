/*
 * Stand-in for the Chartboost SDK and its ad network (no registry serves them): no network; a load
 * is answered later on the main looper and fails while the app id or the signature is empty; a
 * shown ad is a plain placeholder dialog whose button is the ad's click. The delegate is asked
 * before each load and each show. The more-apps page is kept under the location null.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	private static final String TAG = "Chartboost";
	private static final String DEFAULT_LOCATION = "Default";
	private static Chartboost shared;

	private final Set<String> cached = new HashSet<String>();
	private Activity activity;
	private String appId;
	private String appSignature;
	private ChartboostDelegate delegate;
	private Dialog shown;

	public static Chartboost sharedChartboost() {
		if (shared == null) {
			shared = new Chartboost();
		}
		return shared;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		this.activity = activity;
		this.appId = appId;
		this.appSignature = appSignature;
		this.delegate = delegate;
		Log.i(TAG, "onCreate: app " + appId);
	}

	/** Impressions are dialogs on the activity either way. */
	public void setImpressionsUseActivities(boolean useActivities) {
	}

	public void startSession() {
		Log.i(TAG, "session started: app " + appId);
	}

	public void onStart(Activity activity) {
		this.activity = activity;
		Log.i(TAG, "onStart");
	}

	public void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	/** Closes a shown ad: true when there was one. */
	public boolean onBackPressed() {
		if (shown == null) {
			return false;
		}
		shown.cancel();
		return true;
	}

	public void cacheInterstitial() {
		cacheInterstitial(DEFAULT_LOCATION);
	}

	public void cacheInterstitial(String location) {
		load(location, false);
	}

	public void showInterstitial() {
		showInterstitial(DEFAULT_LOCATION);
	}

	public void showInterstitial(String location) {
		load(location, true);
	}

	public void cacheMoreApps() {
		load(null, false);
	}

	public void showMoreApps() {
		load(null, true);
	}

	private void load(final String location, final boolean show) {
		if (show && cached.contains(location)) {
			display(location);
			return;
		}
		// Unlike the SDK, which also asks shouldRequestInterstitialsInFirstSession in the app's
		// first session and shouldDisplayLoadingViewForMoreApps before more apps loads, this stub
		// asks neither.
		if (!(location == null ? delegate.shouldRequestMoreApps() : delegate.shouldRequestInterstitial(location))) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appSignature)) {
				if (location == null) delegate.didFailToLoadMoreApps(); else delegate.didFailToLoadInterstitial(location);
				return;
			}
			cached.add(location);
			if (location == null) delegate.didCacheMoreApps(); else delegate.didCacheInterstitial(location);
			if (show) {
				display(location);
			}
		});
	}

	private void display(final String location) {
		if (!(location == null ? delegate.shouldDisplayMoreApps() : delegate.shouldDisplayInterstitial(location))) {
			return;
		}
		cached.remove(location);
		final Dialog dialog = new Dialog(activity);
		Button ad = new Button(activity);
		ad.setText(location == null ? "More apps" : location);
		ad.setOnClickListener(v -> {
			if (location == null) delegate.didClickMoreApps(); else delegate.didClickInterstitial(location);
			dialog.dismiss();
		});
		dialog.setOnCancelListener(d -> {
			if (location == null) delegate.didCloseMoreApps(); else delegate.didCloseInterstitial(location);
		});
		dialog.setOnDismissListener(d -> {
			shown = null;
			if (location == null) delegate.didDismissMoreApps(); else delegate.didDismissInterstitial(location);
		});
		dialog.setContentView(ad);
		dialog.show();
		shown = dialog;
		if (location == null) delegate.didShowMoreApps(); else delegate.didShowInterstitial(location);
	}
}
