/*
 * A texture set that loads and stores exactly as GLTextures does, adding nothing.
 */
package com.melverio.fruit;

import android.content.res.Resources;

/** The 800x480 texture set. */
public class GLTextures800 extends GLTextures {
	public GLTextures800(Resources res, String folder, int count) {
		super(res, folder, count);
	}
}
