package com.melverio.game;

/**
 * Screen settings shared by the whole game: the design size the game draws in, the real height of
 * the display and the scale from design units to pixels.
 */
public class GameSettings {
	public static float scale = 1;
	public static int screenWidth = 480;
	public static int screenHeight = 320;
	public static int screenRealHeight = 320;

	/**
	 * Recomputes the scale from the surface size, keeping the whole design area on the surface.
	 */
	public static void onChange(int width, int height) {
		scale = Math.min((float) width / screenWidth, (float) height / screenHeight);
	}
}
