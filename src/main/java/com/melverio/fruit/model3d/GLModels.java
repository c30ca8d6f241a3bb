/*
 * Reads the fruit and bomb mesh files from the app assets into FruitModel objects and stores them
 * in a ten-slot table indexed by the MODEL_ constants. loadModels(Resources) must run first. It
 * parses both files, assigns each slot its texture, scale, score, sound and juice textures, then
 * computes the width and height used for size. getModel then hands out the shared entries. Parsing
 * sets the inherited static MODEL_ORDER, so it also decides how later byte conversions swap.
 */
package com.melverio.fruit.model3d;

import android.content.res.AssetManager;
import android.content.res.Resources;

import com.melverio.fruit.GLTextures;
import com.melverio.fruit.GameConstant;
import com.melverio.game.utils.ByteUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

//deal with fruits and bomb here
public class GLModels extends AbstractGLModels {

	public static final int MODEL_FRUIT_STRAWBERRY 	= 0;
	public static final int MODEL_FRUIT_PEAR 		= 1;
	public static final int MODEL_FRUIT_KIWIFRUIT 	= 2;
	public static final int MODEL_FRUIT_APPLE 		= 3;
	public static final int MODEL_FRUIT_BANANA 		= 4;
	public static final int MODEL_FRUIT_WATERMELON 	= 5;
	public static final int MODEL_FRUIT_TOMATO 		= 6;
	public static final int MODEL_FRUIT_PINEAPPLE 	= 7;
	public static final int MODEL_FRUIT_COCONUT 	= 8;
	/**
	 * MODEL_ALL_FRUIT equals MODEL_BOMB; both are the first index after the nine fruit indices 0
	 * to 8.
	 */
	public static final int MODEL_ALL_FRUIT 		= 9;
	
	public static final int[] FRUIT_SMALL = {MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT};
	public static final int[] FRUIT_MIDDLE = {MODEL_FRUIT_PEAR, MODEL_FRUIT_APPLE, MODEL_FRUIT_BANANA, MODEL_FRUIT_TOMATO, MODEL_FRUIT_PINEAPPLE, MODEL_FRUIT_COCONUT};
	public static final int[] FRUIT_LARGE = {MODEL_FRUIT_WATERMELON};
	public static final int[] FRUIT_UNMIDDLE = {MODEL_FRUIT_STRAWBERRY, MODEL_FRUIT_KIWIFRUIT, MODEL_FRUIT_WATERMELON};

	// fruit model
	public static final int MODEL_BOMB 	= 9;
	/**
	 * Size of the models table: nine fruits plus the bomb at index 9.
	 */
	private static final int MODEL_MAX 			= 10;
	
	public static final int MODEL_LEFT 		= 1;
	public static final int MODEL_RIGHT 		= 0;
	public static final int MODEL_SPARK 		= 1;
	public static final int MODEL_GOST 		= 0;
	
	// texture ids, indexed by fruit model
	public static final int[] FRUIT_TEXTURE = {2, 96, 97, 98, 107, 108, 109, 1, 110};
	
	public static final float MINDISTANCE = 7;
	public static final float maxDistance = 100.0f;
	
