package com.melverio.fruit;

/** The beginner's task mode, used until 10 stages are reached: the same rules with no bombs. */
public class TaskHelperAdapter extends TaskGameAdapter {
	public TaskHelperAdapter(GameContext context) {
		super(context);
	}

	@Override
	protected boolean hasBombs() {
		return false;
	}
}
