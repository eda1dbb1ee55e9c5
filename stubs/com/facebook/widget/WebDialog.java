/*
 * Stand-in for the Facebook SDK's web dialogs (the served builds lack members that the plug-in
 * calls): no page is loaded. The dialog is one button that names its action: confirming answers a new
 * post_id (a request id for apprequests); cancelling answers a FacebookException.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

import com.facebook.FacebookException;
import com.facebook.Session;
import com.facebook.android.Util;

public class WebDialog extends Dialog {

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private static int lastId;

	public WebDialog(Context context, String action, Bundle parameters, int theme, final OnCompleteListener listener) {
		super(context, theme);
		Log.i("WebDialog", action + "?" + Util.encodeUrl(parameters));
		final String idKey = action.equals("apprequests") ? "request" : "post_id";
		Button confirm = new Button(context);
		confirm.setText("Confirm " + action);
		confirm.setOnClickListener(v -> {
			Bundle values = new Bundle();
			values.putString(idKey, String.valueOf(++lastId));
			dismiss();
			listener.onComplete(values, null);
		});
		// Cancelling reports a plain FacebookException, where the SDK sends
		// FacebookOperationCanceledException, so checks for that subclass never match.
		setOnCancelListener(d -> listener.onComplete(new Bundle(), new FacebookException("User canceled the dialog")));
		setContentView(confirm);
	}

	public static class BuilderBase {
		private final Context context;
		private final String action;
		private final Bundle parameters;
		private OnCompleteListener listener;

		BuilderBase(Context context, String action, Bundle parameters) {
			this.context = context;
			this.action = action;
			this.parameters = parameters;
		}

		public BuilderBase setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(context, action, parameters, android.R.style.Theme_Translucent_NoTitleBar, listener);
		}
	}

	public static class FeedDialogBuilder extends BuilderBase {
		/**
		 * The session is ignored, whereas the SDK builders take its application id and access
		 * token for the dialog.
		 */
		public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "feed", parameters);
		}
	}

	public static class RequestsDialogBuilder extends BuilderBase {
		public RequestsDialogBuilder(Context context, Session session, Bundle parameters) {
			super(context, "apprequests", parameters);
		}
	}
}
