package com.melverio.fruit.adapter;

import android.content.res.Resources;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.game.view.GLPerspective;

import javax.microedition.khronos.opengles.GL10;

/**
 * Loads the textures into a new GL context a few a frame, drawing the progress, then hands the
 * next adapter back.
 */
public class LoadingAdapter extends AdapterWrapper {
	private boolean loading = false;

	public LoadingAdapter(AdapterCallBack callback) {
		super(callback, 78);
	}

	/** Starts a load for the new GL context. */
	public void onGLCreate(GL10 gl, Resources res) {
		_context.textures.prepareLoading();
		loading = true;
	}

	@Override
	public void updateModel(GameContext context) {
		if (loading && callback.loadingGL()) {
			loading = false;
			callback.finishLoading(this, getNext());
		}
	}

	@Override
	public void onDrawFrame(GLPerspective perspective) {
		perspective.drawTexture(GLTextures.LABEL_LOADING, 0, 30, 1);
		float progress = _context.textures.getProgress();
		perspective.drawTexture(GLTextures.LOADING_BAR, -100 + 100 * progress, -10, progress, 1, 0, 1);
	}
}
