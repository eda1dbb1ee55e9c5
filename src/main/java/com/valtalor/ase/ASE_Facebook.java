package com.valtalor.ase;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.android.Util;
import com.facebook.internal.Utility;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Class-wide lint suppression covers the locale-less toUpperCase calls; GET, POST and DELETE
 * contain no letter that changes case by locale.
 */
@SuppressLint("DefaultLocale")
public class ASE_Facebook extends ASE_PluginBase implements Session.StatusCallback, WebDialog.OnCompleteListener {

	private Bundle pParams = null;
	private int nUserId = 0;
	private String sUserName = "";

	private UiLifecycleHelper pUiHelper;

	private static ASE_Facebook pInstance; // singleton

	public enum FacebookEvent {
		/**
		 * Indices become the leading letter of the Unity message through SendMessage: 0 gives 'A',
		 * 1 gives 'B'.
		 */
		FBEVENT_PUBLICATION_DID_SHARED(0), FBEVENT_PUBLICATION_DID_CANCELED(1);

		private final int index;

		FacebookEvent(int index) {
			this.index = index;
		}

		public int index() {
			return index;
		}
	}

	static final String TAG = "_Facebook";
	private String sKeyHash = "";
	private boolean bIsInit = false;

	public ASE_Facebook() {
		// Only the receiver method is named here; the game object name stays "" until
		// SetGameObjectName is called.
		SetMethodName("FacebookEvent"); // set the method of the singleton
										// callback.

		pParams = new Bundle();
	}

	/** Get the one and only instance of this class always */
	public static ASE_Facebook Instance() {
		// Created lazily without locking, so the first call should come from a single thread.
		if (pInstance == null)
			pInstance = new ASE_Facebook();
		return pInstance;
	}

	private void createUiHelper() {
		pUiHelper = new UiLifecycleHelper(GetActivity(), this);
	}

