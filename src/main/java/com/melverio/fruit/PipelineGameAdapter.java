package com.melverio.fruit;

/**
 * Pipeline: a 60-second clock and a steady stream of fruits and bombs that comes faster and
 * faster. A cut bomb (message 42) costs 10 points, never going below 0. At 0 it sends 153.
 */
public class PipelineGameAdapter extends ZenGameAdapter {
	public static final int BOMB_PENALTY = 10;
	/** Frames between throws at the start, and the shortest gap it comes down to. */
	private static final float FIRST_GAP = 40, LAST_GAP = 12;
	private float gap;

	public PipelineGameAdapter(GameContext context) {
		super(context, 83, 60, 153);
	}

	@Override
	public void onStart() {
		super.onStart();
		gap = FIRST_GAP;
	}

	@Override
	protected boolean hasBombs() {
		return true;
	}

	@Override
	protected int throwCount() {
		return 1;
	}

	@Override
	protected float nextThrowDelay() {
		gap = Math.max(LAST_GAP, gap * 0.97f);
		return gap;
	}

	@Override
	protected void bombSliced() {
		score = Math.max(0, score - BOMB_PENALTY);
	}
}
