/*
 * Stand-in for the Facebook SDK's Request and the Graph API (the served builds lack members that the
 * plug-in calls): no server is called. A request is logged and answered later, on the main looper,
 * with an empty Response; "me" is the signed-in test user.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.android.Util;
import com.facebook.model.GraphUser;

public class Request {

	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private static final GraphUser TEST_USER = new GraphUser() {
		public String getId() {
			return "100001";
		}

		public String getUsername() {
			return "test.user";
		}
	};

	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private String restMethod;
	private Callback callback;

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod) {
		this.graphPath = graphPath;
		this.parameters = parameters;
		this.httpMethod = httpMethod;
	}

	public void setRestMethod(String restMethod) {
		this.restMethod = restMethod;
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void executeAsync() {
		Log.i("Request", httpMethod + " " + (restMethod != null ? "method/" + restMethod : graphPath) + "?"
				+ Util.encodeUrl(parameters));
		// Unlike the SDK, where a callback is optional, this throws on the main looper when
		// setCallback was never called.
		new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new Response()));
	}

	public static void executeMeRequestAsync(final Session session, final GraphUserCallback callback) {
		new Handler(Looper.getMainLooper())
				.post(() -> callback.onCompleted(session.isOpened() ? TEST_USER : null, new Response()));
	}
}
