package com.melverio.fruit.layer;

import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;

/**
 * The fruits and bombs in play. A fruit that falls below the screen is no longer alive and the
 * listener is told.
 */
public class FruitLayer {
	public interface FruitListener {
		void fruitFallOut(FruitDrawable fruit);
	}

	private final GLModels models;
	private final ArrayList<FruitDrawable> fruits = new ArrayList<FruitDrawable>();
	private FruitListener listener;

	public FruitLayer(GLModels models) {
		this.models = models;
	}

	public void setListener(FruitListener listener) {
		this.listener = listener;
	}

	public synchronized FruitDrawable addFruit(int modelId) {
		FruitDrawable fruit = new FruitDrawable(models.getModel(modelId));
		fruits.add(fruit);
		return fruit;
	}

	/** The fruits in play, dead ones included until the next fruitGc. */
	public synchronized ArrayList<FruitDrawable> getFruits() {
		return new ArrayList<FruitDrawable>(fruits);
	}

	public void update(GameContext context) {
		float stride = context.getStride();
		float bottom = -GameConstant.screenHeight / 2f;
		for (FruitDrawable fruit : getFruits()) {
			if (fruit.alive) {
				fruit.update(stride);
				if (fruit.speedY < 0 && fruit.y + fruit.getRadius() < bottom) {
					fruit.alive = false;
					if (listener != null) {
						listener.fruitFallOut(fruit);
					}
				}
			}
		}
		fruitGc();
	}

	public synchronized void fruitGc() {
		for (int i = fruits.size() - 1; i >= 0; i--) {
			if (!fruits.get(i).alive) {
				fruits.remove(i);
			}
		}
	}

	/** Takes every fruit out of play without telling the listener. */
	public synchronized void wipe() {
		for (FruitDrawable fruit : fruits) {
			fruit.alive = false;
		}
		fruits.clear();
	}

	public void onDrawFrame(GLPerspective perspective) {
		for (FruitDrawable fruit : getFruits()) {
			if (fruit.alive) {
				fruit.drawing(perspective);
			}
		}
	}
}
