package com.melverio.game.utils;

import com.melverio.fruit.model3d.AbstractGLModels;
import java.nio.ByteBuffer;

public class ByteUtil {
	/** The 4-byte int at the start of the array, in the model files' order (AbstractGLModels.MODEL_ORDER). */
	public static int readInt(byte[] bytes) {
		return ByteBuffer.wrap(bytes, 0, 4).order(AbstractGLModels.MODEL_ORDER).getInt();
	}
}
