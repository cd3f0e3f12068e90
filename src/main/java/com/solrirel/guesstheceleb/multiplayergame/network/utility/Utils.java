package com.solrirel.guesstheceleb.multiplayergame.network.utility;

import android.app.ActivityManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.ViewGroup;

import com.solrirel.guesstheceleb.JLog;
import com.solrirel.guesstheceleb.R;
import com.solrirel.guesstheceleb.category.UserDetails;

import java.util.List;

/**
 * Helpers the screens share: debug logging, the network check, view clean-up and the background
 * music.
 */
public class Utils {

	/**
	 * One player per process. It is null when stopped or when it could not be made.
	 */
	private static MediaPlayer backgroundMusic = null;

	public static void debugLog(String tag, String msg) {
		JLog.d(tag, msg);
	}

	public static boolean checkNetworkStatus(Context context) {
		return com.solrirel.guesstheceleb.Utils.checkNetworkStatus(context);
	}

	public static void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			// The background's callback is dropped so the drawable no longer refers to this view.
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are cleared before their group is emptied.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses throw on removeAllViews, so their children are left in place.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
			}
		}
	}

	/**
	 * Starts the looping music unless it already plays. MediaPlayer.create answers null when the
	 * sound cannot be played.
	 */
	public static synchronized void startBackGroundMusic(Context context) {
		if (backgroundMusic == null) {
			// Built on the application context so the player does not hold the screen that started
			// it.
			backgroundMusic = MediaPlayer.create(context.getApplicationContext(), R.raw.background_music);
			if (backgroundMusic == null) {
				return; // the player could not be made: the game goes on silent
			}
			backgroundMusic.setLooping(true);
		}
		if (!backgroundMusic.isPlaying()) {
			backgroundMusic.start();
		}
	}

	public static synchronized void stopBackgroundMusic() {
		if (backgroundMusic != null) {
			// Released and nulled, so the next start builds a fresh player.
			backgroundMusic.stop();
			backgroundMusic.release();
			backgroundMusic = null;
		}
	}

	/**
	 * Called as a screen pauses: the music stops when sound is off or when the game's own
	 * activities are no longer in front.
	 */
	public static void checkMusicPlaysbackStatus(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the top task is checked. An empty list counts as not in front, so the music stops.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		boolean inFront = !taskInfo.isEmpty()
				&& taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName());
		if (!UserDetails.getInstance(context).isVolumeOn() || !inFront) {
			stopBackgroundMusic();
		}
	}
}
