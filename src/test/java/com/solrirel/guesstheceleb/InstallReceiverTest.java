/*
 * Checks that a package install is logged as an analytics event for the guessthemovie package but
 * not for an unrelated one. installed() acts as the platform, handing an ACTION_PACKAGE_ADDED
 * intent to each receiver the manifest registers for it.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.Uri;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The host hands a package-added broadcast to the receivers the manifest registers for it. */
	private void installed(String packageName) {
		Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + packageName));
		for (BroadcastReceiver receiver : shadowOf(app).getReceiversForIntent(added)) {
			receiver.onReceive(app, added);
		}
	}

	@Test
	public void installOfOneOfTheMakersAppsIsLogged() {
		List<String> events = FlurryAgent.getLoggedEvents();
		// The logged-event list persists between tests, so it is emptied first. Of the two
		// installs only the first adds an event, named APP_INSTALLED followed by the package name.
		events.clear();
		installed("com.solrirel.guessthemovie");
		installed("com.example.other");
		assertEquals(Collections.singletonList("APP_INSTALLEDcom.solrirel.guessthemovie"), events);
	}
}
