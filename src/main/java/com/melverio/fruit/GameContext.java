package com.melverio.fruit;

import android.os.Handler;

import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.EffectLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.SputteringLayer;
import com.melverio.fruit.layer.TipLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.game.SoundManager;

/**
 * What every screen shares: the layers, textures, models and sound, and the way to the UI thread.
 */
public class GameContext {
	public final GLModels models;
	public final GLTextures textures;
	public SoundManager sound;

	public final BackgroundLayer background;
	public final SputteringLayer sputterlayer;
	public final FruitLayer fruitlayer;
	public final EffectLayer effectLayer;
	public final TouchLayer touchLayer;
	public final TipLayer tiplayer;

	private final Handler handler;

	public GameContext(GameActivity activity, Handler handler, GLModels models, GLTextures textures) {
		this.handler = handler;
		this.models = models;
		this.textures = textures;
		background = new BackgroundLayer();
		sputterlayer = new SputteringLayer();
		fruitlayer = new FruitLayer(models);
		effectLayer = new EffectLayer();
		touchLayer = new TouchLayer();
		tiplayer = new TipLayer();
	}

	/** Posts a message for the activity to act on, on the UI thread. */
	public void sendMessage(int what) {
		handler.sendEmptyMessage(what);
	}

	public void sendMessage(int what, int arg1, int arg2) {
		handler.sendMessage(handler.obtainMessage(what, arg1, arg2));
	}

	/** Hands a blade segment to the touch layer. */
	public void addTouchPoint(float x, float y, float distance, float disx, float disy, float degree, float radian) {
		touchLayer.addTouchPoint(new TouchPoint(x, y, distance, disx, disy, degree, radian));
	}

	/**
	 * The time step of one frame in stride units. sleepFixedTime holds every frame to the same
	 * period, so one frame is one unit and play is the same on every machine.
	 */
	public float getStride() {
		return 1f;
	}

	/** Drops the fruits, splashes, effects and blade points held by the layers. */
	public void release() {
		fruitlayer.wipe();
		sputterlayer.wipe();
		effectLayer.wipe();
		touchLayer.wipe();
	}
}
