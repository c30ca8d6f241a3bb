package com.melverio.game.utils;

public class ByteUtil {
	/** The 4-byte little-endian int at the start of the array. */
	public static int readInt(byte[] bytes) {
		return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
	}
}
