/*
 * Stand-in for the GCM client library's registrar: no push service here. Registering does the
 * push service's part and hands the app's GCMIntentService a new registration id.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public final class GCMRegistrar {

	public static void register(Context context, String senderId) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra("sender", senderId);
		intent.putExtra("registration_id", UUID.randomUUID().toString());
		context.startService(intent);
	}

	/** The app reports its registration to no server of its own. */
	public static boolean isRegisteredOnServer(Context context) {
		// Always false; GCMRegistrar returns the flag that setRegisteredOnServer stored.
		return false;
	}
}
