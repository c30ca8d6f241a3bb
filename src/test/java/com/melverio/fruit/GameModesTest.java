/*
 * Drives each mode through a GameDriver. start waits for the cover (id 80) and sends a mode's
 * message, and the test then places fruits itself, so its own fruits and the misses made by miss
 * are the only play. Blade strokes, keys and clicks go through the driver. idle is called after
 * each sendMessage before current() is read, so the screen the message switches to is in place.
 * The asserts read the current screen's id: 81, 82, 83 and 79 for the modes the test names give,
 * 84 once a game has ended and 77 while paused.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.PrefferHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The four game modes, game over and pause, through GameActivity's messages and touches. */
@RunWith(RobolectricTestRunner.class)
public class GameModesTest {
	/**
	 * JUnit builds a new instance for each test method, so each test gets its own driver and
	 * activity.
	 */
	private final GameDriver game = new GameDriver();
	/**
	 * Field initializers run in order, so game is already set when its activity's context is read
	 * here.
	 */
	private final GameContext context = game.activity.gamecontext;

	/** Starts a mode as the mode select menu does, with its random throws held back. */
	private AbstractGameAdapter start(int mode) {
		// The mode is started from the cover, where loading has finished.
		game.until(80);
		game.activity.sendMessage(mode);
		game.idle();
		AbstractGameAdapter adapter = (AbstractGameAdapter) game.current();
		// Zen's test sets this back to 0 where it needs the mode's own throws.
		adapter.throwDelay = 1e6f;
		return adapter;
	}

	/**
	 * The fruit goes into the shared fruit layer at (x, y) with the given vertical speed; most
	 * strokes here pass through (0, 0), where most fruits are placed.
	 */
	private FruitDrawable place(int model, float x, float y, float speedY) {
		FruitDrawable fruit = context.fruitlayer.addFruit(model);
		fruit.setX(x);
		fruit.setY(y);
		fruit.setSpeedY(speedY);
		return fruit;
	}

	/**
	 * Asks the Robolectric shadow of the sound pool whether a raw resource was played; the cast
	 * holds only while sound is on, since the sound button swaps in another kind of sound.
	 */
	private boolean played(int rawId) {
		return shadowOf(((SoundAdapter) context.sound).pool).wasResourcePlayed(rawId);
	}

	/**
	 * A pear one screen height below the origin, moving down at speed -1, counts as a miss after
	 * one frame, as the classic and task asserts show.
	 */
	private void miss() {
		place(GLModels.MODEL_FRUIT_PEAR, 0, -GameConstant.screenHeight, -1);
		game.frame();
	}

	/**
	 * Updates the mode directly, without drawing, then idles so an end of game the updates post is
	 * current when read; the float count takes framesOf results as they are.
	 */
	private void run(AbstractGameAdapter mode, float frames) {
		for (int i = 0; i < frames; i++) {
			mode.updateModel(context);
		}
		game.idle();
	}

	@Test
	public void classicScoresCutFruitsAndCombosAndEndsAfterThreeMisses() {
		AbstractGameAdapter classic = start(81);
		FruitDrawable strawberry = place(GLModels.MODEL_FRUIT_STRAWBERRY, -20, 0, 0);
		FruitDrawable apple = place(GLModels.MODEL_FRUIT_APPLE, 20, 0, 0);
		// The fruits sit 20 either side of the stroke point, so one stroke cuts the pair, and the
		// 6 points carry to the game over screen below.
		game.stroke(0, 0);
		assertTrue(strawberry.sliced && apple.sliced);
		assertEquals(3 + 1 + 2, classic.getScore());
		assertTrue(played(R.raw.sound_0) && played(R.raw.sound_3) && played(R.raw.sound_12));
		// Clearing the GL call counts leaves only the next frame's, in which the two cut fruits
		// give four indexed draws.
		game.glCalls.clear();
		game.frame();
		assertEquals(4, (int) game.glCalls.get("glDrawElements"));

		// A shake of 5 is gone after the single frame of the following miss, and that miss plays
		// sound 16.
		game.activity.perspective.quake(5);
		miss();
		assertEquals(0, game.activity.perspective.shake);
		assertTrue(played(R.raw.sound_16));
		// Two misses keep classic running; the third ends it with the 6 points scored above.
		miss();
		assertEquals(81, game.current().id);
		miss();
		assertEquals(84, game.current().id);
		assertEquals(6, game.activity.gameoverMenu.getScore());
	}

