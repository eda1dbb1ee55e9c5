/*
 * Drives the Chartboost plug-in against the SDK stub, which answers loads on the main looper,
 * shows each ad as a dialog with one button and asks the delegate before each load and show. The
 * tests check that lifecycle calls reach the SDK in order and that clicks, closes and failed loads
 * come back as ChartBoostEvent messages carrying the location. They also check that the rules set
 * through the plug-in stop requests and shows.
 */
package com.valtalor.ase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ASE_ChartBoostTest extends UnityHost {

	private ASE_ChartBoost chartboost;

	@Before
	public void nameTheGameObject() {
		chartboost = ASE_ChartBoost.Instance();
		chartboost.SetGameObjectName("CB");
	}

	/**
	 * Builds the expected messages for the game object CB by wrapping each letter, or letter and
	 * location, as ChartBoostEvent(...).
	 */
	private static List<String> events(String... letters) {
		List<String> messages = new ArrayList<String>();
		for (String letter : letters) {
			messages.add("CB.ChartBoostEvent(" + letter + ")");
		}
		return messages;
	}

	@Test
	public void initStartsTheSessionAndTheLifecycleReachesTheSdk() {
		chartboost.init("app-1", "sig-1");
		chartboost.onStop();
		chartboost.onDestroy();

		// init alone yields onCreate, startSession and onStart, in that order; onStop and
		// onDestroy reach the SDK only through the plug-in's own lifecycle methods.
		assertEquals(Arrays.asList("onCreate: app app-1", "session started: app app-1", "onStart", "onStop", "onDestroy"),
				logs("Chartboost"));
	}

	@Test
	public void interstitialClickAndCloseReachTheGameWithTheLocation() {
		chartboost.init("app-1", "sig-1");
		chartboost.cacheInterstitial("Level");
		idle();
		chartboost.showInterstitial("Level");
		idle();
		clickLatestDialog();

		// An empty location falls back to the SDK's Default location, as the expected BDefault and
		// ADefault show.
		chartboost.showInterstitial("");
		idle();
		// Back cancels the shown dialog, which runs its cancel listener and then its dismiss
		// listener.
		chartboost.onBackPressed();
		idle();

		assertEquals(events("CLevel", "ALevel", "BDefault", "ADefault"), unityMessages());
	}

	@Test
	public void moreAppsClickAndClose() {
		chartboost.init("app-1", "sig-1");
		chartboost.cacheMoreApps();
		idle();
		chartboost.showMoreApps();
		clickLatestDialog();

		chartboost.showMoreApps();
		idle();
		chartboost.onBackPressed();
		idle();

		assertEquals(events("G", "E", "F", "E"), unityMessages());
	}

	@Test
	public void rulesGateRequestsAndShows() {
		// every load fails here, so each request that goes out tells the game
		chartboost.init("app-1", "");
		// The first flag gates requests. With it false nothing is asked for, so no message
		// arrives; with it true, below, each failed load reports DLevel and H.
		chartboost.setInterstitialRules("Level", false, true);
		chartboost.setMoreAppsRules(false, true);
		chartboost.showInterstitial("Level");
		chartboost.showMoreApps();
		idle();
		assertEquals(Collections.emptyList(), unityMessages());

		chartboost.setInterstitialRules("Level", true, false);
		chartboost.setMoreAppsRules(true, false);
		chartboost.showInterstitial("Level");
		chartboost.showMoreApps();
		idle();
		assertEquals(events("DLevel", "H"), unityMessages());

		// With a signature the loads now succeed, but the second flag, false since the last rules,
		// keeps any dialog from showing.
		chartboost.init("app-1", "sig-1");
		chartboost.showInterstitial("Level");
		chartboost.showMoreApps();
		idle();
		assertNull(ShadowDialog.getLatestDialog());
	}
}
