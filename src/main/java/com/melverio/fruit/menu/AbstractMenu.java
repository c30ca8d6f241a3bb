/*
 * Runs a menu where each button carries a fruit, and the player slices that fruit to choose the
 * button. The menu starts in INIT, where visible buttons grow from minScale to maxScale. In
 * ACTIVE, touch is enabled and a cut fruit picks its button. In ENDIND, the visible fruits are
 * launched and the buttons shrink until every fruit has fallen out; the chosen button id is then
 * sent through the context and the menu turns INACTIVE. updateModel drives growth, the tip and the
 * status check each frame, while the fruit and touch layers call back into fruitFallOut,
 * doFruitTouch and isSkipTouch. Subclasses fill buttons and buttonIndex in their constructor and
 * bind fruits after super.onStart.
 */
package com.melverio.fruit.menu;

import android.view.MotionEvent;

import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.BackgroundLayer;
import com.melverio.fruit.layer.EffectLayer;
import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.SputteringLayer;
import com.melverio.fruit.layer.TipLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

public abstract class AbstractMenu extends IGameAdapter implements FruitLayer.FruitListener, TouchLayer.FruitTouchListener {
	public static final int STATUS_INACTIVE = -1;
	public static final int STATUS_INIT = 0;
	public static final int STATUS_ACTIVE = 1;

	/**
	 * Set by doFruitTouch once a button's fruit is cut; fruitFallOut acts only in this state.
	 */
	public static final int STATUS_ENDIND = 2;

	public static final int STATUS_PREPARE = 3;

	protected FruitButton[] buttons = null;
	protected int menuStatus = STATUS_INIT;
	/**
	 * Id of the button whose fruit was cut. It stays -1 until doFruitTouch finds a match, and it
	 * is the message sent when the menu ends.
	 */
	protected int buttonClicked = -1;

	/**
	 * Index into buttons of the default tip target. showTip falls back to it when a touch lands
	 * near no enabled button, so subclasses must set it to a valid index.
	 */
	protected int buttonIndex = -1;

	// menu can reuse layers.
	protected BackgroundLayer background = null;
	protected SputteringLayer sputterlayer = null;
	protected FruitLayer fruitlayer = null;
	protected EffectLayer effectLayer = null;
	protected TouchLayer touchLayer = null;
	protected TipLayer tiplayer = null;

	/**
	 * These defaults are replaced in the constructor by 0.2, 1 and 0.13.
	 */
	public float minScale = 0.3f;
	public float maxScale = 1f;
	public float scaleSpeed = 0.07f;

	protected float lastX = 0;
	protected float lastY = 0;
	protected boolean touched = false;

	/**
	 * Takes the layers from the game context rather than creating its own, so every menu works on
	 * the same layer objects and must register itself as their listener when it starts or resumes.
	 */
	public AbstractMenu(GameContext game, int id) {
		super(game, id);
		background = game.background;
		sputterlayer = game.sputterlayer;
		fruitlayer = game.fruitlayer;
		effectLayer = game.effectLayer;
		touchLayer = game.touchLayer;
		tiplayer = game.tiplayer;
		menuStatus = STATUS_INIT;
		minScale = 0.2f;
		maxScale = 1f;
		scaleSpeed = 0.13f;
	}

	public boolean isMenu() {
		return true;
	}

	/**
	 * Records the position of every event but raises the flag only on ACTION_DOWN; showTip
	 * consumes the flag.
	 */
	public void touched(float x, float y, int type) {
		lastX = x;
		lastY = y;
		if (type == MotionEvent.ACTION_DOWN) {
			touched = true;
		}
	}

	/**
	 * Buttons start at minScale so the INIT phase in updateModel can grow them to maxScale.
	 */
	protected FruitButton createButton(int buttonid, int background, int tip) {
		FruitButton bt = new FruitButton(buttonid, _context.textures,
				background, tip);
		bt.scale = minScale;
		return bt;
	}

