/*
 * Draws one texture at its own size, with its centre shifted by the anchor: with anchor 0,0, a
 * 100x40 texture set at 0,0 is centred at 50,20.
 */
package com.melverio.game.ui;

import com.melverio.fruit.GLTextures;
import com.melverio.game.view.GLPerspective;

/** A picture at a position. */
public class Frame extends CommonFrame {
	private final GLTextures textures;
	private final int textureId;

	public Frame(GLTextures textures, int textureId) {
		this.textures = textures;
		this.textureId = textureId;
	}

	@Override
	public void drawing(GLPerspective perspective) {
		perspective.drawTexture(textureId, x + (0.5f - anchorX) * textures.getWidth(textureId),
				y + (0.5f - anchorY) * textures.getHeight(textureId), 1);
	}
}
