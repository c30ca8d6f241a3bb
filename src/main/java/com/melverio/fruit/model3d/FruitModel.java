/*
 * Holds one fruit or bomb type's meshes, on-screen size and gameplay settings; init copies another
 * instance's values into this one.
 */
package com.melverio.fruit.model3d;

import jinngine.math.Vector3;

public class FruitModel {
	public int textureid;
	
	//model data
	public float scale = 1;
	
	public float width;
	public float height;
	public float maxDistance = 0;
	public Model modelWhole = null;
	public Model[] models = null;
	
	public Vector3 normal = new Vector3(1,0,0);
	//game data
	
	public int sliceSound = 0;
	public int score = 0;
	public boolean fastTouch = false;
	public int[] juiceFlying = null;
	public int[] juiceSputtering = null;
	
	public boolean isBomb = false;
	
	public FruitModel() {
		textureid = -1;
	}
	
	/**
	 * Model and array fields end up shared by reference, normal's values are copied into this
	 * object's own vector, and width and height are left unchanged.
	 */
	public void init(FruitModel fm){
		fastTouch = fm.fastTouch;
		isBomb = fm.isBomb;
		juiceFlying = fm.juiceFlying;
		juiceSputtering = fm.juiceSputtering;
		maxDistance = fm.maxDistance;
		models = fm.models;
		modelWhole = fm.modelWhole;
		normal.set(fm.normal);
		scale = fm.scale;
		score = fm.score;
		sliceSound = fm.sliceSound;
		textureid = fm.textureid;
	}
}
