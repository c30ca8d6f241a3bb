package com.melverio.game.utils;

import java.io.IOException;
import java.io.InputStream;

public class NumberUtil {
	/** A 4-byte int in the model files' order (AbstractGLModels.MODEL_ORDER). */
	public static int readInt(InputStream in) throws IOException {
		byte[] bytes = new byte[4];
		for (int i = 0; i < 4; i++) {
			int b = in.read();
			if (b < 0) {
				throw new IOException("end of stream");
			}
			bytes[i] = (byte) b;
		}
		return ByteUtil.readInt(bytes);
	}
}
