/*
 * Checks the low-level rules the game depends on. MathUtil's blade angles are checked with worked
 * values, and the loaded models are read from the activity's context. Each test makes its own
 * GameDriver; only the reach test starts a mode, classic, before stroking.
 */
package com.melverio.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.melverio.fruit.model3d.AbstractGLModels;
import com.melverio.fruit.model3d.FruitModel;
import com.melverio.fruit.model3d.GLModels;
import com.melverio.fruit.view3d.FruitDrawable;
import com.melverio.game.ErrorHandler;
import com.melverio.game.utils.ByteUtil;
import com.melverio.game.utils.MathUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteOrder;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the jobs rest on: blade angles and reach, the model files, the frame period, crash reports. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final GameDriver game = new GameDriver();

	@Test
	public void bladeDirectionsAreZeroToTwoPiAndTheirDifferenceIsFoldedIntoPlusMinusPi() {
		// Directions run from 0 to 2π: (0, -2) gives 1.5π, and (-1, 1), with its length √2 passed
		// first, gives 0.75π.
		assertEquals(1.5 * Math.PI, MathUtil.getRotateRadianP(2, 0, -2), 1e-9);
		assertEquals(0.75 * Math.PI, MathUtil.getRotateRadianP(Math.sqrt(2), -1, 1), 1e-9);
		// The difference is first minus second, moved into ±π: 0.1 - (2π - 0.1) is 0.2 - 2π, which
		// folds to 0.2; swapped, it gives -0.2.
		assertEquals(0.2, MathUtil.getIntersecAngleRd(0.1, MathUtil.TWO_PI - 0.1), 1e-9);
		assertEquals(-0.2, MathUtil.getIntersecAngleRd(MathUtil.TWO_PI - 0.1, 0.1), 1e-9);
	}

	@Test
	public void modelFilesGiveNineFruitsAndABombEachWithTwoHalvesAndIntsReadInTheirOrder() throws Exception {
		GLModels models = game.activity.gamecontext.models;
		// Every model index from 0 up to and including the bomb must load whole and as left and
		// right halves.
		for (int i = 0; i <= GLModels.MODEL_BOMB; i++) {
			FruitModel model = models.getModel(i);
			assertTrue(model.modelWhole.exist && model.models[GLModels.MODEL_LEFT].exist && model.models[GLModels.MODEL_RIGHT].exist);
			// The index buffer's capacity is twice the index count.
			assertEquals(model.modelWhole.indexNumber * 2, model.modelWhole.indicesBuffer.capacity());
		}
		// The strawberry's width is 10 × 2.9 × 0.91, about 26.39.
		assertEquals(10 * 2.9f * 0.91f, models.getModel(GLModels.MODEL_FRUIT_STRAWBERRY).width, 1e-3);
		assertTrue(models.getModel(GLModels.MODEL_BOMB).isBomb);

		// readInt follows the static MODEL_ORDER: bytes 0, 0, 1, 2 read as 0x0102 (258) big-endian
		// and 0x02010000 little-endian; the test leaves the order little-endian.
		AbstractGLModels.MODEL_ORDER = ByteOrder.BIG_ENDIAN;
		assertEquals(0x0102, ByteUtil.readInt(new byte[] { 0, 0, 1, 2 }));
		AbstractGLModels.MODEL_ORDER = ByteOrder.LITTLE_ENDIAN;
		assertEquals(0x02010000, ByteUtil.readInt(new byte[] { 0, 0, 1, 2 }));

		byte[] section = new byte[4];
		// A stream that gives one byte per read call still fills all four bytes, so read keeps
		// calling until the count asked for has come in.
		InputStream byteAtATime = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4 }) {
			@Override
			public synchronized int read(byte[] b, int off, int len) {
				return super.read(b, off, 1);
			}
		};
		assertEquals(4, AbstractGLModels.read(byteAtATime, 4, section));
		assertEquals(4, section[3]);
	}

	@Test
	public void theBladeCutsOnlyWithinAFruitsReach() {
		game.until(80);
		game.activity.sendMessage(81);
		game.idle();
		((AbstractGameAdapter) game.current()).throwDelay = 1e6f;
		FruitDrawable fruit = game.activity.gamecontext.fruitlayer.addFruit(GLModels.MODEL_FRUIT_APPLE);
		// A stroke 3 beyond the fruit's radius leaves it whole, and one 3 inside cuts it.
		game.stroke(0, fruit.getRadius() + 3);
		assertFalse(fruit.sliced);
		game.stroke(0, fruit.getRadius() - 3);
		assertTrue(fruit.sliced);
	}

	@Test
	public void framesAreHeldToTheFixedPeriod() {
		game.until(80);
		// SystemClock's uptime moves by ten frame periods over ten frames, give or take one
		// period.
		long start = SystemClock.uptimeMillis();
		game.frames(10);
		assertEquals(10 * GameActivity.FRAME_TIME, SystemClock.uptimeMillis() - start, GameActivity.FRAME_TIME);
	}

	@Test
	public void aCrashIsReportedToAFileAndHandedOn() throws Exception {
		// The previous default handler is put back before the asserts, so a failing assert leaves
		// no test handler behind; the capturing handler set first is the one register hands the
		// crash on to.
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] handedOn = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		ErrorHandler.register(game.activity, "Fruit Slice Bug Report");
		RuntimeException crash = new RuntimeException("boom");
		Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
		Thread.setDefaultUncaughtExceptionHandler(before);
		assertSame(crash, handedOn[0]);
		// The report is read from REPORT_FILE in the activity's files directory and must begin
		// with the title passed to register.
		String report = new String(Files.readAllBytes(new File(game.activity.getFilesDir(), ErrorHandler.REPORT_FILE).toPath()));
		assertTrue(report, report.startsWith("Fruit Slice Bug Report") && report.contains("boom"));
	}
}
