/*
 * Stand-in for the Chartboost SDK (no registry serves it): what the SDK asks and tells its delegate.
 */
package com.chartboost.sdk;

public interface ChartboostDelegate {
	void didCacheInterstitial(String location);

	void didCacheMoreApps();

	void didClickInterstitial(String location);

	void didClickMoreApps();

	void didCloseInterstitial(String location);

	void didCloseMoreApps();

	void didDismissInterstitial(String location);

	void didDismissMoreApps();

	void didFailToLoadInterstitial(String location);

	void didFailToLoadMoreApps();

	void didShowInterstitial(String location);

	void didShowMoreApps();

	boolean shouldDisplayInterstitial(String location);

	boolean shouldDisplayLoadingViewForMoreApps();

	boolean shouldDisplayMoreApps();

	boolean shouldRequestInterstitial(String location);

	boolean shouldRequestInterstitialsInFirstSession();

	boolean shouldRequestMoreApps();
}