	@Test
	public void aCutBombShakesVibratesAndEndsClassic() {
		start(81);
		place(GLModels.MODEL_BOMB, 0, 0, 0);
		// With the shake option at its default, a cut bomb gives a shake above 50 and a 580 ms
		// vibration, and classic ends at once.
		game.stroke(0, 0);
		assertTrue(game.activity.perspective.shake > 50);
		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertEquals(580, shadowOf(vibrator).getMilliseconds());
		assertEquals(84, game.current().id);
	}

	@Test
	public void zenHasNoBombsAndEndsWhenItsNinetySecondsRunOut() {
		AbstractGameAdapter zen = start(82);
		// Zen needs its own throws here, to show that none of them is a bomb.
		zen.throwDelay = 0;
		// Each round runs 100 updates and one miss frame, hence the step of 101; rounds go on
		// while their 100 updates stay short of framesOf(90), so misses alone never end zen, and
		// the last 100 updates pass the ninety seconds.
		for (int frames = 0; frames + 100 < ZenGameAdapter.framesOf(90); frames += 101) {
			run(zen, 100);
			assertNull(game.find(f -> f.model.isBomb));
			miss();
		}
		assertEquals(82, game.current().id);
		run(zen, 100);
		assertEquals(84, game.current().id);
	}

	@Test
	public void pipelineSpeedsUpLosesTenPointsABombAndEndsAfterSixtySeconds() {
		AbstractGameAdapter helper = start(83);
		assertTrue(helper instanceof PipelineHelperAdapter);
		// Two calls in a row give a shorter gap the second time, so throws speed up.
		float gap = helper.nextThrowDelay();
		assertTrue(helper.nextThrowDelay() < gap);

		// The stored best is written before the second start, which reads it.
		PrefferHelper.putPreffer(game.activity, "pipeline_highscore", 100);
		// Back pauses and the pause menu returns to the cover, so start(83) can run again; this
		// second start gives the plain PipelineGameAdapter rather than the helper the first one
		// gave.
		game.key(KeyEvent.KEYCODE_BACK);
		game.click("pauseview_menu");
		AbstractGameAdapter pipeline = start(83);
		assertEquals(PipelineGameAdapter.class, pipeline.getClass());
		assertEquals(100, pipeline.getHighScore());
		// A bomb takes ten points: 25 becomes 15, 5 becomes 0 rather than -5, and pipeline keeps
		// running.
		pipeline.score = 25;
		place(GLModels.MODEL_BOMB, 0, 0, 0);
		game.stroke(0, 0);
		assertEquals(15, pipeline.getScore());
		pipeline.score = 5;
		place(GLModels.MODEL_BOMB, 0, 0, 0);
		game.stroke(0, 0);
		assertEquals(0, pipeline.getScore());
		assertEquals(83, game.current().id);

		// The sixty-second end falls within the last ten updates.
		run(pipeline, ZenGameAdapter.framesOf(60) - 10);
		assertEquals(83, game.current().id);
		run(pipeline, 10);
		assertEquals(84, game.current().id);
	}

	@Test
	public void taskStagesGrowByFiveAndAThirdMissEndsIt() {
		TaskGameAdapter task = (TaskGameAdapter) start(79);
		// The first task start gives the helper subclass, which is still a TaskGameAdapter.
		assertTrue(task instanceof TaskHelperAdapter);
		// The ten cut apples move task to stage 1. Two misses after that leave it running and one
		// more ends it, so the two misses made before the stage change do not count toward the
		// three.
		miss();
		miss();
		for (int i = 0; i < 10; i++) {
			place(GLModels.MODEL_FRUIT_APPLE, 0, 0, 0);
			game.stroke(0, 0);
		}
		assertEquals(1, task.getStage());
		assertEquals(15, task.getTarget());
		miss();
		miss();
		assertEquals(79, game.current().id);
		miss();
		assertEquals(84, game.current().id);
		// Game over shows 2 and stores 2 as the best stage, while getStage() gave 1.
		assertEquals(2, game.activity.gameoverMenu.getScore());
		assertEquals(2, PrefferHelper.getPreffer(game.activity, "task_maxstage", 0));

		// Setting stage 9 on the old adapter shows that message 66 builds a fresh TaskGameAdapter,
		// not the helper, starting at stage 0, where a cut bomb ends the game.
		task.stage = 9;
		game.activity.sendMessage(66);
		game.idle();
		assertEquals(TaskGameAdapter.class, game.current().getClass());
		assertEquals(0, ((TaskGameAdapter) game.current()).getStage());
		place(GLModels.MODEL_BOMB, 0, 0, 0);
		game.stroke(0, 0);
		assertEquals(84, game.current().id);
	}

