/*
 * Drives GCMIntentService with push intents and checks three paths. A registration result is
 * logged. A message arriving while another app is in front, or while the game is only cached,
 * becomes notification 0, which opens Splash. A message while the game is in front claims gifts
 * from a local HTTP server and opens the gift popup.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.solrirel.guesstheceleb.category.Splash;
import com.sun.net.httpserver.HttpServer;

import giftserver.GiftServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The host starts the push service with an intent from the push service. */
	private static void deliver(Intent intent) {
		// Creates the service and sends it a single start command with flags 0 and start id 1.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	/**
	 * Builds a receive intent with its text in the "message" extra.
	 */
	private static Intent message(String text) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", text);
	}

	@Test
	public void splashRegistersAndTheIdIsLogged() throws Exception {
		Game.launch();
		// Launching the game starts a registration request as a service. That same intent,
		// carrying registration_id, is handed to the push service, which logs the id under the
		// LogoQuizJuneLoggable tag.
		Intent registration = shadowOf(app).getNextStartedService();
		deliver(registration);
		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("LogoQuizJuneLoggable");
		assertEquals("updateGCMToken: " + registration.getStringExtra("registration_id"), logged.get(0).msg);
	}

	@Test
	public void messageWhileTheGameIsAwayIsNotifiedAndOpensSplash() {
		Game.inFront("com.example.other");
		deliver(message("Free hints inside!"));
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification id 0 is reused, so each later message replaces the one before, as the
		// following checks show.
		Notification notification = shadowOf(notifications).getNotification(0);
		assertEquals("Free hints inside!", notification.tickerText);
		assertEquals(Splash.class.getName(), shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		// A deleted_messages delivery gets its own fixed ticker text.
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message_type", "deleted_messages")
				.putExtra("total_deleted", "3"));
		assertEquals("Received deleted messages notification", shadowOf(notifications).getNotification(0).tickerText);

		// newer platforms list only the game's own task, also while it waits in the background
		Game.inFront(app.getPackageName());
		// The game's own process is listed as cached, so this message must also become a
		// notification rather than a gift claim.
		ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
		game.pid = Process.myPid();
		game.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(game));
		deliver(message("Come back for hints"));
		assertEquals("Come back for hints", shadowOf(notifications).getNotification(0).tickerText);
	}

	@Test
	public void messageWhileTheGameIsInFrontClaimsTheGifts() throws Exception {
		Game.inFront(app.getPackageName());
		String device = LogoQuizUtil.getUniqueIdFromDevice(app);
		// The local server holds gift entries of 2 and 3 for this device and one of 5 for another
		// device. The popup's count of 5 matches 2 plus 3.
		HttpServer server = GiftServer.start(device + ":2", device + ":3", "another-device:5");
		try {
			deliver(message("gift"));
			// The claim completes asynchronously, so the test polls until the popup starts.
			Game.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
			Intent popup = shadowOf(app).getNextStartedActivity();
			assertEquals(4, popup.getByteExtra("POPUP_TYPE", (byte) 0));
			assertEquals(5, popup.getIntExtra("HINT_COUNT", 0));

			// The second gift message finds nothing left to claim. A hundred rounds of sleep and
			// looper work give it time before the check that no popup started.
			deliver(message("gift"));
			for (int i = 0; i < 100; i++) {
				Thread.sleep(10);
				Game.idle(10);
			}
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			// Stopping the server in finally frees it even when an assertion fails.
			server.stop(0);
		}
	}
}
