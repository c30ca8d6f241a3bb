package com.melverio.fruit;

import com.melverio.game.GameSettings;

/** The game's constants; the screen sizes are GameSettings's own. */
public class GameConstant extends GameSettings {
	public static final String MODEL_FILE = "fruit.model";
	public static final String BOMB_FILE = "bomb.model";
}
