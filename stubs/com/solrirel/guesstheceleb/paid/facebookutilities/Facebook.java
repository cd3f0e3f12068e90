/*
 * Stand-in for the Facebook client: no sign-in or posting service here. authorize opens a session
 * at once, and the "stream.publish" dialog makes the post as a log line and answers its post id.
 */
package com.solrirel.guesstheceleb.paid.facebookutilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class Facebook {

	public interface DialogListener {

		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	private static final String TAG = "Facebook";
	private static int lastPostId = 0;
	private final String appId;
	private boolean sessionValid = false;

	public Facebook(String appId) {
		this.appId = appId;
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		sessionValid = true;
		listener.onComplete(new Bundle());
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!"stream.publish".equals(action)) {
			listener.onError(new DialogError("Unknown dialog: " + action));
			return;
		}
		String postId = appId + "_" + (++lastPostId);
		StringBuilder post = new StringBuilder();
		for (String key : parameters.keySet()) {
			post.append(' ').append(key).append('=').append(parameters.get(key));
		}
		Log.i(TAG, "post " + postId + ":" + post);
		Bundle values = new Bundle();
		values.putString("post_id", postId);
		listener.onComplete(values);
	}
}
