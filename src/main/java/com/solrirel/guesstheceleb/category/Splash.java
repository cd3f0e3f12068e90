package com.solrirel.guesstheceleb.category;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gcm.GCMRegistrar;

/**
 * The launcher screen: registers with the push service and opens the level list.
 */
public class Splash extends Activity {

	// The sender id that GCMIntentService hands its base class.
	private static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration starts first. finish() then takes the splash off the back stack, so Back
		// does not return to it.
		GCMRegistrar.register(this, GCM_SENDER_ID);
		startActivity(new Intent(this, CategoriesPlayActivity.class));
		finish();
	}
}
