package com.melverio.fruit.replay;

/** A recorded game; nothing records one yet, so none is available. */
public class GameReplay {
	public boolean avaiable = false;
}
