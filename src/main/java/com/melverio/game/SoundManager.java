package com.melverio.game;

/**
 * What the game asks of its sound. This base plays nothing: it is the silent manager used while
 * sound is off.
 */
public class SoundManager {
	/** Background music on. */
	public void start() {
	}

	public void stop() {
	}

	public void playEffect(int id) {
	}

	/** Ends the background music at game over. */
	public void endBackground() {
	}
}
