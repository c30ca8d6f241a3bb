package com.melverio.fruit.view3d;

import com.melverio.fruit.model3d.FruitModel;
import com.melverio.game.view.GLPerspective;

/**
 * One fruit or bomb on the screen. It moves by its speed times the stride each frame, falls with
 * its acceleration and spins; while freezetime lasts it stays still.
 */
public class FruitDrawable {
	public final FruitModel model;
	public int userData = 0;
	public boolean alive = true;
	/** Set once a blade has cut it; its halves are drawn instead. */
	public boolean sliced = false;
	public float scale = 1;
	public float freezetime = 0;
	public float x, y;
	public float speedX, speedY, acclerate;
	public float spin = 0;
	public float spinSpeed = 3;

	public FruitDrawable(FruitModel model) {
		this.model = model;
	}

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setSpeedX(float speedX) {
		this.speedX = speedX;
	}

	public void setSpeedY(float speedY) {
		this.speedY = speedY;
	}

	public void setAcclerate(float acclerate) {
		this.acclerate = acclerate;
	}

	public void startMoving(float speedx, float speedy, float acc) {
		speedX = speedx;
		speedY = speedy;
		acclerate = acc;
	}

	/** The radius within which a blade cuts it, in design units. */
	public float getRadius() {
		return Math.max(model.width, model.height) * scale;
	}

	public void update(float stride) {
		if (freezetime > 0) {
			freezetime -= stride;
			return;
		}
		x += speedX * stride;
		y += speedY * stride;
		speedY += acclerate * stride;
		spin += spinSpeed * stride;
	}

	public void drawing(GLPerspective perspective) {
		if (!sliced) {
			perspective.drawModel(model.modelWhole, model.textureid, x, y, model.scale * scale, 20, spin);
		}
	}
}
