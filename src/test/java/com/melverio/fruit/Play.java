package com.melverio.fruit;

import android.view.KeyEvent;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the game with the host's part played by GameDriver. Started as
 * mvn -q test -Dtest=Play -Dscript=FILE; one command a line (# comments): frames N,
 * swipe X1 Y1 X2 Y2, slice fruit, slice bomb, key back, click NAME, type NAME TEXT, ok TEXT, pause,
 * resume. With no script it runs until the cover is current. Prints a status line after each command.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() throws Exception {
		GameDriver game = new GameDriver();
		String script = System.getProperty("script", "");
		if (script.isEmpty() || script.startsWith("${")) {
			game.until(80);
			System.out.println(game.status());
			return;
		}
		for (String line : Files.readAllLines(Paths.get(script))) {
			String[] words = line.replaceAll("#.*", "").trim().split("\\s+");
			switch (words[0]) {
			case "":
				continue;
			case "frames":
				game.frames(Integer.parseInt(words[1]));
				break;
			case "swipe":
				game.swipe(Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3]),
						Float.parseFloat(words[4]));
				break;
			case "slice":
				if (!game.slice(words[1].equals("bomb"))) {
					System.out.println("no " + words[1] + " to slice");
				}
				break;
			case "key":
				game.key(words[1].equals("back") ? KeyEvent.KEYCODE_BACK : KeyEvent.keyCodeFromString("KEYCODE_" + words[1].toUpperCase()));
				break;
			case "click":
				game.click(words[1]);
				break;
			case "type":
				game.type(words[1], words.length > 2 ? words[2] : "");
				break;
			case "ok":
				if (!game.answerDialog(words.length > 1 ? words[1] : "")) {
					System.out.println("no dialog open");
				}
				break;
			case "pause":
				game.controller.pause();
				break;
			case "resume":
				game.controller.resume();
				game.idle();
				break;
			default:
				throw new IllegalArgumentException("unknown command: " + line);
			}
			System.out.println(line.trim() + " -> " + game.status());
		}
	}
}
