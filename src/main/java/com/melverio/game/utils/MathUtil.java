package com.melverio.game.utils;

public class MathUtil {
	public static final double TWO_PI = Math.PI * 2;

	/**
	 * The direction of (dx, dy), whose length is distance, in radians from 0 to 2π.
	 */
	public static double getRotateRadianP(double distance, float dx, float dy) {
		double angle = Math.acos(Math.max(-1, Math.min(1, dx / distance)));
		return dy < 0 ? TWO_PI - angle : angle;
	}

	/**
	 * The signed difference a - b of two directions, folded into -π..π.
	 */
	public static double getIntersecAngleRd(double a, double b) {
		double d = (a - b) % TWO_PI;
		if (d > Math.PI) {
			d -= TWO_PI;
		} else if (d < -Math.PI) {
			d += TWO_PI;
		}
		return d;
	}
}
