package com.melverio.game.ui;

import com.melverio.game.view.GLPerspective;

/**
 * Something drawn at a position with an anchor: anchor 0,0 puts its bottom-left corner on the
 * position, 0.5,0.5 (the default) its centre.
 */
public abstract class CommonFrame {
	protected float x = 0;
	protected float y = 0;
	protected float anchorX = 0.5f;
	protected float anchorY = 0.5f;

	public void setPosition(float x, float y) {
		this.x = x;
		this.y = y;
	}

	public void aline(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public abstract void drawing(GLPerspective perspective);
}
