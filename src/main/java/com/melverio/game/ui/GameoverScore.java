package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.view.GLPerspective;

/**
 * The score on the game-over screen, with the best as it was, a "new best" badge and, after the
 * task mode, the stage label.
 */
public class GameoverScore extends CommonFrame {
	private int score = 0;
	private int best = 0;

	public GameoverScore(GLTextures textures) {
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setBest(int best) {
		this.best = best;
	}

	public void drawing(GLPerspective perspective, boolean newRecord, int previousMenu) {
		perspective.drawTexture(previousMenu == 79 ? GLTextures.LABEL_STAGE : GLTextures.LABEL_SCORE, x, y, 1);
		perspective.drawNumber(score, x + 70, y, 1);
		perspective.drawTexture(GLTextures.LABEL_BEST, x, y - 30, 1);
		perspective.drawNumber(best, x + 70, y - 30, 0.7f);
		if (newRecord) {
			perspective.drawTexture(GLTextures.NEW_BEST, x + 250, y, 1);
		}
	}

	@Override
	public void drawing(GLPerspective perspective) {
		drawing(perspective, false, -1);
	}
}
