/*
 * Draws the background texture centred at the origin, unscaled, on each draw call.
 */
package com.melverio.fruit.layer;

import com.melverio.fruit.GLTextures;
import com.melverio.game.view.GLPerspective;

public class BackgroundLayer {
	public void onDrawFrame(GLPerspective perspective) {
		perspective.drawTexture(GLTextures.BACKGROUND, 0, 0, 1);
	}
}
