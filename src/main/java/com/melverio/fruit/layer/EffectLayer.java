/*
 * Holds short-lived pieces (cut-fruit halves, juice drops, combo labels and bomb flashes). Each
 * update moves every piece by its speed, acceleration, spin and fade, and drops it once it has
 * faded or is well below the screen. Each public method is synchronized, so adding, updating,
 * wiping and drawing never overlap.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.FruitModel;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.model3d.Model;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;
import java.util.Random;

/**
 * Short-lived effects: the two halves of a cut fruit flying apart along the cut, juice drops, and
 * the combo and bomb effects the game asks for.
 */
public class EffectLayer {
	/**
	 * A piece with a model is drawn as a 3D half; otherwise it is a flat texture that fades. A
	 * number of 0 or more is drawn beside it.
	 */
	private static class Piece {
		Model model;
		int texture;
		int number = -1;
		float x, y, speedX, speedY, acc, rotate, spin, spinSpeed, scale = 1, alpha = 1, fade;
	}

	private final ArrayList<Piece> pieces = new ArrayList<Piece>();
	private final Random random = new Random();

	private Piece add(int texture, float x, float y, float speedX, float speedY, float acc, float fade) {
		Piece p = new Piece();
		p.texture = texture;
		p.x = x;
		p.y = y;
		p.speedX = speedX;
		p.speedY = speedY;
		p.acc = acc;
		p.fade = fade;
		pieces.add(p);
		return p;
	}

	/** The fruit's two halves fly apart across the cut, with flying drops of its juice. */
	public synchronized void addSlice(FruitDrawable fruit, TouchPoint tp) {
		FruitModel model = fruit.model;
		// the side of the cut where the right half (x >= 0 of the mesh) goes
		float nx = (float) Math.sin(tp.radian), ny = (float) -Math.cos(tp.radian);
		for (int side = 0; side < 2; side++) {
			float push = side == GLModels.MODEL_RIGHT ? 2.5f : -2.5f;
			// A half keeps half the fruit's speed, with any downward speed cut to 0, plus 2.5
			// across the cut. With a fade of 0 it leaves only once below the screen.
			Piece half = add(model.textureid, fruit.x, fruit.y, fruit.speedX / 2 + nx * push,
					Math.max(fruit.speedY, 0) / 2 + ny * push, -0.6f, 0);
			half.model = model.models[side];
			half.scale = model.scale * fruit.scale;
			half.rotate = tp.degree - 90;
			half.spinSpeed = push;
		}
		int[] juice = model.juiceFlying;
		for (int i = 0; i < 6; i++) {
			// Drops fade by 0.04 a frame, so each lasts at most 25 frames.
			add(juice[random.nextInt(juice.length)], fruit.x, fruit.y, random.nextFloat() * 8 - 4,
					random.nextFloat() * 6 - 1, -0.5f, 0.04f);
		}
	}

	public synchronized void addCombo(int count, float x, float y) {
		// The label rises 1 unit a frame and fades over 50 frames.
		add(GLTextures.LABEL_COMBO, x, y, 0, 1, 0, 0.02f).number = count;
	}

	public synchronized void addBomb(float x, float y) {
		add(GLTextures.BOMB_FLASH, x, y, 0, 0, 0, 0.04f).scale = 2;
	}

	public synchronized void wipe() {
		pieces.clear();
	}

	public synchronized void update(GameContext context) {
		float stride = context.getStride();
		// Pieces are removed only once 60 units below the bottom edge, out of view.
		float bottom = -GameConstant.screenHeight / 2f - 60;
		// Walking backwards keeps remove(i) from skipping the next piece.
		for (int i = pieces.size() - 1; i >= 0; i--) {
			Piece p = pieces.get(i);
			p.x += p.speedX * stride;
			p.y += p.speedY * stride;
			p.speedY += p.acc * stride;
			p.spin += p.spinSpeed * stride;
			p.alpha -= p.fade * stride;
			if (p.alpha <= 0 || p.y < bottom) {
				pieces.remove(i);
			}
		}
	}

	public synchronized void onDrawFrame(GLPerspective perspective) {
		for (Piece p : pieces) {
			if (p.model != null) {
				perspective.drawModel(p.model, p.texture, p.x, p.y, p.scale, p.rotate, p.spin);
			} else {
				perspective.drawTexture(p.texture, p.x, p.y, p.scale, p.scale, 0, p.alpha);
			}
			if (p.number >= 0) {
				perspective.drawNumber(p.number, p.x + 60, p.y, 1);
			}
		}
	}
}
