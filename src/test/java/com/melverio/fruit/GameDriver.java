package com.melverio.fruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.IGameAdapter;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the host's part for the real GameActivity under Robolectric: the GL thread's calls with a
 * stand-in GL10 that does nothing, touches through the GL view's touch listener, keys, clicks and
 * the lifecycle. Used by the start launcher (Play) and the tests.
 */
public class GameDriver {
	public final ActivityController<GameActivity> controller;
	public final GameActivity activity;
	/** How often each GL call was made. */
	public final Map<String, Integer> glCalls = new HashMap<String, Integer>();
	public final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(proxy, method, args) -> {
				glCalls.merge(method.getName(), 1, Integer::sum);
				return method.getReturnType() == boolean.class ? Boolean.FALSE
						: method.getReturnType() == int.class ? Integer.valueOf(0) : null;
			});
	public final GLSurfaceView glView;
	public final int width, height;

	public GameDriver() {
		SoundAdapter.releaseInstance();
		controller = Robolectric.buildActivity(GameActivity.class);
		activity = controller.setup().get();
		glView = (GLSurfaceView) ((LinearLayout) activity.findViewById(R.id.glview_wrap)).getChildAt(0);
		width = activity.getResources().getDisplayMetrics().widthPixels;
		height = activity.getResources().getDisplayMetrics().heightPixels;
		activity.onSurfaceCreated(gl, null);
		activity.onSurfaceChanged(gl, width, height);
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One frame as the GL thread draws it while rendering continuously, then the UI thread's turn. */
	public void frame() {
		if (glView.getRenderMode() == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
			activity.onDrawFrame(gl);
		}
		idle();
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			frame();
		}
	}

	public IGameAdapter current() {
		return activity.currentAdapter;
	}

	/** Runs frames until the adapter with that id is current, failing after a limit. */
	public void until(int id) {
		for (int i = 0; i < 2000 && (current() == null || current().id != id); i++) {
			frame();
		}
		if (current().id != id) {
			throw new AssertionError("adapter " + id + " never came; now " + current().id);
		}
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		glView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A touch in screen pixels: down, moves in short steps with a frame after each, up. */
	public void swipe(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frame();
		int steps = (int) Math.max(1, Math.ceil(Math.hypot(x2 - x1, y2 - y1) / 15));
		for (int i = 1; i <= steps; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / steps, y1 + (y2 - y1) * i / steps);
			frame();
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frame();
	}

	/** A quick horizontal stroke, 80 pixels long, across a point in design units; 0 long taps it. */
	public void stroke(float gx, float gy, float length) {
		float sx = (gx + GameConstant.screenWidth / 2f) * width / GameConstant.screenWidth;
		float sy = (GameConstant.screenHeight / 2f - gy) * height / GameConstant.screenHeight;
		touch(MotionEvent.ACTION_DOWN, sx - length / 2, sy);
		touch(MotionEvent.ACTION_MOVE, sx + length / 2, sy);
		frame();
		touch(MotionEvent.ACTION_UP, sx + length / 2, sy);
		frame();
	}

	public void stroke(float gx, float gy) {
		stroke(gx, gy, 80);
	}

	/**
	 * A stroke across the first live fruit (or bomb), aimed where the frame after the stroke moves
	 * it. False when there is none.
	 */
	public boolean slice(boolean bomb) {
		FruitDrawable fruit = find(f -> f.model.isBomb == bomb);
		if (fruit != null) {
			boolean moves = fruit.freezetime <= 0;
			stroke(fruit.x + (moves ? fruit.speedX : 0), fruit.y + (moves ? fruit.speedY : 0));
		}
		return fruit != null;
	}

	/** The first live, uncut fruit that matches. */
	public FruitDrawable find(Predicate<FruitDrawable> which) {
		for (FruitDrawable fruit : activity.gamecontext.fruitlayer.getFruits()) {
			if (fruit.alive && !fruit.sliced && which.test(fruit)) {
				return fruit;
			}
		}
		return null;
	}

	/** Waits for the menu's buttons to grow, then slices the fruit of the button with that id. */
	public void sliceButton(int buttonId) {
		frames(10);
		FruitDrawable fruit = find(f -> f.userData == buttonId);
		stroke(fruit.x, fruit.y);
	}

	public void key(int keyCode) {
		Dialog dialog = openDialog();
		Window.Callback target = dialog != null ? dialog : activity;
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		idle();
	}

	public View view(String idName) {
		return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
	}

	public void click(String idName) {
		view(idName).performClick();
		idle();
	}

	/** Focuses the view with that id name and types the text into it. */
	public void type(String idName, String text) {
		TextView view = (TextView) view(idName);
		view.requestFocus();
		view.setText(text);
	}

	/** Types the text into the open dialog's field and presses its OK button; false when no dialog is open. */
	public boolean answerDialog(String text) {
		AlertDialog dialog = (AlertDialog) openDialog();
		if (dialog == null) {
			return false;
		}
		((EditText) views(dialog.getWindow().getDecorView(), EditText.class, new StringBuilder())).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return true;
	}

	/** The dialog showing, if any: it takes the keys, as its window has the focus. */
	public Dialog openDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? dialog : null;
	}

	/** The last view of that type under root, with the texts of all TextViews added to texts. */
	public static View views(View root, Class<?> type, StringBuilder texts) {
		View found = type.isInstance(root) ? root : null;
		if (root instanceof TextView) {
			texts.append(((TextView) root).getText()).append('\n');
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View child = views(((ViewGroup) root).getChildAt(i), type, texts);
			found = child != null ? child : found;
		}
		return found;
	}

	private static String visibility(View view) {
		int v = view.getVisibility();
		return v == View.VISIBLE ? "visible" : v == View.GONE ? "gone" : "invisible";
	}

	/** The current adapter, the score in a game mode, the overlays and the activities started since. */
	public String status() {
		IGameAdapter adapter = current();
		StringBuilder line = new StringBuilder("adapter " + (adapter == null ? "none" : adapter.id));
		if (adapter instanceof AbstractGameAdapter) {
			line.append(" score ").append(((AbstractGameAdapter) adapter).getScore());
		}
		for (String overlay : new String[] { "option_view", "pauseview", "gameoverview" }) {
			line.append(' ').append(overlay).append(' ').append(visibility(view(overlay)));
		}
		if (view("gameoverview").getVisibility() == View.VISIBLE) {
			line.append(" name '").append(((TextView) view("username_edit")).getText()).append('\'');
		}
		if (openDialog() != null) {
			line.append(" | dialog open");
		}
		Intent started;
		while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
			line.append(" | started ").append(describe(started));
		}
		return line.toString();
	}

	static String describe(Intent intent) {
		StringBuilder text = new StringBuilder(intent.getComponent() != null
				? intent.getComponent().getShortClassName() : intent.getAction());
		if (intent.getData() != null) {
			text.append(' ').append(intent.getData());
		}
		Bundle extras = intent.getExtras();
		if (extras != null) {
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				text.append(' ').append(key).append('=').append(value instanceof Intent ? "{" + describe((Intent) value) + "}" : value);
			}
		}
		return text.toString();
	}
}
