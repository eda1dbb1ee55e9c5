/*
 * Turns the extras from ASE_Facebook into one session call. A reauthorization asks the session
 * that is already active for more read or publish permissions. Anything else builds a new session,
 * makes it the active one and opens it. Both requests name this activity as their status callback,
 * so the answer arrives in call, which forwards it and finishes; results that come back to
 * onActivityResult go to the active session.
 */
package com.valtalor.ase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionState;

import java.util.Arrays;
import java.util.List;

/**
 * Started by ASE_Facebook to log in or to ask for more permissions, with the extras "permissions",
 * "isReauthorization", "isRequestingPublishPermissions" and "audience". The session's answer goes
 * to ASE_Facebook.Instance().call, then this activity finishes, leaving the game's on top.
 */
public class ASE_FacebookProxyActivity extends Activity implements Session.StatusCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		// Arrays.asList throws a NullPointerException when the permissions extra is missing, so
		// the caller must always put one, empty when it asks for no permissions.
		List<String> permissions = Arrays.asList(intent.getStringArrayExtra("permissions"));
		boolean isPublish = intent.getBooleanExtra("isRequestingPublishPermissions", false);

		if (intent.getBooleanExtra("isReauthorization", false)) {
			// ask the active session for the new permissions
			Session.NewPermissionsRequest request = new Session.NewPermissionsRequest(this, permissions)
					.setCallback(this);
			String audience = intent.getStringExtra("audience");
			// An empty or missing audience keeps the request's default. valueOf takes the enum
			// name, so "everyone" becomes EVERYONE, and an unknown name throws
			// IllegalArgumentException.
			if (audience != null && audience.length() > 0)
				request.setDefaultAudience(SessionDefaultAudience.valueOf(audience.toUpperCase()));

			// Reauthorization needs an active session: with none, getActiveSession gives null and
			// this line throws.
			if (isPublish)
				Session.getActiveSession().requestNewPublishPermissions(request);
			else
				Session.getActiveSession().requestNewReadPermissions(request);
		} else {
			// a new session becomes the active one
			Session session = new Session(this);
			// Made active before it opens, so that onActivityResult, which finds the session
			// through getActiveSession, reaches this one.
			Session.setActiveSession(session);
			Session.OpenRequest request = new Session.OpenRequest(this).setPermissions(permissions).setCallback(this);

			if (isPublish)
				session.openForPublish(request);
			else
				session.openForRead(request);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		ASE_Facebook.Instance().call(session, state, exception);
		// The proxy finishes on the first answer whatever its state, even one that carries an
		// exception, because judging the answer is left to ASE_Facebook.
		finish();
	}
}
