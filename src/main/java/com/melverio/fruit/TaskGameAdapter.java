package com.melverio.fruit;

import com.melverio.game.view.GLPerspective;

/**
 * Task: stage n (from 0) asks for 10 + 5n cut fruits before three are missed; reaching it starts
 * the next stage. A third miss or a cut bomb (message 42) ends the game, which sends 140. The
 * stage stays readable after the end.
 */
public class TaskGameAdapter extends AbstractGameAdapter {
	public static final int MISSES = 3;
	protected int stage = 0;
	protected int sliced = 0;
	protected int missed = 0;

	public TaskGameAdapter(GameContext context) {
		super(context, 79);
	}

	public int getStage() {
		return stage;
	}

	/** Fruits to cut in the current stage. */
	public int getTarget() {
		return 10 + 5 * stage;
	}

	@Override
	public void onStart() {
		super.onStart();
		stage = 0;
		sliced = 0;
		missed = 0;
	}

	@Override
	protected void fruitSliced() {
		sliced++;
		if (sliced >= getTarget()) {
			stage++;
			sliced = 0;
			missed = 0;
		}
	}

	@Override
	protected void fruitMissed() {
		missed++;
		if (missed >= MISSES) {
			endGame(140);
		}
	}

	@Override
	protected void bombSliced() {
		endGame(140);
	}

	@Override
	protected void drawStatus(GLPerspective perspective, float top) {
		perspective.drawTexture(GLTextures.LABEL_STAGE, pauseX() - 250, top, 1);
		perspective.drawNumber(stage + 1, pauseX() - 200, top, 1);
		perspective.drawNumber(getTarget() - sliced, pauseX() - 150, top, 1);
		for (int i = 0; i < MISSES; i++) {
			perspective.drawTexture(i < missed ? GLTextures.LIFE_LOST : GLTextures.LIFE, pauseX() - 100 + 24 * i, top, 0.7f);
		}
	}
}
