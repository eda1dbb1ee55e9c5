/*
 * Stand-in for the old AdMob SDK (no registry serves it): a banner is a plain solid placeholder of
 * its size, loaded through AdRequest.
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View implements Ad {
	private final String adUnitId;
	private AdListener listener;

	public AdView(Activity activity, AdSize size, String adUnitId) {
		super(activity);
		this.adUnitId = adUnitId;
		float density = activity.getResources().getDisplayMetrics().density;
		setLayoutParams(new ViewGroup.LayoutParams(
				size.width == AdSize.FULL_WIDTH ? ViewGroup.LayoutParams.MATCH_PARENT : Math.round(size.width * density),
				Math.round(size.height * density)));
		setBackgroundColor(Color.rgb(255, 193, 7));
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(adUnitId, () -> listener.onReceiveAd(this),
				() -> listener.onFailedToReceiveAd(this, AdRequest.ErrorCode.INVALID_REQUEST));
	}
}
