package com.melverio.fruit;

import android.app.Application;

public class GameApplication extends Application {
	/** Mode titles by client game mode: 0 classic, 1 zen, 2 pipeline, 3 task. */
	public static String[] _modeTitles = { "Classic", "Zen", "Pipeline", "Task" };
}
