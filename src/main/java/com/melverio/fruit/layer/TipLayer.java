package com.melverio.fruit.layer;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.view.GLPerspective;

/**
 * The hint that shows where to slice: a mark that sweeps across the bound button, over and over,
 * from startTip until the layer is disabled or reset.
 */
public class TipLayer {
	/** Frames one sweep takes. */
	private static final float SWEEP = 30;

	private boolean enabled = true;
	private boolean running = false;
	private float progress = 0;
	private float x, y;

	public void bindButton(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void startTip() {
		if (enabled) {
			running = true;
			progress = 0;
		}
	}

	public boolean isShowing() {
		return running;
	}

	public void enable() {
		enabled = true;
	}

	public void disable() {
		enabled = false;
		running = false;
	}

	public void reset() {
		running = false;
		progress = 0;
	}

	public void update(GameContext context) {
		if (running) {
			progress = (progress + context.getStride() / SWEEP) % 1f;
		}
	}

	public void onDrawFrame(GLPerspective perspective) {
		if (running) {
			perspective.drawTexture(GLTextures.SLICE_TIP, x - 60 + 120 * progress, y + 30 - 60 * progress, 1);
		}
	}
}
