/*
 * Checks the AdMob plug-in as a game would use it. With testing on, init adds the hashed
 * ANDROID_ID to each ad request. Banners of each type are laid out at the asked edge inside one
 * reused RelativeLayout. Banner and interstitial results reach the game object as AdMobEvent
 * messages with a letter code. Loads answer later on the main looper, so idle must run before
 * their results are checked.
 */
package com.valtalor.ase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ASE_AdMobTest extends UnityHost {
	/**
	 * In these tests a received banner is reported with the letter A and no detail after it; the
	 * letter counts the event's index from A, as ASE_PluginBaseTest shows.
	 */
	private static final String RECEIVED = "AdMob.AdMobEvent(A)";

	private ASE_AdMob admob;
	private ViewGroup content;

	@Before
	public void nameTheGameObject() {
		admob = ASE_AdMob.Instance();
		admob.SetGameObjectName("AdMob");
		content = game.findViewById(android.R.id.content);
	}

	/**
	 * Reads the newest line logged under the tag Ads, which describes the latest request; it
	 * throws when no request was logged.
	 */
	private static String lastRequest() {
		List<String> requests = logs("Ads");
		return requests.get(requests.size() - 1);
	}

	@Test
	public void testingAddsTheHashedDeviceToEachRequest() {
		admob.init("pub-1", true);
		// The hash is the same each time, since UnityHost gives the device one fixed ANDROID_ID
		// before each test.
		assertEquals("CF95DC53F383F9A836FD749F3EF439CD", admob.GetAndroidID());
		admob.requestInterstital("unit-1");
		assertEquals("request for unit-1, test devices [CF95DC53F383F9A836FD749F3EF439CD]", lastRequest());

		// An instance built directly shares the log with the singleton, so lastRequest now sees
		// this instance's line, logged after the singleton's.
		ASE_AdMob notTesting = new ASE_AdMob();
		notTesting.init("pub-1", false);
		notTesting.requestInterstital("unit-1");
		assertEquals("request for unit-1, test devices []", lastRequest());
	}

	@Test
	public void bannerOfEachSizeShowsAtItsEdgeAndIsReceived() {
		admob.init("pub-1", false);
		// Expected width and height for types 0 to 4, in order; MATCH_PARENT for type 4 makes that
		// banner fill the width.
		int[][] sizes = { { 320, 50 }, { 300, 250 }, { 468, 60 }, { 728, 90 }, { ViewGroup.LayoutParams.MATCH_PARENT, 50 } };
		for (int type = 0; type < sizes.length; type++) {
			// Even types go to the bottom and odd ones to the top, so both edges get checked: type
			// 0 bottom, 1 top, 2 bottom.
			boolean onBottom = type % 2 == 0;
			admob.createBanner(type, onBottom);
			idle();

			RelativeLayout layout = (RelativeLayout) content.getChildAt(content.getChildCount() - 1);
			assertEquals(1, layout.getChildCount());
			View banner = layout.getChildAt(0);
			assertEquals(sizes[type][0], banner.getLayoutParams().width);
			assertEquals(sizes[type][1], banner.getLayoutParams().height);
			assertEquals((onBottom ? Gravity.BOTTOM : Gravity.TOP) | Gravity.CENTER, layout.getGravity());
		}
		// One child after five banners proves the layout is reused rather than added again, and
		// five A messages show that each load was received.
		assertEquals(1, content.getChildCount());
		assertEquals(Collections.nCopies(5, RECEIVED), unityMessages());
	}

	@Test
	public void bannerNeedsInitAndAnId() {
		// Before init no banner is made, and the refusal is only logged, not sent to the game.
		admob.createBanner(0, true);
		assertEquals(0, content.getChildCount());
		assertEquals(Arrays.asList("You cannot request a banner without first calling init!"), logs("ASE_AdMob"));

		// An empty publisher id gets through init, but the load fails on the looper and is
		// reported as B followed by the error name.
		admob.init("", false);
		admob.createBanner(0, true);
		idle();
		assertEquals(Arrays.asList("AdMob.AdMobEvent(BINVALID_REQUEST)"), unityMessages());
	}

	@Test
	public void destroyHidesTheBannerAndRefreshLoadsAgain() {
		admob.init("pub-1", false);
		admob.createBanner(0, false);
		idle();
		admob.refreshAd();
		idle();
		assertEquals(Arrays.asList(RECEIVED, RECEIVED), unityMessages());

		RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
		// Destroying hides and empties the layout but leaves it in the content, so the next
		// createBanner puts its banner in that same layout and shows it again.
		admob.destroyBanner();
		assertEquals(View.GONE, layout.getVisibility());
		assertEquals(0, layout.getChildCount());

		admob.createBanner(1, true);
		idle();
		assertSame(layout, content.getChildAt(0));
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertEquals(1, layout.getChildCount());
	}

	@Test
	public void interstitialIsReadyOnceLoadedAndShows() {
		admob.requestInterstital("unit-1");
		assertFalse(admob.isInterstitalReady());
		idle();
		assertTrue(admob.isInterstitalReady());

		// Showing uses up the loaded ad, so readiness turns false again until another request
		// loads.
		admob.showInterstital();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(admob.isInterstitalReady());
		assertEquals(Arrays.asList("AdMob.AdMobEvent(C)"), unityMessages());
	}

	@Test
	public void interstitialWithoutUnitFailsAndNothingShowsUnloaded() {
		// Showing with nothing loaded does nothing, before the request and after its failed load
		// alike: no dialog and no message.
		admob.showInterstital();
		admob.requestInterstital("");
		idle();
		admob.showInterstital();

		assertFalse(admob.isInterstitalReady());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals(Arrays.asList("AdMob.AdMobEvent(DINVALID_REQUEST)"), unityMessages());
	}
}
