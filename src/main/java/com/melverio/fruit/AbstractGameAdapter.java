package com.melverio.fruit;

import com.melverio.fruit.layer.FruitLayer;
import com.melverio.fruit.layer.TouchLayer;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.model3d.FruitModel;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;
import com.melverio.game.view.GLPerspective;

import java.util.Random;

/**
 * The play the game modes share: fruits (and bombs where the mode has them) thrown up from below
 * the screen, scoring of cut fruits and combos, and the score, best and pause button on screen.
 * The modes decide what a miss, a bomb and the clock do.
 */
public abstract class AbstractGameAdapter extends IGameAdapter implements FruitLayer.FruitListener,
		TouchLayer.FruitTouchListener {
	/** Downward acceleration of thrown fruits, in design units per frame per frame. */
	public static final float GRAVITY = -0.35f;
	/** One bomb in this many thrown things, in modes with bombs. */
	public static final int BOMB_CHANCE = 6;

	protected final Random random = new Random();
	protected int score = 0;
	protected int highScore = 0;
	protected boolean ended = false;
	/** Frames until the next throw. */
	protected float throwDelay = 0;

	public AbstractGameAdapter(GameContext context, int id) {
		super(context, id);
	}

	public int getScore() {
		return score;
	}

	public int getHighScore() {
		return highScore;
	}

	public void setHighScore(int highScore) {
		this.highScore = highScore;
	}

	protected boolean hasBombs() {
		return true;
	}

	/** Frames until the next throw, after a throw. */
	protected float nextThrowDelay() {
		return 60;
	}

	/** How many things one throw sends up. */
	protected int throwCount() {
		return 1 + random.nextInt(3);
	}

	@Override
	public void onStart() {
		score = 0;
		ended = false;
		throwDelay = 30;
		_context.fruitlayer.wipe();
		_context.sputterlayer.wipe();
		_context.effectLayer.wipe();
		_context.tiplayer.disable();
		_context.touchLayer.disableTouch = false;
		_context.touchLayer.disableNewTouch = false;
		claimLayers();
		_context.sound.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		claimLayers();
	}

	@Override
	public void onStop() {
		_context.fruitlayer.wipe();
	}

	private void claimLayers() {
		_context.fruitlayer.setListener(this);
		_context.touchLayer.setListener(this);
	}

	/** Ends the game and tells the activity with the mode's game-over message. */
	protected void endGame(int message) {
		if (!ended) {
			ended = true;
			_context.touchLayer.disableTouch = true;
			_context.sendMessage(message);
		}
	}

	/** Throws one fruit or bomb from below the screen, up towards the upper part of it. */
	protected FruitDrawable throwFruit(boolean bomb) {
		FruitDrawable fruit = _context.fruitlayer.addFruit(bomb ? GLModels.MODEL_BOMB
				: random.nextInt(GLModels.MODEL_ALL_FRUIT));
		float halfWidth = GameConstant.screenWidth / 2f - 60;
		fruit.setX((random.nextFloat() * 2 - 1) * halfWidth);
		fruit.setY(-GameConstant.screenHeight / 2f - fruit.getRadius());
		float rise = GameConstant.screenHeight * (0.6f + 0.3f * random.nextFloat());
		fruit.startMoving(-fruit.x / 60 + random.nextFloat() - 0.5f, (float) Math.sqrt(-2 * GRAVITY * rise), GRAVITY);
		return fruit;
	}

	@Override
	public void updateModel(GameContext context) {
		float stride = context.getStride();
		if (!ended) {
			throwDelay -= stride;
			if (throwDelay <= 0) {
				for (int i = throwCount(); i > 0; i--) {
					throwFruit(hasBombs() && random.nextInt(BOMB_CHANCE) == 0);
				}
				throwDelay = nextThrowDelay();
			}
			updateGame(stride);
		}
		context.sputterlayer.update(context);
		context.fruitlayer.update(context);
		context.effectLayer.update(context);
		context.touchLayer.update(context);
	}

	/** The mode's own rules each frame while the game runs (clocks). */
	protected void updateGame(float stride) {
	}

	public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
		FruitModel model = fruit.model;
		if (model.isBomb) {
			_context.sound.playEffect(SoundAdapter.SOUND_BOMB);
			_context.effectLayer.addBomb(fruit.x, fruit.y);
			_context.sendMessage(42);
			bombSliced();
		} else {
			score += model.score;
			_context.sound.playEffect(model.sliceSound);
			_context.sputterlayer.addSputter(fruit, tp);
			_context.effectLayer.addSlice(fruit, tp);
			fruitSliced();
		}
	}

	protected void fruitSliced() {
	}

	protected abstract void bombSliced();

	public boolean isSkipTouch(FruitDrawable fruit) {
		return ended;
	}

	public void doFindCombo(int count, float x, float y) {
		if (!ended) {
			score += count;
			_context.sound.playEffect(SoundAdapter.SOUND_COMBO);
			_context.effectLayer.addCombo(count, x, y);
		}
	}

	public void fruitFallOut(FruitDrawable fruit) {
		if (!ended && !fruit.sliced && !fruit.model.isBomb) {
			fruitMissed();
		}
	}

	protected void fruitMissed() {
	}

	/** The pause button's centre. */
	protected float pauseX() {
		return GameConstant.screenWidth / 2f - 30;
	}

	protected float pauseY() {
		return GameConstant.screenHeight / 2f - 30;
	}

	@Override
	public void touched(float x, float y, int type) {
		if (type == 0 && Math.abs(x - pauseX()) < 30 && Math.abs(y - pauseY()) < 30) {
			_context.sendMessage(GameActivity.GAMEING_PAUSE);
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		_context.background.onDrawFrame(perspective);
		_context.sputterlayer.onDrawFrame(perspective);
		_context.fruitlayer.onDrawFrame(perspective);
		_context.effectLayer.onDrawFrame(perspective);
		_context.touchLayer.onDrawFrame(perspective);
		float left = -GameConstant.screenWidth / 2f + 20, top = GameConstant.screenHeight / 2f - 20;
		perspective.drawNumber(score, left, top, 1);
		perspective.drawTexture(GLTextures.LABEL_BEST, left + 10, top - 30, 1);
		perspective.drawNumber(highScore, left + 50, top - 30, 0.7f);
		perspective.drawTexture(GLTextures.PAUSE, pauseX(), pauseY(), 1);
		drawStatus(perspective, top);
	}

	/** The mode's own status (lives, clock, stage) along the top of the screen. */
	protected void drawStatus(GLPerspective perspective, float top) {
	}
}
