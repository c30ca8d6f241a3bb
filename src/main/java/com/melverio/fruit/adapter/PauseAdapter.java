package com.melverio.fruit.adapter;

import com.melverio.fruit.GameContext;
import com.melverio.game.view.GLPerspective;

/**
 * Stands in for a paused game: draws the game as it stopped, with no update, and tells the
 * activity once the first paused frame is drawn.
 */
public class PauseAdapter extends AdapterWrapper {
	private boolean noticed = false;

	public PauseAdapter(AdapterCallBack callback) {
		super(callback, 77);
	}

	public void init() {
		noticed = false;
	}

	@Override
	public void updateModel(GameContext context) {
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		if (getNext() != null) {
			getNext().onDrawFrame(perspective);
		}
		if (!noticed) {
			noticed = true;
			callback.noticeShowPause();
		}
	}
}
