package com.solrirel.guesstheceleb.category;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrirel.guesstheceleb.multiplayergame.network.utility.Utils;

/**
 * Base of the screens' receivers for screen on and off: the music stops when the screen goes off.
 */
public class ScreenReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action, screen on included, leaves the music as it is.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			Utils.stopBackgroundMusic();
		}
	}
}
