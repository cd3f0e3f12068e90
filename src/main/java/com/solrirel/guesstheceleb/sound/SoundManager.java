/*
 * initSounds must run before addSound, playSound or release, since it creates the pool and the
 * index map they use. addSound loads a raw resource under the caller's index, and playSound plays
 * it once at full volume.
 */
package com.solrirel.guesstheceleb.sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

/**
 * Short sound effects, loaded once into a SoundPool and played by their index.
 */
public class SoundManager {

	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap;
	private Context mContext;

	public void initSounds(Context context) {
		mContext = context;
		// At most four streams play at once.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new HashMap<Integer, Integer>();
	}

	public void addSound(int index, int rawResId) {
		mSoundPoolMap.put(index, mSoundPool.load(mContext, rawResId, 1));
	}

	public void playSound(int index) {
		// An index never given to addSound yields null here, which fails when unboxed.
		mSoundPool.play(mSoundPoolMap.get(index), 1f, 1f, 1, 0, 1f);
	}

	public void release() {
		mSoundPool.release();
	}
}