	@Test
	public void modesShowTheStoredBestAndThePauseButtonPauses() {
		// The stored best of 50 is what classic reads when it starts.
		PrefferHelper.putPreffer(game.activity, "class_highscore", 50);
		AbstractGameAdapter classic = start(81);
		assertEquals(50, classic.getHighScore());
		game.stroke(classic.pauseX(), classic.pauseY(), 0);
		assertEquals(77, game.current().id);
		assertEquals(View.VISIBLE, game.view("pauseview").getVisibility());
	}

	@Test
	public void gameOverRecordsANewBestAndItsFruitsRetryOrOpenScores() {
		PrefferHelper.putPreffer(game.activity, "zen_highscore", 50);
		AbstractGameAdapter zen = start(82);
		// A score of 70 beats the stored 50, so ending zen with message 131 records it as zen's
		// best.
		zen.score = 70;
		game.activity.sendMessage(131);
		game.idle();
		assertEquals(84, game.current().id);
		assertEquals(70, game.activity.gameoverMenu.getScore());
		assertEquals(70, PrefferHelper.getPreffer(game.activity, "zen_highscore", 0));
		assertEquals(View.VISIBLE, game.view("gameoverview").getVisibility());
		// Ten frames bring the game over fruits in, the one with userData 68 among them after zen.
		game.frames(10);
		assertTrue(game.find(f -> f.userData == 68) != null);
		// Fruit 65 opens the scores screen, here asked for mode 1 after zen.
		game.sliceButton(65);
		game.frames(60);
		assertEquals(1, shadowOf(game.activity).getNextStartedActivity().getIntExtra("mode", -1));

		// After back leaves game over, a task game ended with message 140 shows no fruit 68, and
		// fruit 66 starts task again.
		game.key(KeyEvent.KEYCODE_BACK);
		game.activity.sendMessage(79);
		game.activity.sendMessage(140);
		game.idle();
		game.frames(10);
		assertNull(game.find(f -> f.userData == 68));
		game.sliceButton(66);
		game.until(79);
	}

	@Test
	public void pausePanelResumesRetriesOrLeavesAndTheActivityPauseKeepsTheGamePaused() {
		AbstractGameAdapter classic = start(81);
		classic.score = 7;
		game.key(KeyEvent.KEYCODE_BACK);
		// The frame after pausing switches the view to render only when asked.
		game.frame();
		assertEquals(GLSurfaceView.RENDERMODE_WHEN_DIRTY, game.glView.getRenderMode());
		game.click("pauseview_resume");
		assertSame(classic, game.current());
		assertEquals(7, classic.getScore());
		assertFalse(classic.isPaused());
		assertEquals(View.GONE, game.view("pauseview").getVisibility());

		game.key(KeyEvent.KEYCODE_BACK);
		// Retry keeps the same adapter object but sets its score back to 0.
		game.click("pauseview_retry");
		assertSame(classic, game.current());
		assertEquals(0, classic.getScore());

		// The activity's own pause moves to the paused screen without showing the pause panel,
		// which appears only once the activity resumes.
		game.controller.pause();
		game.idle();
		assertEquals(77, game.current().id);
		assertTrue(classic.isPaused());
		assertEquals(View.GONE, game.view("pauseview").getVisibility());
		game.controller.resume();
		game.idle();
		assertEquals(View.VISIBLE, game.view("pauseview").getVisibility());
		game.click("pauseview_menu");
		assertEquals(80, game.current().id);
	}
}
