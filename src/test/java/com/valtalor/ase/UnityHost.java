/*
 * Base for every test here. Before each test it clears the three plug-in singletons and the
 * Chartboost stub's shared instance through reflection and drops the active Facebook session. It
 * then builds an Activity, sets it as UnityPlayer.currentActivity, and gives the device and the
 * package a fixed ANDROID_ID and signature. The helpers do what Android and Unity would do later:
 * idle drains the main looper where the stubs post their answers, startProxy launches the proxy
 * the plug-in asked for, and logs reads the Robolectric log by tag, with unityMessages reading the
 * tag Unity.
 */
package com.valtalor.ase;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;

import com.chartboost.sdk.Chartboost;
import com.facebook.Session;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Does what Unity and the device do for the plug-ins: starts the game's activity, gives the device
 * an ANDROID_ID and the package a signature, and starts each singleton afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHost {
	static final String ANDROID_ID = "9774d56d682e549c";
	static final String SIGNATURE = "30820122300d06092a864886f70d01010105000382010f00";

	protected Activity game;

	@Before
	public void startGame() throws Exception {
		// Each class must have a static field named pInstance, or getDeclaredField throws
		// NoSuchFieldException and every test fails in setup.
		for (Class<?> singleton : new Class<?>[] { ASE_AdMob.class, ASE_ChartBoost.class, ASE_Facebook.class }) {
			forget(singleton, "pInstance");
		}
		forget(Chartboost.class, "shared");
		// Session keeps the active one in a static field, so without this a session from the
		// previous test would stay active.
		Session.setActiveSession(null);

		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
				new Signature[] { new Signature(SIGNATURE) };
	}

	private static void forget(Class<?> cls, String field) throws Exception {
		java.lang.reflect.Field f = cls.getDeclaredField(field);
		f.setAccessible(true);
		// The null target works only for static fields; after this, sharedChartboost makes a new
		// instance on its next call.
		f.set(null, null);
	}

	/** Runs what waits on the main looper, as the device would. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the proxy activity that the plug-in asked for, as Android would; null when none. */
	protected Activity startProxy() {
		// Takes the oldest started intent not yet taken, so each call starts at most one proxy, in
		// the order the proxies were asked for.
		Intent intent = shadowOf(game).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		Activity proxy = Robolectric.buildActivity(ASE_FacebookProxyActivity.class, intent).setup().get();
		// Idling runs the stub session's posted grant, so the proxy has answered and finished by
		// the time this returns.
		idle();
		return proxy;
	}

	/** Taps the one control of the latest placeholder dialog. */
	protected static void clickLatestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
		// Idles afterwards so that what the click posted has run.
		idle();
	}

	/** The messages logged under a tag, in order. */
	protected static List<String> logs(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** What reached the game objects, in order. */
	protected static List<String> unityMessages() {
		return logs("Unity");
	}
}
