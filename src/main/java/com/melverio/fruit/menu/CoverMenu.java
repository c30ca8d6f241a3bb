/*
 * Builds the title screen: a logo plus three fruit buttons, with the centre one as the default tip
 * target, all run through the menu cycle from the base class. When the menu activates, the more
 * button is lit if the activity reports more, and while the menu is active that button also gets
 * its own update each frame.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameActivity;
import com.melverio.fruit.GameContext;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.ui.MoreButton;
import com.melverio.game.view.GLPerspective;

public class CoverMenu extends AbstractMenu {

	protected FruitButton hightscore = null;
	protected FruitButton startGame = null;
	protected MoreButton moregame = null;

	protected Frame logo = null;

	private GameActivity _gameact;
	private float _drawCenterx = 0f;
	/**
	 * Centre of the button row: start sits here at (0, -90), and the side buttons sit 150 units to
	 * the left and right, 44 higher at y = -46.
	 */
	private float _drawCentery = -90f;

	public CoverMenu(GameContext game, GameActivity gameact, int id) {
		super(game, id);
		_gameact = gameact;
		logo = new Frame(game.textures, 131);
		logo.setPosition(0, 40);

		// Button ids are the values sent through the context when the menu ends.
		hightscore = createButton(17, 117, 128);
		hightscore.appendingScale = 0.95f;
		hightscore.setPosition(_drawCenterx-150f, _drawCentery+44f);
		hightscore.modifyTip(0, -25, -20);
		hightscore.setTouchParam(-3f, 20f, -2.2f);
		hightscore.rotateSpeed = 2;

		startGame = createButton(18, 116, 136);

		startGame.setPosition(_drawCenterx, _drawCentery);
		startGame.modifyTip(0, -38, 0);
		startGame.setTouchParam(4f, 25f, -2.2f);
		startGame.rotateSpeed = -2;

		// The more button takes an extra tip texture, so it gets its own factory, which starts it
		// at minScale like createButton.
		moregame = createMoreButton(19, 115, 133, 134);
		moregame.appendingScale = 1.2f;
		moregame.setPosition(_drawCenterx+150f, _drawCentery+44f);
		moregame.modifyTip(0, -32, 20);
		moregame.setTouchParam(3.5f, 18f, -2.2f);
		moregame.rotateSpeed = 2;

		buttons = new FruitButton[] { hightscore, startGame, moregame };
		// Index 1 is startGame, the same button the tip is bound to in onStart.
		buttonIndex = 1;
		menuStatus = AbstractMenu.STATUS_INIT;
	}

	private MoreButton createMoreButton(int buttonid, int background, int tip, int tipHl) {
		MoreButton bt = new MoreButton(buttonid, _context.textures,
				background, tip, tipHl);
		bt.scale = minScale;
		return bt;
	}

	@Override
	protected void menuAative() {
		if (_gameact.hasMore()) {
			moregame.enLight();
		}
	}

	@Override
	public void onStart() {
		// super.onStart runs first so old fruits are released before new ones are bound. Status is
		// reset to INIT last so the grow-in starts again each time the screen opens.
		super.onStart();
		tiplayer.bindButton(startGame.x, startGame.y);
		bindFruit(hightscore, 0);
		bindFruit(startGame, 5);
		bindFruit(moregame, 3);
		showInit();
		menuStatus = AbstractMenu.STATUS_INIT;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// Background and logo are drawn before the base pass so the buttons and fruits appear over
		// them.
		background.onDrawFrame(perspective);
		logo.drawing(perspective);
		super.onDrawFrame(perspective);
	}

	@Override
	public void updateModel(GameContext context) {
		super.updateModel(context);
		if (menuStatus == AbstractMenu.STATUS_ACTIVE) {
			moregame.update(context);
		}
	}
}
