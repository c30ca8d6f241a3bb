package com.melverio.game.view;

import android.content.res.Resources;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameContext;
import com.melverio.fruit.model3d.Model;
import com.melverio.game.geometry3d.Cache3d;

import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * The GL state of the game view and the drawing helpers: textured quads in design units, digits
 * and model meshes.
 */
public class GLPerspective {
	/** Textures loaded into GL by one loadTextures call. */
	public static final int LOAD_STEP = 10;

	public GL10 gl;
	/** Frames of screen shake still to come. */
	public int shake = 0;
	private final GLTextures textures;
	private final Random random = new Random();

	public GLPerspective(GLTextures textures) {
		this.textures = textures;
	}

	public void setupView(GL10 gl, int width, int height) {
		gl.glEnable(GL10.GL_BLEND);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glClearColor(0, 0, 0, 1);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
	}

	public void viewPort(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
	}

	/** Orthographic projection in design units, centred on 0,0 with y up. */
	public void viewOrtho(int width, int height) {
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(-width / 2f, width / 2f, -height / 2f, height / 2f, -1000, 1000);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	public void preDrawing(GameContext context, GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		if (shake > 0) {
			shake--;
			gl.glTranslatef(random.nextInt(9) - 4, random.nextInt(9) - 4, 0);
		}
	}

	/** Loads the next few textures; true once all are loaded. */
	public boolean loadTextures(Resources res) {
		return textures.loadNext(gl, res, LOAD_STEP);
	}

	/** Shakes the screen for that many frames; 0 stops it. */
	public void quake(int frames) {
		shake = frames;
	}

	/**
	 * Draws a texture at its size in design units times the scales, centred on x, y, turned by
	 * degree.
	 */
	public void drawTexture(int id, float x, float y, float scaleX, float scaleY, float degree, float alpha) {
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.getName(id));
		gl.glColor4f(1, 1, 1, alpha);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(degree, 0, 0, 1);
		gl.glScalef(textures.getWidth(id) * scaleX, textures.getHeight(id) * scaleY, 1);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, Cache3d.quadVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, Cache3d.quadTexture);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glPopMatrix();
		gl.glEnable(GL10.GL_DEPTH_TEST);
	}

	public void drawTexture(int id, float x, float y, float scale) {
		drawTexture(id, x, y, scale, scale, 0, 1);
	}

	/** Draws the digits of a number, the first one centred on x, y. */
	public void drawNumber(int number, float x, float y, float scale) {
		String digits = Integer.toString(number);
		for (int i = 0; i < digits.length(); i++) {
			int id = GLTextures.DIGIT_0 + digits.charAt(i) - '0';
			drawTexture(id, x, y, scale);
			x += textures.getWidth(id) * scale;
		}
	}

	/**
	 * Draws a mesh at x, y, scaled, turned by rotateZ in the screen plane and then by spin about
	 * its own y axis.
	 */
	public void drawModel(Model model, int textureId, float x, float y, float scale, float rotateZ, float spin) {
		if (!model.exist) {
			return;
		}
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textures.getName(textureId));
		gl.glColor4f(1, 1, 1, 1);
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glRotatef(rotateZ, 0, 0, 1);
		gl.glRotatef(spin, 0, 1, 0);
		gl.glScalef(scale, scale, scale);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, model.verticesBuffer);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, model.textureBuffer);
		gl.glDrawElements(GL10.GL_TRIANGLES, model.indexNumber, GL10.GL_UNSIGNED_SHORT, model.indicesBuffer);
		gl.glPopMatrix();
	}
}
