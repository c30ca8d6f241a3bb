/*
 * Typed reads and writes of one private preferences file, looked up by name on each call; a read
 * returns the given default when the key is missing.
 */
package com.melverio.game;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The game's stored settings and records, all in one preferences file.
 */
public class PrefferHelper {
	private static SharedPreferences get(Context context) {
		return context.getSharedPreferences("fruit_settings", Context.MODE_PRIVATE);
	}

	public static boolean getPreffer(Context context, String key, boolean def) {
		return get(context).getBoolean(key, def);
	}

	public static int getPreffer(Context context, String key, int def) {
		return get(context).getInt(key, def);
	}

	/**
	 * apply changes the in-memory values at once and writes to disk in the background, so a read
	 * made right after already sees the new value.
	 */
	public static void putPreffer(Context context, String key, boolean value) {
		get(context).edit().putBoolean(key, value).apply();
	}

	public static void putPreffer(Context context, String key, int value) {
		get(context).edit().putInt(key, value).apply();
	}
}
