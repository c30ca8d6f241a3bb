/*
 * Shows the end-of-game screen: a score label with the current and best score, and up to four
 * fruit buttons for high score, retry, more games and submit. Callers set the score, best score,
 * record flag and previous menu, and onStart decides whether the submit button appears. The label
 * is refreshed from those fields on every frame. Ending works as in the base class, except that
 * the high score choice also passes the score and previous menu, and every cut fruit triggers a
 * save-user message.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.layer.TouchPoint;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.GameoverScore;
import com.melverio.game.view.GLPerspective;

public class GameoverMenu extends AbstractMenu {

	/**
	 * volatile, so a value written by one thread is seen by readers on another without locking.
	 */
	private volatile long recordKey;
	private GameoverScore scoreLabel = null;
	private FruitButton highscore = null;
	private FruitButton retryButton = null;
	private FruitButton moregames = null;
	private FruitButton submit = null;

	private int score = 0;

	private int bestscore = 0;

	protected int previousMenu = -1;
	protected boolean newRecord = false;

	private boolean _hidesubmit;

	/**
	 * Two button rows: high score and more games share line1, while retry sits lower on line2.
	 */
	protected float line1 = -70;
	protected float line2 = -100;

	public GameoverMenu(GameContext game, int id) {
		super(game, id);
		scoreLabel = new GameoverScore(_context.textures);
		scoreLabel.setScore(score);
		scoreLabel.setPosition(-110, -25);

		submit = createButton(68, 115, 146);
		submit.appendingScale = 1.2f;
		submit.setPosition(-180.0f, 45f);
		submit.modifyTip(0, -25, -8);
		submit.setTouchParam(3.5f, 18f, -2.2f);
		submit.rotateSpeed = 2;

		highscore = createButton(65, 118, 128);
		highscore.appendingScale = 1.2f;
		highscore.setPosition(-140f, line1);
		highscore.modifyTip(0, -30, -20);
		highscore.setTouchParam(-3f, 20f, -2.2f);
		highscore.rotateSpeed = 2;

		retryButton = createButton(66, 116, 145);
		retryButton.setPosition(0f, line2);
		retryButton.modifyTip(0, -36, 0);
		retryButton.setTouchParam(4f, 25f, -2.2f);
		retryButton.rotateSpeed = -2;

		moregames = createButton(67, 115, 133);
		moregames.appendingScale = 1.2f;
		moregames.setPosition(150.0f, line1);
		moregames.modifyTip(0, -32, 17);
		moregames.setTouchParam(3.5f, 18f, -2.2f);
		moregames.rotateSpeed = 2;

		buttonIndex = 1;
		// Submit comes last, so indices 0 to 2 match the buttons bound in both onStart branches;
		// buttonIndex 1 is retryButton.
		buttons = new FruitButton[] { highscore, retryButton, moregames, submit };
	}

	public void onStart() {
		super.onStart();
		tiplayer.bindButton(retryButton.x, retryButton.y);
		// no submit button when coming from the task mode or when hidden
		if (previousMenu == 79 || _hidesubmit) {
			bindFruit(highscore, 0);
			bindFruit(retryButton, 5);
			bindFruit(moregames, 3);
			// Hiding and disabling submit keeps it out of the growth, launch and fall-out loops,
			// which use the fruit of visible buttons. It also keeps it out of the tip search,
			// since it has no fruit bound here.
			submit.visiable = false;
			submit.disabled = true;
		} else {
			bindFruit(highscore, 0);
			bindFruit(retryButton, 5);
			bindFruit(moregames, 3);
			bindFruit(submit, 2);
			submit.visiable = true;
			submit.disabled = false;
		}
		showInit();
		menuStatus = AbstractMenu.STATUS_INIT;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		background.onDrawFrame(perspective);
		// Score fields are pushed into the label each frame, so values set while the screen shows
		// appear on the next frame.
		scoreLabel.setScore(score);
		scoreLabel.setBest(bestscore);
		scoreLabel.drawing(perspective, newRecord, previousMenu);
		super.onDrawFrame(perspective);
	}

	@Override
	public void fruitFallOut(FruitDrawable fruit) {
		if (menuStatus == AbstractMenu.STATUS_ENDIND) {
			int aliveCount = 0;
			for (int i = 0, length = buttons.length; i < length; i++) {
				FruitButton bt = buttons[i];
				if (bt.visiable && bt.fruit.alive) {
					aliveCount++;
				}
			}

			if (aliveCount == 0) {
				// Button 65 is highscore, whose message also carries the score and the previous
				// menu.
				if (buttonClicked == 65) {
					_context.sendMessage(buttonClicked, score, previousMenu);
				} else {
					_context.sendMessage(buttonClicked);
				}
				menuStatus = AbstractMenu.STATUS_INACTIVE;
			}
		}
	}

	@Override
	public void doFruitTouch(FruitDrawable fruit, TouchPoint tp) {
		super.doFruitTouch(fruit, tp);
		// Sent after the base handling on every touch callback, whether or not the menu was active
		// or the fruit matched a button.
		_context.sendMessage(GameActivity.GAMEING_SAVEUSER);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getPreviousMenu() {
		return previousMenu;
	}

	public void setPreviousMenu(int previousMenu) {
		this.previousMenu = previousMenu;
	}

	public void setNewRecord(boolean newRecord) {
		this.newRecord = newRecord;
	}

	public void setBestScore(int score) {
		this.bestscore = score;
	}

	public long getRecordKey() {
		return recordKey;
	}

	public void setRecordKey(long recordKey) {
		this.recordKey = recordKey;
	}

	/**
	 * The flag is read only in onStart, so a change takes effect the next time the screen starts.
	 */
	public synchronized void hideSubmit() {
		_hidesubmit = true;
	}

	public synchronized void showSubmit() {
		_hidesubmit = false;
	}

}
