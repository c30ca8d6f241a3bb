package com.melverio.game.geometry3d;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Direct buffers built once and reused by every drawing call, so drawing allocates nothing per
 * frame.
 */
public class Cache3d {
	/** The unit quad centred on 0,0, as a triangle strip. */
	public static FloatBuffer quadVertices;
	/** Texture coordinates of the unit quad; bitmaps are stored top row first. */
	public static FloatBuffer quadTexture;

	public static void init() {
		quadVertices = floatBuffer(-0.5f, -0.5f, 0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f);
		quadTexture = floatBuffer(0, 1, 1, 1, 0, 0, 1, 0);
	}

	private static FloatBuffer floatBuffer(float... values) {
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		buffer.put(values).position(0);
		return buffer;
	}
}
