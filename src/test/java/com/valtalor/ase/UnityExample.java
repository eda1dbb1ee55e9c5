/*
 * Plays one pass through all three plug-ins in the order a game's scripts would, with no checks.
 * It calls idle wherever a load must finish before its show, and startProxy where Facebook needs
 * its login. Setting ShadowLog.stream sends every log line to standard output as it is written.
 */
package com.valtalor.ase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: UnityHost does what Unity and the device do; this calls each plug-in as a game's
 * scripts would and prints every log line, the messages that reach the game objects (tag Unity)
 * among them. Run it with: mvn -q test -Dtest=UnityExample (its name keeps it out of the plain run).
 */
public class UnityExample extends UnityHost {

	@Test
	public void play() {
		ShadowLog.stream = System.out;

		ASE_AdMob admob = ASE_AdMob.Instance();
		admob.SetGameObjectName("AdMobListener");
		admob.init("a1500000000000a", true);
		admob.createBanner(0, true);
		admob.requestInterstital("ca-app-pub-0000000000000000/0000000000");
		idle();
		// Shown only after idle: before the load finishes the interstitial isn't ready, and
		// showing then does nothing.
		admob.showInterstital();

		ASE_ChartBoost chartboost = ASE_ChartBoost.Instance();
		chartboost.SetGameObjectName("ChartBoostListener");
		chartboost.init("example-app-id", "example-app-signature");
		chartboost.cacheInterstitial("Level Complete");
		idle();
		chartboost.showInterstitial("Level Complete");
		// The cached ad shows at once inside showInterstitial, so its dialog can be clicked
		// without idling first.
		clickLatestDialog();

		ASE_Facebook facebook = ASE_Facebook.Instance();
		facebook.SetGameObjectName("FacebookListener");
		facebook.init(true);
		// logged out: the post waits while the proxy logs in, then its dialog shows
		facebook.showDialog("High score", "12 000 points", "A new record", "http://example.com", "http://example.com/icon.png");
		startProxy();
		clickLatestDialog();
	}
}
