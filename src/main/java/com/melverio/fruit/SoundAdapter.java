package com.melverio.fruit;

import android.content.Context;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.melverio.game.SoundManager;

/**
 * The game's sound: effects by id (0-6 fruit slices, 7-10 blade swipes, 11 bomb, 12 combo, 16 a
 * missed fruit) from res/raw/sound_ID.wav, and the background music looping from
 * res/raw/background.wav. While sound is off a silent manager stands in.
 */
public class SoundAdapter extends SoundManager {
	public static final int SOUND_BOMB = 11;
	public static final int SOUND_COMBO = 12;
	private static final int[] EFFECTS = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16 };

	private static final SoundManager SILENT = new SoundManager();
	private static SoundAdapter instance = null;

	final SoundPool pool;
	private final SparseIntArray sounds = new SparseIntArray();
	private final int background;
	private boolean backgroundLoaded = false;
	boolean playing = false;
	private int backgroundStream = 0;

	private SoundAdapter(Context context) {
		pool = new SoundPool.Builder().setMaxStreams(8).build();
		for (int id : EFFECTS) {
			sounds.put(id, pool.load(context, context.getResources().getIdentifier("sound_" + id, "raw",
					context.getPackageName()), 1));
		}
		background = pool.load(context, R.raw.background, 1);
		pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
			public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
				if (sampleId == background) {
					backgroundLoaded = true;
					if (playing) {
						playBackground();
					}
				}
			}
		});
	}

	/** The playing instance while sound is on, the silent one while it is off. */
	public static synchronized SoundManager getInstance(Context context, boolean sound) {
		if (!sound) {
			return SILENT;
		}
		if (instance == null) {
			instance = new SoundAdapter(context.getApplicationContext());
		}
		return instance;
	}

	public static synchronized void releaseInstance() {
		if (instance != null) {
			instance.pool.release();
			instance = null;
		}
	}

	@Override
	public void start() {
		if (!playing) {
			playing = true;
			if (backgroundLoaded) {
				playBackground();
			}
		}
	}

	private void playBackground() {
		backgroundStream = pool.play(background, 0.5f, 0.5f, 1, -1, 1f);
	}

	@Override
	public void stop() {
		playing = false;
		pool.stop(backgroundStream);
		backgroundStream = 0;
	}

	@Override
	public void endBackground() {
		stop();
	}

	@Override
	public void playEffect(int id) {
		pool.play(sounds.get(id), 1f, 1f, 0, 0, 1f);
	}
}
