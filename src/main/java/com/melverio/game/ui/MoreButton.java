package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;

/**
 * A fruit button whose label can blink between its tip and a highlighted tip.
 */
public class MoreButton extends FruitButton {
	public int tipHl;
	private final int tipNormal;
	private boolean light = false;
	private float blink = 0;

	public MoreButton(int buttonid, GLTextures textures, int background, int tip, int tipHl) {
		super(buttonid, textures, background, tip);
		this.tipHl = tipHl;
		tipNormal = tip;
	}

	/** Lights the label until the button shrinks away. */
	public void enLight() {
		light = true;
	}

	@Override
	public void Shrink() {
		super.Shrink();
		light = false;
		tip = tipNormal;
	}

	public void update(GameContext context) {
		if (light) {
			blink += context.getStride();
			tip = ((int) blink / 8) % 2 == 0 ? tipHl : tipNormal;
		}
	}
}
