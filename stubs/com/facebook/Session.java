/*
 * Stand-in for the Facebook SDK's Session and Facebook's sign-in (the served builds lack members that
 * the plug-in calls): a local sign-in that grants at once what is asked, answering later on the main
 * looper as a login would. No token is cached between runs.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.internal.Utility;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}
	}

	public static class NewPermissionsRequest {
		private final List<String> permissions;
		private StatusCallback callback;
		private SessionDefaultAudience audience = SessionDefaultAudience.FRIENDS;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.permissions = permissions;
		}

		public NewPermissionsRequest setCallback(StatusCallback callback) {
			this.callback = callback;
			return this;
		}

		public NewPermissionsRequest setDefaultAudience(SessionDefaultAudience audience) {
			this.audience = audience;
			return this;
		}
	}

	private static Session activeSession;

	private final String applicationId;
	private final List<String> permissions = new ArrayList<String>();
	private SessionState state = SessionState.CREATED;
	private String accessToken;

	public Session(Context context) {
		applicationId = Utility.getMetadataApplicationId(context);
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	/** Without the login UI only a cached token opens a session, and none is cached. */
	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		return null;
	}

	/**
	 * Unlike the SDK, which throws when a session that is already open is opened again, this stub
	 * checks no state and opens any session.
	 */
	public void openForRead(OpenRequest request) {
		grant(request.permissions, SessionState.OPENED, request.callback);
	}

	public void openForPublish(OpenRequest request) {
		grant(request.permissions, SessionState.OPENED, request.callback);
	}

	/**
	 * The SDK throws when new permissions are asked of a session that isn't open; this stub grants
	 * them whatever the state.
	 */
	public void requestNewReadPermissions(NewPermissionsRequest request) {
		Log.i("Session", "read permissions " + request.permissions);
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED, request.callback);
	}

	public void requestNewPublishPermissions(NewPermissionsRequest request) {
		Log.i("Session", "publish permissions " + request.permissions + " for " + request.audience);
		grant(request.permissions, SessionState.OPENED_TOKEN_UPDATED, request.callback);
	}

	private void grant(final List<String> asked, final SessionState answer, final StatusCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> {
			permissions.addAll(asked);
			accessToken = UUID.randomUUID().toString();
			state = answer;
			callback.call(this, state, null);
		});
	}

	/** The local sign-in starts no activity, so no result is its own. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	/**
	 * The SDK also tells the session's callbacks of the CLOSED state; this stub calls no callback.
	 */
	public void closeAndClearTokenInformation() {
		permissions.clear();
		accessToken = null;
		state = SessionState.CLOSED;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getApplicationId() {
		return applicationId;
	}
}
