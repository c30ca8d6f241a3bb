package com.melverio.fruit;

import com.melverio.game.AbstractGameActivity;
import com.melverio.game.view.GLPerspective;

/**
 * Zen: no bombs and no lives, a 90-second clock counted in frames. At 0 it sends 131. The
 * pipeline mode runs on the same clock with its own length and message.
 */
public class ZenGameAdapter extends AbstractGameAdapter {
	private final int seconds;
	private final int endMessage;
	/** Frames left on the clock. */
	protected float timeLeft;

	public ZenGameAdapter(GameContext context) {
		this(context, 82, 90, 131);
	}

	protected ZenGameAdapter(GameContext context, int id, int seconds, int endMessage) {
		super(context, id);
		this.seconds = seconds;
		this.endMessage = endMessage;
		timeLeft = framesOf(seconds);
	}

	public static float framesOf(int seconds) {
		return seconds * 1000f / AbstractGameActivity.FRAME_TIME;
	}

	@Override
	public void onStart() {
		super.onStart();
		timeLeft = framesOf(seconds);
	}

	@Override
	protected boolean hasBombs() {
		return false;
	}

	@Override
	protected void updateGame(float stride) {
		timeLeft -= stride;
		if (timeLeft <= 0) {
			timeLeft = 0;
			endGame(endMessage);
		}
	}

	@Override
	protected void bombSliced() {
	}

	@Override
	protected void drawStatus(GLPerspective perspective, float top) {
		perspective.drawTexture(GLTextures.LABEL_TIME, pauseX() - 130, top, 1);
		perspective.drawNumber((int) Math.ceil(timeLeft * AbstractGameActivity.FRAME_TIME / 1000), pauseX() - 90, top, 1);
	}
}
