package com.melverio.game;

import com.melverio.fruit.GameContext;
import com.melverio.game.view.GLPerspective;

/**
 * One screen of the game. The activity makes one adapter current and drives it each frame
 * (preUpdate, updateModel, onDrawFrame) and on touch.
 */
public abstract class IGameAdapter {
	public final int id;
	protected GameContext _context;
	private boolean paused = false;

	public IGameAdapter(GameContext context, int id) {
		_context = context;
		this.id = id;
	}

	public void onStart() {
	}

	public void onResume() {
		paused = false;
	}

	public void onPause() {
		paused = true;
	}

	public void onStop() {
	}

	public boolean isPaused() {
		return paused;
	}

	public void preUpdate(GameContext context) {
	}

	/**
	 * Type 0 down, 1 up, 2 move; x and y in design units centred on the screen, y up.
	 */
	public void touched(float x, float y, int type) {
	}

	public abstract void updateModel(GameContext context);

	public abstract void onDrawFrame(GLPerspective perspective);
}
