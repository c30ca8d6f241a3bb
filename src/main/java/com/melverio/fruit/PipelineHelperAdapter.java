package com.melverio.fruit;

/** The beginner's pipeline, used until a best of 100: the same rules with no bombs. */
public class PipelineHelperAdapter extends PipelineGameAdapter {
	public PipelineHelperAdapter(GameContext context) {
		super(context);
	}

	@Override
	protected boolean hasBombs() {
		return false;
	}
}
