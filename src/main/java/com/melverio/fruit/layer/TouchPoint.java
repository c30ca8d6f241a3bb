package com.melverio.fruit.layer;

/**
 * One blade point: where the blade is, the segment from the previous point (disx, disy, of length
 * distance) and its direction in degrees and radians.
 */
public class TouchPoint {
	public final float x, y, distance, disx, disy, degree, radian;
	/** Frames the trail still shows this point. */
	float life = TouchLayer.TRAIL_LIFE;

	public TouchPoint(float x, float y, float distance, float disx, float disy, float degree, float radian) {
		this.x = x;
		this.y = y;
		this.distance = distance;
		this.disx = disx;
		this.disy = disy;
		this.degree = degree;
		this.radian = radian;
	}
}
