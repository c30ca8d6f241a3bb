/*
 * Loads binary mesh data from a stream into direct ByteBuffers in the device's byte order, ready
 * for OpenGL use. Subclasses implement loadModels and call loadModel once per mesh. loadModel
 * reads each block with read and converts it with the toXxx helpers. The static MODEL_ORDER gives
 * the file's byte order and must be set before any conversion. When it differs from the device
 * order, the helpers byte-swap the caller's array in place before copying it.
 */
package com.melverio.fruit.model3d;

import android.content.res.Resources;

import com.melverio.game.utils.NumberUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class AbstractGLModels {

	public static ByteOrder MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;

	public static ByteOrder NATIVEORDER = ByteOrder.nativeOrder();
	
	/**
	 * Holds the most recently constructed instance; every constructor call overwrites it.
	 */
	public static AbstractGLModels instance = null;

	public AbstractGLModels() {
		instance = this;
	}

	// load models from resouces
	public abstract void loadModels(Resources res);

	// read up to len bytes from the InputStream into buffer
	public static int read(InputStream in, int len, byte[] buffer)
			throws IOException {
		int readed = 0;
		int l;
		// Caps the loop at 100 partial reads, so a stream that keeps returning short chunks can
		// yield fewer than len bytes. It also stops early at end of stream; the returned count
		// says how many bytes actually arrived.
		int maxread = 100;
		while (readed < len) {
			l = in.read(buffer, readed, len - readed);
			if (l == -1) {
				break;
			} else {
				readed += l;
				if (readed == len) {
					break;
				}
				if (--maxread == 0) {
					break;
				}
			}
		}
		return readed;
	}

	/**
	 * The pair swap rewrites buffer itself, so the caller's array is changed when the orders
	 * differ. blength must be even and no larger than buffer.length.
	 */
	public static ShortBuffer toShortBuffer(byte[] buffer, int blength) {

		int i;
		byte swap;

		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {//convert
			for (i = 0; i < blength; i += 2) {
				swap = buffer[i];
				buffer[i] = buffer[i + 1];
				buffer[i + 1] = swap;
			}
		}
		bytebuf.put(buffer, 0, blength);
		bytebuf.position(0);
		return bytebuf.asShortBuffer();
	}

	public static ByteBuffer toByteBufferS(byte[] buffer, int blength) {

		int i;
		byte swap;

		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {//convert
			for (i = 0; i < blength; i += 2) {
				swap = buffer[i];
				buffer[i] = buffer[i + 1];
				buffer[i + 1] = swap;
			}
		}
		bytebuf.put(buffer, 0, blength);
		bytebuf.position(0);
		return bytebuf;
	}
	
	/**
	 * Same as toByteBufferS but for 4-byte values: each group is reversed, so bytes 01 02 03 04
	 * become 04 03 02 01.
	 */
	public static ByteBuffer toByteBufferF(byte[] buffer, int blength) {

		int i;
		byte swap;

		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {//convert
			for (i = 0; i < blength; i += 4) {
				swap = buffer[i];
				buffer[i] = buffer[i + 3];
				buffer[i + 3] = swap;
				swap = buffer[i + 1];
				buffer[i + 1] = buffer[i + 2];
				buffer[i + 2] = swap;
			}
		}
		bytebuf.put(buffer, 0, blength);
		bytebuf.position(0);
		return bytebuf;
	}

	public static FloatBuffer toFloatBuffer(byte[] buffer, int blength) {

		int i;
		byte swap;

		ByteBuffer bytebuf = ByteBuffer.allocateDirect(blength);
		bytebuf.order(NATIVEORDER);

		if (MODEL_ORDER != NATIVEORDER) {
			for (i = 0; i < blength; i += 4) {
				swap = buffer[i];
				buffer[i] = buffer[i + 3];
				buffer[i + 3] = swap;
				swap = buffer[i + 1];
				buffer[i + 1] = buffer[i + 2];
				buffer[i + 2] = swap;
			}
		}
		
		bytebuf.put(buffer, 0, blength);
		bytebuf.position(0);
		return bytebuf.asFloatBuffer();
	}

	/**
	 * Expects an int flag, then an int index count followed by count*2 bytes. Then come three
	 * blocks, each preceded by an int count of 4-byte values: vertices, texture coordinates,
	 * normals. A zero flag returns at once and leaves every buffer null. Each block must fit in
	 * buffer.
	 */
	protected void loadModel(Model model, InputStream in, byte[] buffer)
			throws IOException {
		model.exist = NumberUtil.readInt(in) != 0;
		if (!model.exist) {
			return;
		}
		model.indexNumber = NumberUtil.readInt(in);
		int indexLen = model.indexNumber * 2; // 2 bytes per short index
		read(in, indexLen, buffer);
		model.indicesBuffer = toByteBufferS(buffer, indexLen);

		int vertebuf = NumberUtil.readInt(in);
		int buflength = vertebuf * 4;
		read(in, buflength, buffer);
		model.verticesBuffer = toByteBufferF(buffer, buflength);

		int textbuf = NumberUtil.readInt(in);
		buflength = textbuf * 4;
		read(in, buflength, buffer);
		model.textureBuffer = toByteBufferF(buffer, buflength);

		int normalbuf = NumberUtil.readInt(in);
		buflength = normalbuf * 4;
		read(in, buflength, buffer);
		model.normalsBuffer = toByteBufferF(buffer, buflength);
	}
}
