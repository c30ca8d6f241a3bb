/*
 * Loads numbered PNG assets into OpenGL ES textures in batches and keeps, for each index, the GL
 * texture name and the bitmap's pixel width and height. The public constants are such indexes. A
 * caller runs prepareLoading, then calls loadNext (for example once a frame) until it returns
 * true, and can show getProgress meanwhile. getName, getWidth and getHeight only read the arrays.
 */
package com.melverio.fruit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/**
 * The game's textures: texture id is the asset folder + id + ".png". Keeps each texture's GL name
 * and its size in design units, and loads them into GL a few at a time.
 */
public class GLTextures {
	public static final int BACKGROUND = 3;
	public static final int DIGIT_0 = 4;
	/**
	 * One-element arrays of texture indexes; picking at random from one, as the layers do with a
	 * model's juice arrays, always gives its single index.
	 */
	public static final int[] JUICE_RED = { 14 };
	public static final int[] JUICE_YELLOW = { 15 };
	public static final int[] JUICE_GREEN = { 16 };
	public static final int[] JUICE_KIWIFRUIT = { 17 };
	public static final int[] JUICE_BOLUO = { 18 };
	public static final int[] JUICE_WHITE = { 19 };
	public static final int[] JUICE_FLY_RED = { 20 };
	public static final int[] JUICE_FLY_YELLOW = { 21 };
	public static final int[] JUICE_FLY_GREEN = { 22 };
	public static final int[] JUICE_FLY_KIWIFRUIT = { 23 };
	public static final int[] JUICE_FLY_BOLUO = { 24 };
	public static final int[] JUICE_FLY_WHITE = { 25 };
	public static final int BLADE = 26;
	public static final int SLICE_TIP = 27;
	public static final int PAUSE = 28;
	public static final int LIFE_LOST = 29;
	public static final int LIFE = 30;
	public static final int NEW_BEST = 31;
	public static final int LABEL_BEST = 32;
	public static final int LABEL_STAGE = 33;
	public static final int LOADING_BAR = 34;
	public static final int LABEL_LOADING = 35;
	public static final int LABEL_COMBO = 36;
	public static final int LABEL_TIME = 37;
	public static final int BOMB_FLASH = 38;
	public static final int LABEL_SCORE = 39;

	private final String folder;
	private final int count;
	private final int[] names;
	private final int[] widths;
	private final int[] heights;
	/**
	 * Index of the next texture to load, which is also how many are loaded; prepareLoading sets it
	 * back to 0 without freeing the old GL names.
	 */
	private int loaded = 0;

	public GLTextures(Resources res, String folder, int count) {
		this.folder = folder;
		this.count = count;
		names = new int[count];
		widths = new int[count];
		heights = new int[count];
	}

	/** Starts loading over: a new GL context has lost the textures. */
	public void prepareLoading() {
		loaded = 0;
	}

	/** Loads up to step more textures into GL; true once all are loaded. */
	public boolean loadNext(GL10 gl, Resources res, int step) {
		int[] name = new int[1];
		// end caps the batch at count: with count 40, step 8 and loaded 36, only 36 to 39 load.
		for (int end = Math.min(loaded + step, count); loaded < end; loaded++) {
			Bitmap bitmap;
			try (InputStream in = res.getAssets().open(folder + loaded + ".png")) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// loaded is not advanced, so a later call retries the same file.
				throw new IllegalStateException("missing texture " + folder + loaded, e);
			}
			gl.glGenTextures(1, name, 0);
			names[loaded] = name[0];
			// Binding first makes the filters and the upload apply to this new name.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, name[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
			// The size is kept before the bitmap is recycled; GL holds its own copy of the pixels
			// after the upload.
			widths[loaded] = bitmap.getWidth();
			heights[loaded] = bitmap.getHeight();
			bitmap.recycle();
		}
		return loaded >= count;
	}

	/** The share of textures loaded, 0 to 1. */
	public float getProgress() {
		return (float) loaded / count;
	}

	public int getName(int id) {
		return names[id];
	}

	public int getWidth(int id) {
		return widths[id];
	}

	public int getHeight(int id) {
		return heights[id];
	}
}
