package com.melverio.game;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Base of the game activity: a handler whose messages reach handleMessage on the UI thread, the
 * landscape full-screen setup and the fixed frame period of the GL thread.
 */
public abstract class AbstractGameActivity extends Activity {
	/** One frame lasts this many milliseconds; one stride unit is one frame. */
	public static final long FRAME_TIME = 30;

	private long lastFrame = 0;

	protected Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			return AbstractGameActivity.this.handleMessage(msg);
		}
	});

	protected abstract boolean handleMessage(Message msg);

	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	/**
	 * Landscape and full screen. The real height is the shorter side of the display; from it the
	 * design size (800x480 from a real height of 480, else 480x320) and the provisional scale.
	 */
	protected void initScreenLandscape() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		GameSettings.screenRealHeight = Math.min(dm.widthPixels, dm.heightPixels);
		if (GameSettings.screenRealHeight >= 480) {
			GameSettings.screenWidth = 800;
			GameSettings.screenHeight = 480;
		} else {
			GameSettings.screenWidth = 480;
			GameSettings.screenHeight = 320;
		}
		GameSettings.scale = (float) GameSettings.screenRealHeight / GameSettings.screenHeight;
	}

	/**
	 * Sleeps what is left of the frame period since the last call; a frame that already took
	 * longer is not held back.
	 */
	protected void sleepFixedTime() {
		long wait = FRAME_TIME - (SystemClock.uptimeMillis() - lastFrame);
		if (wait > 0) {
			SystemClock.sleep(wait);
		}
		lastFrame = SystemClock.uptimeMillis();
	}
}
