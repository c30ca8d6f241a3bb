/*
 * Plays the cover and game over screens through GameDriver and checks what the game hands to
 * Android and to the score client: sound and vibration, share intents, stored names and score
 * lists, and started activities. gameOver brings a mode to its end screen with a chosen score.
 * Most tests then slice a game over fruit by its userData and run 60 frames before checking what
 * it did. Started activities are read back from the Robolectric shadow of the activity.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.melverio.api.scoreclient.ScoreStore;
import com.melverio.api.scoreclient.ui.HighScoresActivity;
import com.melverio.api.scoreclient.widget.UsernameEdit;
import com.melverio.game.PrefferHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The option buttons, sharing, scores and the other services the game calls. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final GameDriver game = new GameDriver();

	/** A game of the mode that ends with that score and message, showing game over. */
	private void gameOver(int mode, int score, int message) {
		game.until(80);
		game.activity.sendMessage(mode);
		game.idle();
		((AbstractGameAdapter) game.current()).score = score;
		// The ending message then shows exactly the score set just above.
		game.activity.sendMessage(message);
		game.idle();
		// Ten frames let the game over fruits appear, as the find calls in later tests need.
		game.frames(10);
	}

	private Intent sharedIntent() {
		// getNextStartedActivity removes the intent it returns, so each call checks the next
		// share.
		Intent chooser = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The shared picture must be a file that is not empty.
		assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
		return send;
	}

	@Test
	public void soundButtonSwapsThePlayingSoundForTheSilentOne() {
		game.until(80);
		SoundAdapter sound = (SoundAdapter) game.activity.gamecontext.sound;
		// Marking the background track as loaded lets it play; sound_8 is what a stroke on the
		// cover plays.
		shadowOf(sound.pool).notifyResourceLoaded(R.raw.background, true);
		game.idle();
		assertTrue(shadowOf(sound.pool).wasResourcePlayed(R.raw.background));
		game.stroke(0, 100);
		assertTrue(shadowOf(sound.pool).wasResourcePlayed(R.raw.sound_8));

		// The sound button stores false under "sound", replaces the context's sound with another
		// kind and stops the old adapter; the local sound still points at the old pool, whose
		// cleared record shows that a stroke now plays nothing through it.
		game.click("music_bt");
		assertFalse(PrefferHelper.getPreffer(game.activity, "sound", true));
		assertFalse(game.activity.gamecontext.sound instanceof SoundAdapter);
		assertFalse(sound.playing);
		shadowOf(sound.pool).clearPlayed();
		game.stroke(0, 100);
		assertFalse(shadowOf(sound.pool).wasResourcePlayed(R.raw.sound_8));

		// Pressing the button again puts a SoundAdapter back.
		game.click("music_bt");
		assertTrue(game.activity.gamecontext.sound instanceof SoundAdapter);
	}

	@Test
	public void shakeButtonDecidesWhetherABombVibrates() {
		game.until(80);
		Vibrator vibrator = (Vibrator) game.activity.getSystemService(Context.VIBRATOR_SERVICE);
		// With "Shake" off, message 42 vibrates nothing; turned back on, it vibrates for 580 ms.
		game.click("shake_bt");
		assertFalse(PrefferHelper.getPreffer(game.activity, "Shake", true));
		game.activity.sendMessage(42);
		game.idle();
		assertFalse(shadowOf(vibrator).isVibrating());
		game.click("shake_bt");
		game.activity.sendMessage(42);
		game.idle();
		assertEquals(580, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void shareSendsThePictureWithTheScoreOnlyAtGameOver() {
		game.until(80);
		// Shared from the cover, the text holds no digit, so no score.
		game.click("share_bt");
		assertFalse(sharedIntent().getStringExtra(Intent.EXTRA_TEXT).matches(".*\\d.*"));
		// Classic ended by message 35 with 12 points shares the score and the mode name; task
		// ended by 140 with score 0 shares "1 task" and "Task Mode".
		gameOver(81, 12, 35);
		game.click("share_bt");
		String text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("12") && text.contains("Classic Mode"));
		game.key(KeyEvent.KEYCODE_BACK);
		gameOver(79, 0, 140);
		game.click("share_bt");
		text = sharedIntent().getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("1 task") && text.contains("Task Mode"));
	}

	@Test
	public void gameOverKeepsTheScoreUnderTheNameAndBackWhileEditingRestoresTheViews() {
		UsernameEdit name = (UsernameEdit) game.view("username_edit");
		// A blank name is refused and Ann is accepted before either game.
		assertFalse(name.changeUserName(" "));
		assertTrue(name.changeUserName("Ann"));
		gameOver(82, 12, 131);
		game.key(KeyEvent.KEYCODE_BACK);
		// Two zen games keep both scores under Ann in "local1", the higher one first.
		gameOver(82, 9, 131);
		assertEquals("[Ann 12, Ann 9]", ScoreStore.load(game.activity, "local1").toString());

		// With the name field focused and the option view hidden, back before the IME brings the
		// option view back.
		assertTrue(name.requestFocus());
		game.view("option_view").setVisibility(View.GONE);
		name.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		game.idle();
		assertEquals(View.VISIBLE, game.view("option_view").getVisibility());
	}

	/** The score screen the submit opened: that mode's, with the submitted scores. */
	private void assertScoresShown(int mode) {
		Intent scores = shadowOf(game.activity).getNextStartedActivity();
		assertEquals(HighScoresActivity.class.getName(), scores.getComponent().getClassName());
		assertEquals(mode, scores.getIntExtra("mode", -1));
		assertTrue(scores.getBooleanExtra("global", false));
		// A pause and resume, chained on the controller, stand for coming back from the scores
		// screen; after them the submit fruit is gone and fruit 66 shows.
		game.controller.pause().resume();
		game.frames(60);
		assertNull(game.find(f -> f.userData == 68));
		assertTrue(game.find(f -> f.userData == 66) != null);
	}

	@Test
	public void submitAsksForANameFirstThenKeepsTheScoreOpensTheScoresAndHidesItself() {
		gameOver(81, 12, 35);
		// The first submit opens a name dialog; an empty answer stores no name and no score, and
		// the submit fruit comes back after 60 frames.
		game.sliceButton(68);
		game.frames(60);
		game.answerDialog("");
		assertNull(ScoreStore.getUserName(game.activity));
		assertTrue(ScoreStore.load(game.activity, "global0").isEmpty());
		game.frames(60);
		assertTrue(game.find(f -> f.userData == 68) != null);
		game.sliceButton(68);
		game.frames(60);
		// Answering Cat stores the name and puts the score in "global0", classic's list, then
		// opens classic's scores.
		game.answerDialog("Cat");
		assertEquals("Cat", ScoreStore.getUserName(game.activity));
		assertEquals("[Cat 12]", ScoreStore.load(game.activity, "global0").toString());
		assertScoresShown(0);

		game.key(KeyEvent.KEYCODE_BACK);
		// With the name known, a zen submit stores straight into "global1" without a dialog being
		// answered.
		gameOver(82, 20, 131);
		game.sliceButton(68);
		game.frames(60);
		assertEquals("[Cat 20]", ScoreStore.load(game.activity, "global1").toString());
		assertScoresShown(1);
	}

	@Test
	public void aNameTypedAtGameOverIsStoredWhenTheFieldLosesFocusAndABlankOneIsRefused() {
		gameOver(82, 12, 131);
		// Message 10 stores what was typed when the field loses focus; a blank entry is refused,
		// the stored Cat stays, and the field shows Cat again.
		for (String typed : new String[] { "Cat", " " }) {
			game.type("username_edit", typed);
			game.activity.sendMessage(10);
			game.idle();
			assertEquals("Cat", ScoreStore.getUserName(game.activity));
		}
		assertEquals("Cat", ((EditText) game.view("username_edit")).getText().toString());
	}

	@Test
	public void highScoresListTheModesLocalAndSubmittedScores() {
		// The screen for mode 2 with global set shows both lists' entries, Ann's before Bob's.
		ScoreStore.add(game.activity, "local2", "Ann", 40);
		ScoreStore.add(game.activity, "global2", "Bob", 30);
		Intent intent = new Intent(game.activity, HighScoresActivity.class).putExtra("mode", 2).putExtra("global", true);
		HighScoresActivity scores = Robolectric.buildActivity(HighScoresActivity.class, intent).setup().get();
		StringBuilder texts = new StringBuilder();
		GameDriver.views(scores.getWindow().getDecorView(), View.class, texts);
		assertTrue(texts.toString(), texts.toString().matches("(?s).*Ann 40.*Bob 30.*"));
	}

	@Test
	public void moreGamesAfterGameOverOpensTheStoreAndTheInterstitialIsAsked() {
		// The count is read first because it lives on a shared singleton that other tests may have
		// raised; pipeline ended by message 153 asks for one interstitial.
		int asks = AdController.INSTANCE.interstitialAsks;
		gameOver(83, 3, 153);
		assertEquals(asks + 1, AdController.INSTANCE.interstitialAsks);
		// Fruit 67 on that screen opens a view intent.
		game.sliceButton(67);
		game.frames(60);
		assertEquals(Intent.ACTION_VIEW, shadowOf(game.activity).getNextStartedActivity().getAction());
	}
}
