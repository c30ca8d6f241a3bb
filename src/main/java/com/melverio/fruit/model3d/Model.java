/*
 * Holds one mesh's index, vertex, texture-coordinate and normal bytes, as filled by
 * AbstractGLModels.loadModel.
 */
package com.melverio.fruit.model3d;

import java.nio.ByteBuffer;

public class Model {
	public ByteBuffer verticesBuffer;
	public ByteBuffer indicesBuffer;
	public ByteBuffer textureBuffer;
	public ByteBuffer normalsBuffer;
	
	public boolean exist = false;
	public int indexNumber = 0;
	public int textureId = -1;
}
