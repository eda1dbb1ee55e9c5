/*
 * Runs ASE_Facebook against the Facebook stubs. A login or reauthorization only asks for
 * ASE_FacebookProxyActivity, which startProxy then builds from the recorded intent, so each such
 * call must be followed by startProxy before its result is checked. The stub session grants
 * whatever is asked and the stub requests answer on the main looper, so the user, permissions and
 * token come out fixed or generated locally. Shares, other dialogs and Graph or REST calls are
 * checked through the lines logged under WebDialog and Request.
 */
package com.valtalor.ase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ASE_FacebookTest extends UnityHost {
	/**
	 * The app id in the test resources, as resourcesAreFoundByName confirms through idForResource;
	 * init publishes the install for it.
	 */
	private static final String APP_ID = "YOUR_FACEBOOK_APP_ID";

	private ASE_Facebook facebook;

	@Before
	public void nameTheGameObject() {
		facebook = ASE_Facebook.Instance();
		facebook.SetGameObjectName("FB");
	}

	private void logIn() {
		facebook.loginWithReadPermissions(new String[] { "email" });
		// Fails unless login asked for the proxy; startProxy also idles, so the session is open
		// when this returns.
		assertNotNull(startProxy());
	}

	private void share() {
		facebook.showDialog("Name", "Caption", "Description", "http://example.com", "http://example.com/icon.png");
	}

	@Test
	public void initConnectsPublishesTheInstallAndHashesTheSignatureInDebug() {
		facebook.init(true);

		assertTrue(facebook.isConnected());
		// The hash comes from the signature UnityHost gives the package, and the expected text
		// keeps its trailing newline.
		assertEquals("MZD07XleNmMTr12xf7HkD28uwec=\n", facebook.getKeyHash());
		assertEquals(Arrays.asList("install of com.valtalor.InAppBilling published for app " + APP_ID), logs("Settings"));
		// Connected after init, but no session is valid until a login has run.
		assertFalse(facebook.isSessionValid());

		ASE_Facebook notDebug = new ASE_Facebook();
		notDebug.init(false);
		assertEquals("", notDebug.getKeyHash());
	}

	@Test
	public void loginOpensTheSessionWithItsPermissionsAndFetchesTheUser() {
		facebook.loginWithReadPermissions(new String[] { "email", "user_likes" });
		Activity proxy = startProxy();

		// The proxy finishes as soon as the session answers.
		assertTrue(proxy.isFinishing());
		assertTrue(facebook.isSessionValid());
		assertEquals("[\"email\",\"user_likes\"]", facebook.getSessionPermissions());
		assertEquals("test.user", facebook.getUserName());
		// The name and id are the stub's test user, fetched once the session opened.
		assertEquals(100001, facebook.getUserId());

		// A second login builds a new session, so the permissions are replaced, not added to: only
		// publish_actions remains.
		facebook.loginWithPublishPermissions(new String[] { "publish_actions" });
		startProxy();
		assertEquals("[\"publish_actions\"]", facebook.getSessionPermissions());

		facebook.login();
		startProxy();
		assertTrue(facebook.isSessionValid());
		// login with no permissions still opens a session, whose permission list is empty.
		assertEquals("[]", facebook.getSessionPermissions());
	}

	@Test
	public void logoutClearsTheSessionAndTheUser() {
		logIn();
		// The stub session makes a random token on each grant, so only its presence is checked.
		assertFalse(facebook.getAccessToken().isEmpty());

		facebook.logout();

		// Logout leaves empty values, not nulls: an empty token and name, an empty JSON list and a
		// user id of 0.
		assertFalse(facebook.isSessionValid());
		assertEquals("", facebook.getAccessToken());
		assertEquals("[]", facebook.getSessionPermissions());
		assertEquals("", facebook.getUserName());
		assertEquals(0, facebook.getUserId());
	}

	@Test
	public void reauthorizationAddsPermissionsAndBadJsonStartsNothing() {
		logIn();
		// Reauthorization keeps the session, so permissions are appended in order: email from
		// logIn, then user_likes, then publish_actions.
		facebook.reauthorizeWithReadPermissions("[\"user_likes\"]");
		startProxy();
		facebook.reauthorizeWithPublishPermissions("[\"publish_actions\"]", "everyone");
		startProxy();

		assertTrue(facebook.isSessionValid());
		assertEquals("[\"email\",\"user_likes\",\"publish_actions\"]", facebook.getSessionPermissions());
		// Entry 1 is the second line under Session, the publish request, where the audience
		// "everyone" arrives as the enum name EVERYONE.
		assertEquals("publish permissions [publish_actions] for EVERYONE", logs("Session").get(1));

		// A bare name is not a JSON array, so no proxy is asked for and startProxy gives null.
		facebook.reauthorizeWithReadPermissions("user_likes");
		assertNull(startProxy());
	}

	@Test
	public void shareWhileLoggedInShowsTheDialogAndItsAnswerReachesTheGame() {
		logIn();
		share();
		assertTrue(logs("WebDialog").get(0).startsWith("stream.publish?"));
		// Tapping the dialog's one button completes the share with a post id, reported after A;
		// the cancel below is reported after B.
		clickLatestDialog();

		share();
		ShadowDialog.getLatestDialog().cancel();
		idle();

		List<String> messages = unityMessages();
		assertTrue(messages.get(0).matches("FB\\.FacebookEvent\\(Apost_id=\\d+\\)"));
		assertEquals("FB.FacebookEvent(BUser canceled the dialog)", messages.get(1));
	}

	@Test
	public void shareWhileLoggedOutWaitsForTheLoginOnce() {
		// Logged out, share asks for the proxy instead of showing a dialog; the post waits until
		// the proxy's login answers.
		share();
		assertNull(ShadowDialog.getLatestDialog());

		startProxy();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(logs("WebDialog").get(0).contains("name=Name"));

		// A later login answer doesn't show the waiting post again: the same dialog stays the
		// latest, so the post waited for one login only.
		facebook.reauthorizeWithReadPermissions("[\"user_likes\"]");
		startProxy();
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void eachDialogTypeShowsItsDialog() {
		logIn();
		Bundle params = new Bundle();
		params.putString("message", "hi");
		facebook.showDialog("feeds", params);
		facebook.showDialog("AppRequests", params);
		// A null Bundle is accepted for oauth, whose URL gets the app id.
		facebook.showDialog("oauth", null);

		List<String> dialogs = logs("WebDialog");
		// feeds maps to feed and AppRequests to apprequests, each carrying the given parameters.
		assertEquals("feed?message=hi", dialogs.get(0));
		assertEquals("apprequests?message=hi", dialogs.get(1));
		assertTrue(dialogs.get(2).startsWith("oauth?"));
		assertTrue(dialogs.get(2).contains("app_id=" + APP_ID));
	}

	@Test
	public void graphAndRestRequestsAreSent() {
		logIn();
		Bundle params = new Bundle();
		params.putString("message", "hi there");
		// Lower-case methods are accepted: post and get become POST and GET, the REST call goes to
		// method/users.getInfo, and the space is URL-encoded as +.
		facebook.graphRequest("me/feed", "post", params);
		facebook.restRequest("get", "users.getInfo", params);

		assertEquals(Arrays.asList("POST me/feed?message=hi+there", "GET method/users.getInfo?message=hi+there"),
				logs("Request"));
	}

	@Test
	public void resourcesAreFoundByName() {
		assertEquals(APP_ID, game.getString(ASE_Facebook.idForResource("app_id", "string")));
		// A missing name gives 0 for a single id and an empty array for an array.
		assertEquals(0, ASE_Facebook.idForResource("missing", "string"));
		assertArrayEquals(new int[] { 3, 7 }, ASE_Facebook.idArrayForResource("face_ids", "array"));
		assertArrayEquals(new int[0], ASE_Facebook.idArrayForResource("missing", "array"));
	}
}
