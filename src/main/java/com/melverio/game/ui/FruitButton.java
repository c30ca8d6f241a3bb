package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

/**
 * A menu button: a rotating ring with a fruit on it and a label. Status 0 growing, 1 shrinking,
 * 2 gone, 3 grown.
 */
public class FruitButton {
	public int buttonid;
	public float x = 0;
	public float y = 0;
	public float scale = 1;
	public float degree = 0;
	public float rotateSpeed = 0;
	public float appendingScale = 1;
	public int status = 0;
	public boolean visiable = true;
	public boolean disabled = false;
	public FruitDrawable fruit = null;
	/** The launch of the fruit when the menu ends. */
	public float speedx, speedy, acc;

	protected int background;
	protected int tip;
	protected float tipx = 0;
	protected float tipy = 0;

	public FruitButton(int buttonid, GLTextures textures, int background, int tip) {
		this.buttonid = buttonid;
		this.background = background;
		this.tip = tip;
	}

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/** Where the label sits relative to the button. */
	public void modifyTip(int layer, float dx, float dy) {
		tipx = dx;
		tipy = dy;
	}

	public void setTouchParam(float speedx, float speedy, float acc) {
		this.speedx = speedx;
		this.speedy = speedy;
		this.acc = acc;
	}

	public void Shrink() {
		status = 1;
	}

	public void drawing(GLPerspective perspective) {
		perspective.drawTexture(background, x, y, scale, scale, degree, 1);
	}

	public void drawingTip(GLPerspective perspective) {
		perspective.drawTexture(tip, x + tipx * scale, y + tipy * scale, scale * appendingScale);
	}
}