	private void printKeyHash() {
		// Add code to print out the key hash
		try {
			PackageInfo info;
			String packageName = GetActivity().getApplicationContext()
					.getPackageName();

			info = GetActivity().getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures) {

				MessageDigest md;
				// The Base64 default flags end the hash with a newline. With several signatures,
				// only the last one's hash is kept.
				md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Any failure is swallowed, leaving sKeyHash as it was, "" if this never
				// succeeded.
				sKeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
				Log.d(PRE_TAG + TAG, "your keyhash for this specific apk is: "
						+ sKeyHash);
			}
		} catch (PackageManager.NameNotFoundException e) {

		} catch (NoSuchAlgorithmException e) {

		} catch (Exception e) {

		}
	}

	/**
	 * @return Returns the hash code for your application as required by the
	 *         Facebook API.
	 */
	public String getKeyHash() {
		// Stays "" unless init(true) has run and hashing succeeded.
		return sKeyHash;
	}

	/**
	 * Initialize the plugin to be able to receive events from Facebook (login,
	 * publish events, etc.)
	 * 
	 * @param debugMode
	 *            Set this to true to compute and log the key hash
	 */
	public void init(final boolean debugMode) {
		// Print out Key hash
		if (debugMode) {
			printKeyHash();
		}

		// Runs asynchronously, so isConnected can still be false right after init returns.
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				try {
					createUiHelper();

					// we must do this or we don't get any events (onState is
					// not called) - separate lifecycle
					pUiHelper.onCreate(GetActivity().getIntent().getExtras());

					Settings.publishInstallAsync(GetActivity(),
							Utility.getMetadataApplicationId(GetActivity()));

					// this will cause events to occur (onState)
					Session.openActiveSession(GetActivity(), false,
							ASE_Facebook.this);

					// Set only when every step above succeeded.
					bIsInit = true;
				} catch (Exception e) {
					Log.i(PRE_TAG + TAG,
							"failed to open session with error: "
									+ e.getMessage());
				}
			}
		});
	}

	public boolean isConnected() {
		// Reports whether init completed, not whether a session is open; see isSessionValid for
		// that.
		return bIsInit;
	}

	public void login() {
		// An empty array requests no extra permissions.
		loginWithReadPermissions(new String[0]);
	}

	/**
	 * Log in to Facebook with READ_PERMISSIONS
	 * 
	 * @param permissions
	 *            - the read permissions to request
	 */
	public void loginWithReadPermissions(final String[] permissions) {
		// attempt to close any existing sessions
		logout();
		// logout runs first, so the user name and id are reset before the proxy opens a new
		// session.
		createUiHelper();

		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				String[] permissionsStringArray = new String[permissions.length];
				for (int i = 0; i < permissions.length; i++) {
					permissionsStringArray[i] = permissions[i].toString();
				}

				// open a session with the received permissions
				Intent proxyStarter = new Intent(GetActivity(),
						ASE_FacebookProxyActivity.class);
				// The proxy activity gets its options only through these extras, so the key names
				// must stay in step with it.
				proxyStarter.putExtra("permissions",
						permissionsStringArray);
				proxyStarter.putExtra(
						"isReauthorization", false);
				GetActivity().startActivity(proxyStarter);
			}
		});
	}

	/**
	 * Log in to Facebook with PUBLISH_PERMISSIONS
	 * 
	 * @param permissions
	 */
	public void loginWithPublishPermissions(final String[] permissions) {
		// attempt to close any existing sessions
		logout();
		createUiHelper();

		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				String[] permissionsStringArray = new String[permissions.length];
				for (int i = 0; i < permissions.length; i++) {
					permissionsStringArray[i] = permissions[i].toString();
				}

				// open a session with the received permissions
				Intent proxyStarter = new Intent(GetActivity(),
						ASE_FacebookProxyActivity.class);
				proxyStarter.putExtra("permissions",
						permissionsStringArray);
				proxyStarter.putExtra(
						"isReauthorization", false);
				// Unlike the read variant, this flag is set explicitly to true.
				proxyStarter.putExtra(
						"isRequestingPublishPermissions",
						true);
				GetActivity().startActivity(proxyStarter);
			}
		});
	}

	public void logout() {
		if (Session.getActiveSession() != null) {
			// Clearing the token stops a cached session from reopening, and nulling the active
			// session makes later null checks treat the user as logged out.
			Session.getActiveSession().closeAndClearTokenInformation(); // force
																		// a
																		// close
			Session.setActiveSession(null);
		}

		sUserName = "";
		nUserId = 0;
	}

	public boolean isSessionValid() {
		if (Session.getActiveSession() != null) {
			Log.i(PRE_TAG + TAG,
					"session state: "
							+ Session.getActiveSession().getState());
		} else {
			Log.i(PRE_TAG + TAG, "session is null so it has not yet been started");
		}

		// Only OPENED and OPENED_TOKEN_UPDATED count; opening, closed and failed states return
		// false.
		return Session.getActiveSession() != null
				&& (Session.getActiveSession().getState() == SessionState.OPENED || Session
						.getActiveSession().getState() == SessionState.OPENED_TOKEN_UPDATED);
	}

	public String getAccessToken() {
		// Returns "" when there is no session, never null from this check.
		return (Session.getActiveSession() != null) ? Session
				.getActiveSession().getAccessToken() : "";
	}

	/**
	 * Return the JSON array of session permissions
	 * 
	 * @return
	 */
	public String getSessionPermissions() {
		if (Session.getActiveSession() == null) {
			// Both a missing session and a failure while building the array give "[]".
			return "[]";
		} else {
			try {
				JSONArray json = new JSONArray();
				for (String p : Session.getActiveSession().getPermissions()) {
					json.put(p);
				}
				return json.toString();
			} catch (Exception ex) {
				Log.i(PRE_TAG + TAG,
						"error creating JSON from permissions: "
								+ ex.getMessage());
			}
		}

		return "[]";
	}

	/**
	 * Reauthorize your access token with read permissions
	 * 
	 * @param permissionsJson
	 */
	public void reauthorizeWithReadPermissions(String permissionsJson) {
		final List<String> permissions = new ArrayList<String>();

		try {
			// parse the permission JSON string into a list
			JSONArray json = new JSONArray(permissionsJson);
			for (int i = 0; i < json.length(); i++) {
				permissions.add(json.getString(i));
			}
		} catch (Exception e) {
			Log.i(PRE_TAG + TAG,
					"Bailing due to error sending permissions: "
							+ e.getMessage());
			// On bad JSON the proxy is never started and the caller gets no event.
			return;
		}

		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				// send a new proxy intent to handle the session
				Intent proxyStarter = new Intent(GetActivity(),
						ASE_FacebookProxyActivity.class);
				proxyStarter.putExtra("permissions",
						permissions.toArray(new String[0]));
				proxyStarter.putExtra(
						"isReauthorization", true);
				proxyStarter
						.putExtra(
								"isRequestingPublishPermissions",
								false);

				GetActivity().startActivity(proxyStarter);
			}
		});
	}

	/**
	 * Reauthorize your access token with publish permissions
	 * 
	 * @param permissionsJson
	 */
	public void reauthorizeWithPublishPermissions(String permissionsJson,
			final String defaultAudience) {
		final List<String> permissions = new ArrayList<String>();

		try {
			// parse the permission JSON string into a list
			JSONArray json = new JSONArray(permissionsJson);
			for (int i = 0; i < json.length(); i++) {
				permissions.add(json.getString(i));
			}
		} catch (Exception e) {
			Log.i(PRE_TAG + TAG,
					"Bailing due to error sending permissions: "
							+ e.getMessage());
			return;
		}

		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				// send a new proxy intent to handle the session
				Intent proxyStarter = new Intent(GetActivity(),
						ASE_FacebookProxyActivity.class);
				proxyStarter.putExtra("permissions",
						permissions.toArray(new String[0]));
				proxyStarter.putExtra(
						"isReauthorization", true);
				proxyStarter.putExtra(
						"audience",
						defaultAudience);
				proxyStarter
						.putExtra(
								"isRequestingPublishPermissions",
								true);

				GetActivity().startActivity(proxyStarter);
			}
		});
	}

	public void showDialog(String name, String caption, String description,
			String link, String icon) {
		// A user id of 0 means the profile request has not finished yet, so even an open session
		// takes this path and restarts login.
		if (Session.getActiveSession() == null || nUserId == 0) {
			// Only one pending post is kept; a newer one replaces it.
			pParams.clear();
			pParams.putString("link", link);
			pParams.putString("name", name);
			pParams.putString("picture", icon);
			pParams.putString("caption", caption);
			pParams.putString("description", description);

			// the pending status will be sent once the session callback
			// responds with an opened session
			login(); // open a session

			Log.i(PRE_TAG + TAG, "You can't share a status if you're not logged in");
		} else {
			// show the share status dialog, the user is logged in
			pParams.clear();

			Bundle p = new Bundle();
			p.putString("link", link);
			p.putString("name", name);
			p.putString("picture", icon);
			p.putString("caption", caption);
			p.putString("description", description);

			showDialog("stream.publish", p);
		}
	}

	/**
	 * Show a Facebook web dialog.
	 * 
	 * @param dialogType
	 *            - the type of dialog to show, for example: apprequests, feeds,
	 *            stream.publish
	 * @param parameters - the parameters to send to the Facebook dialog
	 */
	public void showDialog(final String dialogType, final Bundle parameters) {
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				// This is the caller's bundle itself; the last branch adds keys to it.
				Bundle params = parameters;

				if (params == null) {
					params = new Bundle();
				}

				// Type names are matched ignoring case; anything other than these two goes to a
				// raw WebDialog.
				if (dialogType.equalsIgnoreCase("feeds")) {
					WebDialog.FeedDialogBuilder feedDialog = new WebDialog.FeedDialogBuilder(
							GetActivity(), Session.getActiveSession(), params);

					WebDialog dialog = feedDialog
							.setOnCompleteListener(
									ASE_Facebook.this)
							.build();
					dialog.show();
				} else if (dialogType.equalsIgnoreCase("apprequests")) {
					WebDialog.RequestsDialogBuilder requestDialog = new WebDialog.RequestsDialogBuilder(
							GetActivity(), Session.getActiveSession(), params);

					WebDialog dialog = requestDialog
							.setOnCompleteListener(
									ASE_Facebook.this)
							.build();
					dialog.show();
				} else {
					// Needs an active session; with none, this throws on the UI thread, where
					// nothing catches it.
					params.putString("app_id", Session.getActiveSession()
							.getApplicationId());
					params.putString("access_token", Session
							.getActiveSession().getAccessToken());
					params.putString("redirect_uri", "fbconnect://success");

					WebDialog dialog = new WebDialog(GetActivity(), dialogType,
							params, android.R.style.Theme_Translucent_NoTitleBar,
							ASE_Facebook.this);
					dialog.show();
				}
			}
		});
	}

	/**
	 * Make a "graph" API request to facebook.
	 * 
	 * @param graphPath
	 * @param httpMethod
	 * @param parameters
	 */
	public void graphRequest(final String graphPath, final String httpMethod,
			final Bundle parameters) {
		GetActivity().runOnUiThread(new Runnable() {
			public void run() {
				// httpMethod must name a HttpMethod constant in any case; otherwise valueOf throws
				// on the UI thread.
				Request req = new Request(
						Session.getActiveSession(),
						graphPath, /* the graphPath to call */
						parameters, /* the params to use with the request */
						HttpMethod.valueOf(httpMethod.toUpperCase()));

				// the result of the request is ignored
				req.setCallback(new Request.Callback() {
					public void onCompleted(Response response) {
					}
				});

				// execute the request (or schedule it async)
				req.executeAsync();
			}
		});
	}

	public void restRequest(String httpMethod, String restMethod,
			Bundle parameters) {
		// Unlike graphRequest, this builds and starts the request on the calling thread.
		Request req = new Request(Session.getActiveSession(), null, /*
																	 * the graph
																	 * path to
																	 * call
																	 */
		parameters, /* the params to use with the request */
		HttpMethod.valueOf(httpMethod.toUpperCase()));
		req.setRestMethod(restMethod);
		// the result of the request is ignored
		req.setCallback(new Request.Callback() {
			public void onCompleted(Response response) {
			}
		});

		// execute the request (or schedule it async)
		req.executeAsync();

	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		Log.i(PRE_TAG + TAG, "FacebookPlugin: openActiveSession.call with state: "
				+ state + ", exception: " + exception);

		// Runs on every session state change; only opened sessions fetch the profile and send the
		// pending post.
		if (session.isOpened()) {
			Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								sUserName = user.getUsername();
								// The id must fit in an int, or parseInt throws inside this
								// callback.
								nUserId = Integer.parseInt(user.getId());
							}
						}
					});

			// send a status that was queued while logged out, once
			if (!pParams.isEmpty()) {
				showDialog("stream.publish", new Bundle(pParams));
				pParams.clear();
			}
		}
	}

	public String getUserName() {
		return sUserName;
	}

	public int getUserId() {
		return nUserId;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		if (error == null) {
			// a result containing post_id means the post was shared
			String sValues = Util.encodeUrl(values); 
			// Any result that contains post_id counts as shared. Without an error but without
			// post_id, the user closed the dialog.
			if(sValues.contains("post_id"))
				SendMessage(FacebookEvent.FBEVENT_PUBLICATION_DID_SHARED.index(), sValues);
			else
				SendMessage(FacebookEvent.FBEVENT_PUBLICATION_DID_CANCELED.index(), "");
		} else 
			SendMessage(FacebookEvent.FBEVENT_PUBLICATION_DID_CANCELED.index(), error.getMessage());
	}

	// *************************************************************************************************
	// ***** Util methods to fetch resources from this package's scope
	// *************************************************************************************************

	/**
	 * Load an integer identifier from a package
	 * 
	 * @return 0 if the identifier does not exist
	 */
	public static int idForResource(String identifier, String resourceType) {
		// Stays 0 when the resource is missing or the lookup throws.
		int id = 0;

		try {
			id = Instance().GetActivity().getResources()
					.getIdentifier(identifier, resourceType, Instance().GetActivity().getPackageName());
		} catch (Exception e) {
			Log.e(PRE_TAG + TAG,
					"Exception trying to getIdentifier: " + e);
		}

		return id;
	}

	/**
	 * Return an integer array identifier from a package resource
	 * 
	 * @param identifier
	 *            - the resource identifier such as "array1"
	 * @return The integer array from the resource id
	 */
	public static int[] idArrayForResource(String identifier, String resourceType) {
		// Stays empty when the id is 0 or reading the array fails.
		int[] intArray = new int[0];

		try {
			int id = idForResource(identifier, resourceType);

			if (id == 0) {
				Log.e(PRE_TAG + TAG,
						"Could not find an id for the resource [" + identifier
								+ "] with type [" + resourceType + "]");
			} else {
				intArray = Instance().GetActivity().getResources().getIntArray(id);
			}
		} catch (Exception e) {
			Log.e(PRE_TAG + TAG,
					"Exception trying to get intArray: " + e);
		}

		return intArray;
	}
}