	/**
	 * Places a motionless fruit on the button: zero speed and acceleration keep it there until
	 * showEnding launches it. userData carries the button id so doFruitTouch can map a cut fruit
	 * back to its button.
	 */
	protected void bindFruit(FruitButton button, int fruitid) {
		FruitDrawable fruit = fruitlayer.addFruit(fruitid);
		fruit.setSpeedX(0);
		fruit.setSpeedY(0);
		fruit.setAcclerate(0);
		fruit.userData = button.buttonid;
		button.fruit = fruit;
		fruit.setX(button.x);
		fruit.setY(button.y);
		fruit.scale = button.scale;
	}

	/**
	 * Marks each button's old fruit dead and drops the reference, so onStart can bind fresh fruits
	 * without the previous ones staying on the layer.
	 */
	protected void rebindFruit() {
		if (buttons != null) {
			int size = buttons.length;
			for (int i = 0; i < size; i++) {
				FruitDrawable preFruit = buttons[i].fruit;
				if (preFruit != null) {
					preFruit.alive = false;
				}
				buttons[i].fruit = null;
			}
		}
	}

	/**
	 * Called from onStop before fruitGc, so the fruits marked dead here can be collected.
	 */
	protected void unbindFruit() {
		if (buttons != null) {
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				FruitDrawable fruit = bt.fruit;
				if (fruit != null) {
					fruit.alive = false;
				}
				bt.fruit = null;
			}
		}
	}

	/**
	 * Resets every button to minScale and status 0, the growing state handled in updateModel.
	 */
	public void showInit() {
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			bt.scale = minScale;
			bt.status = 0;
		}
	}

	/**
	 * Only visible buttons are launched, because hidden ones may have no fruit bound; each fruit
	 * moves with its own button's speed and acceleration.
	 */
	public void showEnding() {
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			if (bt.visiable) {
				bt.fruit.startMoving(bt.speedx, bt.speedy, bt.acc);
				bt.Shrink();
			}
		}
	}

	/**
	 * Moves the tip to the first enabled button whose centre lies within 70 units of the last
	 * touch on both axes. On the cover menu, for example, a touch at (10, -60) misses high score
	 * at (-150, -46) and selects start at (0, -90). With no such button the default buttonIndex is
	 * used.
	 */
	public void showTip() {
		if (touched && menuStatus == STATUS_ACTIVE) {
			int buttonIndex = this.buttonIndex;
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				if(bt.disabled){
					continue;
				}
				if (Math.abs(lastX - bt.x) < 70
						&& Math.abs(lastY - bt.y) < 70) {
					buttonIndex = i;
					break;
				}
			}
			// Clearing the flag makes each touch-down reposition the tip only once.
			touched = false;
			tiplayer.bindButton(buttons[buttonIndex].x, buttons[buttonIndex].y);
			tiplayer.startTip();
		}
	}

	protected void checkStatus() {
		switch (menuStatus) {
		case STATUS_INIT:
			// becomes active once every visible button has finished growing
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				if (bt.visiable && bt.status != 3) {
					return;
				}
			}

			// The hook runs before touch is enabled, so a subclass can adjust its buttons before
			// the first cut can arrive.
			menuStatus = STATUS_ACTIVE;
			menuAative();
			tiplayer.startTip();
			touchLayer.disableTouch = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Hook called once, when the menu becomes active; it does nothing by default.
	 */
	protected void menuAative() {

	}

	/**
	 * Called by the fruit layer as fruits leave. Counting the live fruits of visible buttons
	 * delays the message until the last launched fruit is gone, and switching to INACTIVE keeps
	 * the message from being sent twice.
	 */
	public void fruitFallOut(FruitDrawable fruit) {
		if (menuStatus == STATUS_ENDIND) {
			int aliveCount = 0;
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				if (bt.visiable && bt.fruit.alive) {
					aliveCount++;
				}
			}

			if (aliveCount == 0) {
				_context.sendMessage(buttonClicked);
				menuStatus = STATUS_INACTIVE;
			}
		}
	}

	public void doFindCombo(int count, float x, float y) {
	}

	/**
	 * Fruits bound to disabled buttons are reported to the touch layer as ones to skip.
	 */
	public boolean isSkipTouch(FruitDrawable fruit) {
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			if (bt.disabled && bt.fruit == fruit) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Any cut fruit gets the freeze, sputter and slice effects. Only a fruit whose userData
	 * matches a button id ends the menu: the tip and further touches are disabled before the
	 * buttons are launched.
	 */
	public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
		if (menuStatus == STATUS_ACTIVE) {
			fruit.freezetime = 1.5f;
			sputterlayer.addSputter(fruit, tp);
			effectLayer.addSlice(fruit, tp);

			int userData = fruit.userData;
			int buttonIndex = -1;
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				if (bt.buttonid == userData) {
					buttonIndex = i;
					break;
				}
			}

			if (buttonIndex == -1) {
				return;
			}
			tiplayer.disable();
			buttonClicked = userData;
			touchLayer.disableTouch = true;
			showEnding();
			menuStatus = AbstractMenu.STATUS_ENDIND;
		}
	}

	/**
	 * Draws each button's tip part. Buttons in status 2 have finished shrinking and are skipped.
	 */
	public void drawButtonsBackground(GLPerspective perspective) {
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			if (bt.status != 2) {
				bt.drawingTip(perspective);
			}
		}
	}

	@Override
	public void onStart() {
		tiplayer.enable();
		// Touch stays disabled until checkStatus sees every visible button fully grown. The
		// sputter and effect layers are wiped to clear leftovers from the previous screen.
		touchLayer.disableTouch = true;
		touchLayer.disableNewTouch = false;
		fruitlayer.setListener(this);
		touchLayer.setListener(this);
		sputterlayer.wipe();
		effectLayer.wipe();
		rebindFruit();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Listeners are set again because the layers are shared, and another screen may have set
		// itself as their listener.
		fruitlayer.setListener(this);
		touchLayer.setListener(this);
	}

	@Override
	public void onStop() {
		tiplayer.reset();
		unbindFruit();
		fruitlayer.fruitGc();
		// Touch flags are restored so the next screen starts with touch enabled.
		touchLayer.disableTouch = false;
		touchLayer.disableNewTouch = false;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// Draw order sets the layering: buttons first, then sputter and fruits, then the button
		// tips over the fruits, and the effect, touch and tip layers last.
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			if (bt.status != 2) {
				bt.drawing(perspective);
			}
		}

		sputterlayer.onDrawFrame(perspective);
		fruitlayer.onDrawFrame(perspective);
		drawButtonsBackground(perspective);
		effectLayer.onDrawFrame(perspective);
		touchLayer.onDrawFrame(perspective);

		tiplayer.onDrawFrame(perspective);
	}

	@Override
	public void updateModel(GameContext context) {
		showTip();

		float stride = context.getStride();
		for (int i = 0, length = buttons.length; i < length; i++) {
			FruitButton bt = buttons[i];
			if (bt.visiable) {
				float scale;
				switch (bt.status) {
				case 0:
					// growing
					scale = bt.scale + scaleSpeed * stride;
					// Growth is scaled by the frame stride. With stride 1, scaleSpeed 0.13 takes a
					// button from 0.2 to full size in 7 frames (0.2 + 7 × 0.13 = 1.11, clamped to
					// 1), and status 3 then marks it fully grown for checkStatus.
					if (scale >= maxScale) {
						bt.status = 3;
						bt.scale = maxScale;
					} else {
						bt.scale = scale;
					}
					// The fruit follows the button's scale only while growing; shrinking leaves
					// the fruit at its last size.
					bt.fruit.scale = bt.scale;
					break;
				case 1:
					// shrinking
					scale = bt.scale - scaleSpeed * stride;
					// Status 2 marks a button as fully shrunk, and onDrawFrame stops drawing it.
					if (scale <= minScale) {
						bt.status = 2;
						bt.scale = minScale;
					} else {
						bt.scale = scale;
					}
					break;
				}
				// Wrapping keeps the angle between -360 and 360, so 361 becomes 1 instead of
				// growing without bound.
				bt.degree += bt.rotateSpeed * stride;
				if (bt.degree > 360) {
					bt.degree -= 360;
				}
				if (bt.degree < -360) {
					bt.degree += 360;
				}
			}
		}

		sputterlayer.update(context);
		fruitlayer.update(context);
		effectLayer.update(context);
		touchLayer.update(context);

		// checkStatus runs after the layers update, so a button that reaches full size this frame
		// can activate the menu in the same frame.
		checkStatus();
		tiplayer.update(context);
	}
}
