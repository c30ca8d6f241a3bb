package com.melverio.fruit;

import com.melverio.game.view.GLPerspective;

/**
 * Classic: three lives. A fruit that falls uncut costs one (message 40); a cut bomb (message 42)
 * ends the game at once. The end sends 35.
 */
public class ClassicGameAdapter extends AbstractGameAdapter {
	public static final int LIVES = 3;
	protected int missed = 0;

	public ClassicGameAdapter(GameContext context) {
		super(context, 81);
	}

	@Override
	public void onStart() {
		super.onStart();
		missed = 0;
	}

	@Override
	protected void fruitMissed() {
		missed++;
		_context.sendMessage(40);
		if (missed >= LIVES) {
			endGame(35);
		}
	}

	@Override
	protected void bombSliced() {
		endGame(35);
	}

	@Override
	protected void drawStatus(GLPerspective perspective, float top) {
		for (int i = 0; i < LIVES; i++) {
			perspective.drawTexture(i < missed ? GLTextures.LIFE_LOST : GLTextures.LIFE, pauseX() - 150 + 36 * i, top, 1);
		}
	}
}
