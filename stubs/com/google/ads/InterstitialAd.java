/*
 * Stand-in for the old AdMob SDK (no registry serves it): a loaded interstitial shows once, as a
 * plain placeholder dialog.
 */
package com.google.ads;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class InterstitialAd implements Ad {
	private final Activity activity;
	private final String adUnitId;
	private AdListener listener;
	private boolean ready;

	public InterstitialAd(Activity activity, String adUnitId) {
		this.activity = activity;
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		ready = false;
		request.answer(adUnitId, () -> {
			ready = true;
			listener.onReceiveAd(this);
		}, () -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST));
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Neither onPresentScreen nor onDismissScreen reaches the listener here, though the SDK calls
	 * both around a shown interstitial.
	 */
	public void show() {
		ready = false;
		TextView ad = new TextView(activity);
		ad.setText("Interstitial ad");
		ad.setGravity(Gravity.CENTER);
		ad.setTextColor(Color.WHITE);
		ad.setBackgroundColor(Color.rgb(21, 101, 192));
		Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		dialog.show();
	}
}
