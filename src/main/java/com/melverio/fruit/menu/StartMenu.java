/*
 * Builds the mode selection screen: a corner frame, a title frame and four fruit buttons, with
 * classic as the default tip target. Growth, slicing and ending come from the base class; this
 * class adds only its frames, drawn behind the buttons.
 */
package com.melverio.fruit.menu;

import com.melverio.fruit.GameConstant;
import com.melverio.fruit.GameContext;
import com.melverio.game.ui.CommonFrame;
import com.melverio.game.ui.Frame;
import com.melverio.game.ui.FruitButton;
import com.melverio.game.view.GLPerspective;

public class StartMenu extends AbstractMenu {

	public static final float GENERAL_OFFSET = -5f;

	private FruitButton classic = null;

	private FruitButton zengame = null;

	private FruitButton pipeline = null;

	private FruitButton task = null;

	private Frame general = null;

	private CommonFrame modeSelect = null;

	private float _drawCenterx = -89f;
	private float _drawCentery = 0f;

	public StartMenu(GameContext game, int id) {
		super(game, id);

		general = new Frame(game.textures, 151);
		general.aline(0.0f, 0.0f);
		// Places the frame at the left and bottom screen edges, shifted 5 units further left; a
		// screen width of 800 gives x = -405.
		general.setPosition(-GameConstant.screenWidth / 2 + GENERAL_OFFSET,
				-GameConstant.screenHeight / 2);

		modeSelect = new Frame(_context.textures, 132);
		modeSelect.setPosition(0f, 80f);

		classic = createButton(81, 115, 119);
		classic.appendingScale = 1.2f;
		// Measured from the (-89, 0) centre, the buttons land at (-79, 0), (19, -93), (77, 20) and
		// (161, -75).
		classic.setPosition(_drawCenterx+10f, _drawCentery);
		classic.modifyTip(0, -32, -20);
		classic.setTouchParam(-3f, 20f, -2.2f);
		classic.rotateSpeed = 2;

		
		zengame = createButton(82, 116, 158);
		zengame.setPosition(_drawCenterx+108f, _drawCentery-93f);
		zengame.modifyTip(0, -38, 0);
		zengame.setTouchParam(4f, 25f, -2.2f);
		zengame.rotateSpeed = -2;

		pipeline = createButton(83, 118, 142);
		pipeline.appendingScale = 1.1f;
		pipeline.setPosition(_drawCenterx+166f, _drawCentery+20f);
		pipeline.modifyTip(0, -30, 10);
		pipeline.setTouchParam(3.5f, 18f, -2.2f);
		pipeline.rotateSpeed = 2;
		pipeline.disabled = false;

		// Id 79 is the previousMenu value GameoverMenu checks before hiding its submit button.
		task = createButton(79, 117, 140);
		task.appendingScale = 1.1f;
		task.setPosition(_drawCenterx+250f, _drawCentery-75f);
		task.modifyTip(0, -30, 20);
		task.setTouchParam(3.5f, 18f, -2.2f);
		task.rotateSpeed = 2;
		task.disabled = false;

		buttonIndex = 0;
		// Index 0 is classic, the same button the tip is bound to in onStart.
		buttons = new FruitButton[] { classic, zengame, pipeline, task };

	}

	@Override
	public void onStart() {
		super.onStart();
		tiplayer.bindButton(classic.x, classic.y);
		bindFruit(classic, 3);
		bindFruit(zengame, 5);
		bindFruit(pipeline, 0);
		bindFruit(task, 2);
		showInit();
		menuStatus = AbstractMenu.STATUS_INIT;
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		// Frames are drawn before the base pass so the buttons and fruits appear over them.
		background.onDrawFrame(perspective);
		general.drawing(perspective);
		modeSelect.drawing(perspective);
		super.onDrawFrame(perspective);
	}

}