	public static GLModels instance = null;
	/**
	 * Stays null until loadModels(Resources) runs, so getModel before that throws
	 * NullPointerException.
	 */
	private FruitModel[] models = null;
	public GLModels() {
		instance = this;
	}
	/**
	 * When called through GLModels, these static helpers hide the AbstractGLModels ones of the
	 * same name. They behave the same, including swapping the caller's array in place.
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
	
	//juice radio y:x
	public static float getSuggestJuice(int model) {
		// The bomb index 9 and any value outside 0 to 8 fall through to the default ratio of 1.
		switch (model) {
		case MODEL_FRUIT_STRAWBERRY:
			return 1.2f;
		case MODEL_FRUIT_PEAR:
			return 1.2f;
		case MODEL_FRUIT_KIWIFRUIT:
			return 1.3f;
		case MODEL_FRUIT_APPLE:
			return 1.25f;
		case MODEL_FRUIT_BANANA:
			return 1.15f;
		case MODEL_FRUIT_WATERMELON:
			return 1.6f;
		case MODEL_FRUIT_TOMATO:
			return 1.35f;
		case MODEL_FRUIT_PINEAPPLE:
			return 1.3f;
		case MODEL_FRUIT_COCONUT:
			return 1.4f;
		default:
			return 1f;
		}
	}
	/**
	 * File layout: one byte for byte order, one byte for the number of types, then per type a
	 * 4-byte float, the whole mesh, one byte for the piece count and that many piece meshes.
	 * Returns null on any IOException.
	 */
	private FruitModel[] loadModels(Resources res, String rawname, byte[] buffer) {
		
		FruitModel[] fruits = null;
		
		InputStream in;
		try {
			
			in = res.getAssets().open(rawname, AssetManager.ACCESS_BUFFER);

			// Writing the shared static here affects every later toXxx call, including those for
			// the next file.
			if (in.read() == 1)
				MODEL_ORDER = ByteOrder.BIG_ENDIAN;
			else
				MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
			
			
			// The type count is a single byte, so one file holds at most 255 types.
			int modellen = in.read();
			
			fruits = new FruitModel[modellen];
			
			for (int i = 0; i < modellen; i++) {
				
				FruitModel fruit = new FruitModel();
				
				// The 4 bytes are reinterpreted as float bits, not converted numerically.
				read(in, 4, buffer);
				fruit.maxDistance = Float.intBitsToFloat(ByteUtil.readInt(buffer));
				fruit.modelWhole = new Model();
				loadModel(fruit.modelWhole, in, buffer);
				
				// The piece count is also one byte.
				int pi_len = in.read();
				Model[] pieces = new Model[pi_len];
				for (int j = 0; j < pi_len; j++) {
					pieces[j] = new Model();
					loadModel(pieces[j], in, buffer);
				}
				fruit.models = pieces;
				fruits[i] = fruit;
			}
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return fruits;
	}
	
	@Override
	public void loadModels(Resources res) {
		
		// One 128 KiB buffer is reused for both files; they load one after another, so no block is
		// overwritten while still in use.
		byte[] buffer = new byte[1024 * 128];
		
		// fruits[index] is used directly, so the file must list at least nine types in the same
		// order as the MODEL_FRUIT_ constants. Only the first entry of the bomb file is used.
		FruitModel[] fruits = loadModels(res, GameConstant.MODEL_FILE, buffer);
		FruitModel[] bombs = loadModels(res, GameConstant.BOMB_FILE, buffer);
		models = new FruitModel[MODEL_MAX];
		
		int index = MODEL_FRUIT_STRAWBERRY;
		// Each block mutates the FruitModel object that getModel later returns. The textureid
		// values match the FRUIT_TEXTURE entries index for index.
		models[index] = fruits[index];
		models[index].textureid = 2;
		models[index].scale = 2.9f;
		models[index].score = 3;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[index].juiceSputtering = GLTextures.JUICE_RED;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_PEAR;
		models[index] = fruits[index];
		models[index].textureid = 96;
		models[index].scale = 1.4f;
		models[index].score = 2;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[index].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_KIWIFRUIT;
		models[index] = fruits[index];
		models[index].textureid = 97;
		models[index].scale = 2.1f;
		models[index].score = 2;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_KIWIFRUIT;
		models[index].juiceSputtering = GLTextures.JUICE_KIWIFRUIT;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_APPLE;
		models[index] = fruits[index];
		models[index].textureid = 98;
		models[index].scale = 2.3f;
		models[index].score = 1;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_GREEN;
		models[index].juiceSputtering = GLTextures.JUICE_GREEN;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_BANANA;
		models[index] = fruits[index];
		models[index].textureid = 107;
		models[index].scale = 2.4f;
		models[index].score = 2;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_YELLOW;
		models[index].juiceSputtering = GLTextures.JUICE_YELLOW;
		models[index].fastTouch = false;
		index = MODEL_FRUIT_WATERMELON;
		models[index] = fruits[index];
		models[index].textureid = 108;
		models[index].scale = 1.8f;
		models[index].score = 1;
		models[index].sliceSound = index;
		models[index].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[index].juiceSputtering = GLTextures.JUICE_RED;
		models[index].fastTouch = false;
		index = MODEL_FRUIT_TOMATO;
		models[index] = fruits[index];
		models[index].textureid = 109;
		models[index].scale = 1.7f;
		models[index].score = 2;
		// Tomato, pineapple and coconut share sound 6 instead of their own index; the bomb below
		// gets -1.
		models[index].sliceSound = 6;
		models[index].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[index].juiceSputtering = GLTextures.JUICE_RED;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_PINEAPPLE;
		models[index] = fruits[index];
		models[index].textureid = 1;
		models[index].scale = 2.4f;
		models[index].score = 2;
		models[index].sliceSound = 6;
		models[index].juiceFlying = GLTextures.JUICE_FLY_BOLUO;
		models[index].juiceSputtering = GLTextures.JUICE_BOLUO;
		models[index].fastTouch = true;
		index = MODEL_FRUIT_COCONUT;
		models[index] = fruits[index];
		models[index].textureid = 110;
		models[index].scale = 2.2f;
		models[index].score = 2;
		models[index].sliceSound = 6;
		models[index].juiceFlying = GLTextures.JUICE_FLY_WHITE;
		models[index].juiceSputtering = GLTextures.JUICE_WHITE;
		models[index].fastTouch = true;
		index = MODEL_BOMB;
		models[index] = bombs[0];
		models[index].isBomb = true;
		models[index].textureid = 0;
		models[index].scale = 2.08f;
		models[index].score = 0;
		models[index].sliceSound = -1;
		models[index].juiceFlying = GLTextures.JUICE_FLY_RED;
		models[index].juiceSputtering = GLTextures.JUICE_RED;
		models[index].fastTouch = true;
		
		
		// scaleModel overwrites width, so it has to run before the width multipliers below. For
		// example, strawberry width = maxDistance * 2.9 * 0.91 = 2.639 * maxDistance.
		scaleModel(models[MODEL_FRUIT_STRAWBERRY], 0.91f);
		scaleModel(models[MODEL_FRUIT_PEAR], 0.91f);
		scaleModel(models[MODEL_FRUIT_KIWIFRUIT], 0.96f);
		scaleModel(models[MODEL_FRUIT_APPLE], 0.91f);
		scaleModel(models[MODEL_FRUIT_WATERMELON], 0.91f);
		scaleModel(models[MODEL_FRUIT_TOMATO], 0.91f);
		scaleModel(models[MODEL_FRUIT_COCONUT], 0.98f);
		scaleModel(models[MODEL_FRUIT_BANANA], 0.94f);
		scaleModel(models[MODEL_FRUIT_PINEAPPLE], 1.00f);
		scaleModel(models[MODEL_BOMB], 1f);
		
		// These factors apply to the already scaled width; watermelon ends at maxDistance * 1.8 *
		// 0.91 * 0.36 = 0.58968 * maxDistance. Height is set only for pineapple, banana and
		// watermelon; the others keep 0.
		models[MODEL_BOMB].width *= 0.56f;
		
		models[MODEL_FRUIT_PEAR].width*= 0.75f;
		models[MODEL_FRUIT_PINEAPPLE].width*= 0.42f;
		models[MODEL_FRUIT_PINEAPPLE].height= 26;
		models[MODEL_FRUIT_BANANA].height= 14.25f;
		
		models[MODEL_FRUIT_WATERMELON].width*= 0.36f;
		models[MODEL_FRUIT_WATERMELON].height= 27f;
	}
	
	/**
	 * Width comes from the loaded maxDistance, the per-type scale and the extra factor, so scale
	 * must already be assigned.
	 */
	private void scaleModel(FruitModel fm, float scalep) {
		fm.width = fm.maxDistance * fm.scale * scalep;
	}
	
	/**
	 * Returns the shared table entry, not a copy, for indices 0 to 9; callers wanting their own
	 * instance can copy it with FruitModel.init.
	 */
	public FruitModel getModel(int index) {
		return models[index];
	}
}
