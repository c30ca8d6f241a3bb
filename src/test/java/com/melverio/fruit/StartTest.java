/*
 * Follows the game from its first frame. The loading screen (id 78) fills textures over several
 * frames and then gives way to the cover (80); on the cover, fruit 18 leads to mode select (85),
 * 17 to the global scores and 19 to the store. Back is checked on mode select, in a game, while
 * paused, at game over and on the cover, where it finishes the activity. Fruits are cut by
 * userData with sliceButton, and until runs frames until a screen is current.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melverio.api.scoreclient.ui.HighScoresActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, the cover and mode select menus, and the back key, through GameActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private final GameDriver game = new GameDriver();

	private int visibility(String view) {
		return game.view(view).getVisibility();
	}

	@Test
	public void loadsEveryTextureOverSeveralFramesThenShowsTheCoverAndLoadsAgainForANewContext() {
		GLTextures textures = game.activity.gamecontext.textures;
		assertEquals(78, game.current().id);
		assertEquals(View.GONE, visibility("option_view"));
		// After one frame, loading is part done and has already drawn with glDrawArrays.
		game.frame();
		assertTrue(textures.getProgress() > 0 && textures.getProgress() < 1);
		assertTrue(game.glCalls.get("glDrawArrays") > 0);
		game.until(80);
		assertEquals(1f, textures.getProgress(), 0);
		// The background texture is as wide as the screen.
		assertEquals(GameConstant.screenWidth, textures.getWidth(GLTextures.BACKGROUND));
		assertEquals(View.VISIBLE, visibility("option_view"));
		assertEquals(View.INVISIBLE, visibility("gameoverview"));

		game.sliceButton(18);
		game.until(85);
		// A new GL surface drops every texture: the game goes back to loading at progress 0 and,
		// once that is done, returns to mode select, where it was, not to the cover.
		game.activity.onSurfaceCreated(game.gl, null);
		game.idle();
		assertEquals(78, game.current().id);
		assertEquals(0f, textures.getProgress(), 0);
		game.until(85);
	}

	@Test
	public void coverButtonsGrowWithTheTipAndSlicingStartShowsModeSelect() {
		game.until(80);
		assertFalse(game.activity.gamecontext.tiplayer.isShowing());
		// The tip shows only after some frames on the cover, and slicing start leaves the cover
		// current until mode select comes in.
		game.frames(10);
		assertTrue(game.activity.gamecontext.tiplayer.isShowing());
		game.sliceButton(18);
		assertEquals(80, game.current().id);
		game.until(85);
		assertEquals(View.GONE, visibility("option_view"));
	}

	@Test
	public void highScoreFruitOpensTheGlobalClassicScores() {
		game.until(80);
		// Fruit 17 opens the scores screen for mode 0 with global set.
		game.sliceButton(17);
		game.frames(60);
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(0, started.getIntExtra("mode", -1));
		assertTrue(started.getBooleanExtra("global", false));
	}

	@Test
	public void moreGamesFruitOpensTheStoreAndEndsTheHighlight() {
		game.until(80);
		// The more-games fruit starts highlighted; once the store has opened, hasMore turns false.
		assertTrue(game.activity.hasMore());
		game.sliceButton(19);
		game.frames(60);
		Intent started = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertFalse(game.activity.hasMore());
	}

	@Test
	public void modeSelectStartsEachOfTheFourModes() {
		game.until(80);
		// Each mode is started from mode select, hides the option view, and returns to the cover
		// through back and the pause menu.
		for (int mode : new int[] { 81, 82, 83, 79 }) {
			game.sliceButton(18);
			game.until(85);
			game.sliceButton(mode);
			game.until(mode);
			assertEquals(View.GONE, visibility("option_view"));
			game.key(KeyEvent.KEYCODE_BACK);
			game.click("pauseview_menu");
			assertEquals(80, game.current().id);
		}
	}

	@Test
	public void backKeyReturnsToTheCoverIsIgnoredWhilePausedAndFinishesOnTheCover() {
		game.until(80);
		game.sliceButton(18);
		game.until(85);
		// Back on mode select goes to the cover; in a game it pauses, and while paused it does
		// nothing.
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(80, game.current().id);

		game.activity.sendMessage(81);
		game.idle();
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(77, game.current().id);
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(77, game.current().id);
		game.click("pauseview_resume");
		// After message 35 ends the game, back goes to the cover, and back on the cover finishes
		// the activity.
		game.activity.sendMessage(35);
		game.idle();
		assertEquals(84, game.current().id);
		game.key(KeyEvent.KEYCODE_BACK);
		assertEquals(80, game.current().id);

		assertFalse(game.activity.isFinishing());
		game.key(KeyEvent.KEYCODE_BACK);
		assertTrue(game.activity.isFinishing());
	}
}
