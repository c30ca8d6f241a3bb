/*
 * Leaves a juice splash where each fruit was cut, turned to the blade's angle, and fades every
 * splash by 0.01 a frame until it is removed after about 100 frames. The methods are synchronized,
 * so adding, updating and drawing never overlap.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;
import java.util.Random;

/** Juice splashes left on the screen where fruits were cut; they fade. */
public class SputteringLayer {
	private static class Splash {
		int texture;
		float x, y, degree, scale, alpha = 1;
	}

	private final ArrayList<Splash> splashes = new ArrayList<Splash>();
	private final Random random = new Random();

	public synchronized void addSputter(FruitDrawable fruit, TouchPoint tp) {
		int[] juice = fruit.model.juiceSputtering;
		Splash splash = new Splash();
		splash.texture = juice[random.nextInt(juice.length)];
		splash.x = fruit.x;
		splash.y = fruit.y;
		splash.degree = tp.degree;
		// Wider models leave bigger splashes: a width of 40 gives 1.8 times the fruit's scale.
		splash.scale = fruit.scale * (0.8f + fruit.model.width / 40f);
		splashes.add(splash);
	}

	public synchronized void wipe() {
		splashes.clear();
	}

	public synchronized void update(GameContext context) {
		// Walking backwards, so remove(i) skips nothing.
		for (int i = splashes.size() - 1; i >= 0; i--) {
			Splash splash = splashes.get(i);
			splash.alpha -= 0.01f * context.getStride();
			if (splash.alpha <= 0) {
				splashes.remove(i);
			}
		}
	}

	public synchronized void onDrawFrame(GLPerspective perspective) {
		for (Splash s : splashes) {
			perspective.drawTexture(s.texture, s.x, s.y, s.scale, s.scale, s.degree, s.alpha);
		}
	}
}
