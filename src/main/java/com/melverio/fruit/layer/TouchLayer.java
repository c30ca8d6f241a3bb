package com.melverio.fruit.layer;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.view.GLPerspective;

import java.util.ArrayList;

/**
 * The blade: segments handed in from touches cut the live fruits they pass within reach of, once
 * each; a stroke that cuts several is a combo. The trail fades out.
 */
public class TouchLayer {
	public interface FruitTouchListener {
		void doFruitTouch(FruitDrawable fruit, TouchPoint tp);

		boolean isSkipTouch(FruitDrawable fruit);

		void doFindCombo(int count, float x, float y);
	}

	/** Frames a blade point stays on the trail. */
	static final float TRAIL_LIFE = 6;

	/** No slicing. */
	public volatile boolean disableTouch = false;
	/** No new blade points. */
	public volatile boolean disableNewTouch = false;

	private final ArrayList<TouchPoint> pending = new ArrayList<TouchPoint>();
	private final ArrayList<TouchPoint> trail = new ArrayList<TouchPoint>();
	private FruitTouchListener listener;
	private int strokeCount = 0;
	private TouchPoint strokeLast;

	public void setListener(FruitTouchListener listener) {
		this.listener = listener;
	}

	public synchronized void addTouchPoint(TouchPoint tp) {
		if (!disableNewTouch) {
			pending.add(tp);
		}
	}

	public synchronized void update(GameContext context) {
		if (pending.isEmpty() && strokeCount > 0) {
			// the stroke has ended
			if (strokeCount > 1 && listener != null) {
				listener.doFindCombo(strokeCount, strokeLast.x, strokeLast.y);
			}
			strokeCount = 0;
		}
		ArrayList<FruitDrawable> fruits = pending.isEmpty() ? null : context.fruitlayer.getFruits();
		for (TouchPoint tp : pending) {
			if (!disableTouch && listener != null) {
				for (FruitDrawable fruit : fruits) {
					if (fruit.alive && !fruit.sliced && cuts(tp, fruit) && !listener.isSkipTouch(fruit)) {
						fruit.sliced = true;
						strokeCount++;
						strokeLast = tp;
						listener.doFruitTouch(fruit, tp);
					}
				}
			}
			trail.add(tp);
		}
		pending.clear();
		float stride = context.getStride();
		for (int i = trail.size() - 1; i >= 0; i--) {
			TouchPoint tp = trail.get(i);
			tp.life -= stride;
			if (tp.life <= 0) {
				trail.remove(i);
			}
		}
	}

	/** Whether the segment ending at tp passes within the fruit's radius. */
	static boolean cuts(TouchPoint tp, FruitDrawable fruit) {
		float sx = tp.x - tp.disx, sy = tp.y - tp.disy;
		float lengthSqur = tp.disx * tp.disx + tp.disy * tp.disy;
		float t = lengthSqur == 0 ? 0 : ((fruit.x - sx) * tp.disx + (fruit.y - sy) * tp.disy) / lengthSqur;
		t = Math.max(0, Math.min(1, t));
		float dx = sx + t * tp.disx - fruit.x, dy = sy + t * tp.disy - fruit.y;
		float r = fruit.getRadius();
		return dx * dx + dy * dy <= r * r;
	}

	public synchronized void wipe() {
		pending.clear();
		trail.clear();
		strokeCount = 0;
	}

	public synchronized void onDrawFrame(GLPerspective perspective) {
		for (TouchPoint tp : trail) {
			float alpha = tp.life / TRAIL_LIFE;
			perspective.drawTexture(GLTextures.BLADE, tp.x - tp.disx / 2, tp.y - tp.disy / 2,
					tp.distance / 32f, alpha, tp.degree, alpha);
		}
	}
}
