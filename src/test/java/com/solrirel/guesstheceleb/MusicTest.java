/*
 * Checks the background music held in a static MediaPlayer on Utils. It keeps playing as the game
 * moves between screens, and stops when the screen turns off, when sound is switched off, or when
 * another app is in front as the game pauses.
 */
package com.solrirel.guesstheceleb;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;

import com.solrirel.guesstheceleb.category.CategoriesPlayActivity;
import com.solrirel.guesstheceleb.category.UserDetails;
import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class MusicTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<CategoriesPlayActivity> play;

	/**
	 * Reads the private static backgroundMusic field by reflection; a null result means no music
	 * is held.
	 */
	private static MediaPlayer music() throws Exception {
		java.lang.reflect.Field field = Utils.class.getDeclaredField("backgroundMusic");
		field.setAccessible(true);
		return (MediaPlayer) field.get(null);
	}

	@Before
	public void setUp() throws Exception {
		// The player is static, so music left over from an earlier test is stopped first. The game
		// is then marked as the front app before launch, so the launch starts the music.
		Utils.stopBackgroundMusic();
		Game.allowMedia();
		Game.inFront(app.getPackageName());
		play = Game.launch();
	}

	@Test
	public void musicGoesOnFromScreenToScreenUntilTheScreenGoesOff() throws Exception {
		MediaPlayer music = music();
		assertTrue(music.isPlaying());
		play.pause();
		// The same player instance must survive the pause and the start of the next screen.
		Game.openGrid(play.get(), 0);
		assertSame(music, music());
		assertTrue(music.isPlaying());

		// SCREEN_OFF goes through the normal broadcast path, and the looper has to run before the
		// receiver stops the music.
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		Game.idle(10);
		assertNull(music());
	}

	@Test
	public void turningSoundOffInTheSettingsStopsTheMusic() throws Exception {
		play.get().findViewById(R.id.settings).performClick();
		play.pause();
		PopupActivity settings = Game.next(play.get(), PopupActivity.class).get();
		assertTrue(music().isPlaying());
		settings.findViewById(R.id.sound).performClick();
		assertNull(music());
	}

	@Test
	public void musicStopsWhenSoundIsOffOrTheGameLeavesTheFront() throws Exception {
		UserDetails.getInstance(app).setVolumeOn(false);
		play.pause();
		assertNull(music());

		UserDetails.getInstance(app).setVolumeOn(true);
		play.resume();
		assertTrue(music().isPlaying());
		Game.inFront("com.example.other");
		play.pause();
		assertNull(music());
	}
}
