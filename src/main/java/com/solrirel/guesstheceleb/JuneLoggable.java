package com.solrirel.guesstheceleb;

import android.content.Context;

/**
 * The app's event logger: each event goes to the log as a name and value pair.
 */
public class JuneLoggable {

	private static final String TAG = "JuneLoggable";
	private static JuneLoggable instance = null;

	/**
	 * The context is not kept, and one logger serves the whole process.
	 */
	public static synchronized JuneLoggable getInstance(Context context) {
		if (instance == null) {
			instance = new JuneLoggable();
		}
		return instance;
	}

	public void logEvent(String name, String value) throws Exception {
		JLog.i(TAG, name + ": " + value);
	}
}
