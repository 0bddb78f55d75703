/*
 * Plays the app through GameHost and checks the result by reading pixel colours of the placeholder
 * images at fixed points. Each test starts a fresh host. start waits for the title, startGame taps
 * through to scene 2, throwBall plays one throw and playRound plays five. Pixel checks only hold
 * once a fade is over, so taps wait for the scene manager to go idle first.
 */
package jp.co.norrerio.android.appli.ame01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import jp.co.norrerio.android.appli.ame01.scene.SceneManager;
import jp.co.norrerio.android.appli.ame01.scene.SceneResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The jobs, one test each, played through the app as the host starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameJobsTest {

	// The placeholder images' colours.
	private static final int TITLE = 0x142878;
	private static final int BASE = 0x288C3C;
	private static final int COUNTER = 0x323232;
	private static final int COUNTER_BALL = 0xC86E28;
	private static final int BALL2 = 0xDCAA64;
	private static final int QB_READY = 0x1E3CDC;
	private static final int QB_THROWN = 0x78AAFF;
	private static final int QB_FAILED = 0x963C3C;
	private static final int TOUCHDOWN = 0xFFE600;
	private static final int INCOMPLETE = 0xBEBEBE;
	private static final int INTERCEPTION = 0x780000;
	/**
	 * Indexed by touchdowns, 0 to 5. Three scores share a colour, so NUMBERS tells 2, 3 and 4
	 * apart.
	 */
	private static final int[] RESULTS = { 0x5A5A5A, 0xA06428, 0x007878, 0x007878, 0x007878, 0xDCB400 };
	/**
	 * Read as NUMBERS[score - 2] at 300,200. For example, three touchdowns expect 0xFFE678.
	 */
	private static final int[] NUMBERS = { 0xFFFFFF, 0xFFE678, 0xFFA03C };

	private GameHost host;
	/**
	 * Set by throwBall while it waits, then read by the test to prove the animation reached its
	 * second image.
	 */
	private boolean secondBallImageSeen;

	@After
	public void tearDown() {
		// A null gameLogic means the view is already released, for example by
		// destroyReleasesTheScenesAndStopsTheLoop, so the controller is not driven through pause,
		// stop and destroy again.
		if (host != null && GameSurfaceView.gameLogic != null) {
			host.destroy();
		}
	}

	private GameHost start() {
		host = new GameHost();
		assertTrue(host.waitFor(() -> host.scene() == 1 && host.pixel(10, 10) == TITLE));
		return host;
	}

	private void tapWhenIdle(float x, float y) {
		// While a fade runs, the scene manager ignores requests for a new scene, so a tap then
		// could be lost.
		assertTrue(host.waitFor(host::idle));
		host.tap(x, y);
	}

	private void startGame() {
		start();
		tapWhenIdle(240, 400);
		// The base colour at 10,800 shows the game scene itself, not the fade overlay.
		assertTrue(host.waitFor(() -> host.scene() == 2 && host.idle() && host.pixel(10, 800) == BASE));
	}

	/**
	 * Throws from the QB and waits for the result's message, which it returns. On the way it looks
	 * for the ball's second image, which only its animation shows, above the QB.
	 */
	private int throwBall() {
		tapWhenIdle(290, 640);
		int[] message = new int[1];
		secondBallImageSeen = false;
		assertTrue(host.waitFor(() -> {
			// Column 305 above the QB is scanned on every idle pass. The !secondBallImageSeen
			// guard stops the scan at the first hit, so a later frame cannot reset the flag to
			// false.
			for (int y = 0; y < 541 && !secondBallImageSeen; y++) {
				secondBallImageSeen = host.pixel(305, y) == BALL2;
			}
			// The lambda can only capture an effectively final array, so the colour is kept in
			// message[0] and read after the wait.
			return isMessage(message[0] = host.pixel(240, 330));
		}));
		// A touchdown leaves the thrown QB; a failed pass shows the failed QB.
		assertEquals(message[0] == TOUCHDOWN ? QB_THROWN : QB_FAILED, host.pixel(290, 700));
		return message[0];
	}

	private static boolean isMessage(int colour) {
		return colour == TOUCHDOWN || colour == INCOMPLETE || colour == INTERCEPTION;
	}

	/** Plays the five throws and taps after the last result; returns the touchdowns. */
	private int playRound() {
		startGame();
		int touchdowns = 0;
		for (int ball = 0; ball < 5; ball++) {
			if (throwBall() == TOUCHDOWN) {
				touchdowns++;
			}
			// This tap dismisses the result message before the next throw.
			host.tap(240, 400);
		}
		// Scene 3 is the result scene that follows the fifth throw.
		assertTrue(host.waitFor(() -> host.scene() == 3 && host.idle()));
		return touchdowns;
	}

	@Test
	public void startShowsTheTitle() {
		start();
		assertEquals(View.GONE, GameSurfaceView.adView.getVisibility());
	}

	@Test
	public void tapOnTitleFadesToTheGameWithTheBanner() {
		startGame();
		assertEquals(View.VISIBLE, GameSurfaceView.adView.getVisibility());
		assertEquals(QB_READY, host.pixel(290, 700));
	}

	@Test
	public void throwLowersTheCounterAndEndsInAResult() {
		startGame();
		// A tap at 100,640, off the QB, must not throw: four frames later the rightmost counter
		// ball and the ready QB are both still drawn.
		host.tap(100, 640);
		host.waitFrames(4);
		assertEquals(COUNTER_BALL, host.pixel(435, 100));
		assertEquals(QB_READY, host.pixel(290, 700));

		throwBall();
		assertTrue(secondBallImageSeen);
		// After one throw the slot at 435 shows the bare counter, while the next slot, at 394,
		// still holds a ball.
		assertEquals(COUNTER, host.pixel(435, 100));
		assertEquals(COUNTER_BALL, host.pixel(394, 100));

		host.tap(240, 400);
		assertTrue(host.waitFor(() -> host.pixel(290, 700) == QB_READY));
		assertFalse(isMessage(host.pixel(240, 330)));
		assertEquals(COUNTER, host.pixel(435, 100));
	}

	@Test
	public void fiveThrowsEndTheRoundWithTheScoresImage() {
		int touchdowns = playRound();
		// For example, two touchdowns expect 0x007878 at 10,10 and NUMBERS[0], 0xFFFFFF, at
		// 300,200.
		assertTrue(host.waitFor(() -> host.pixel(10, 10) == RESULTS[touchdowns]));
		if (2 <= touchdowns && touchdowns <= 4) {
			assertEquals(NUMBERS[touchdowns - 2], host.pixel(300, 200));
		}
		assertEquals(View.INVISIBLE, GameSurfaceView.adView.getVisibility());
		// The "closed 0" log line shows that interstitial 0 was requested once the round ended.
		assertTrue(ShadowLog.getLogsForTag("AdfurikunIntersAd").stream()
				.anyMatch(log -> log.msg.contains("closed 0")));
	}

	@Test
	public void resultImageFollowsEveryScore() {
		start();
		Bitmap screen = Bitmap.createBitmap(480, 854, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		for (int score = 0; score <= 5; score++) {
			// The score is set before init, so each new SceneResult is built for this score;
			// finish runs before the next one is made.
			SceneManager.getInstance().setScore(score);
			SceneResult result = new SceneResult();
			result.init();
			result.draw(canvas);
			result.finish();
			assertEquals(RESULTS[score], screen.getPixel(10, 10) & 0xFFFFFF);
			if (2 <= score && score <= 4) {
				assertEquals(NUMBERS[score - 2], screen.getPixel(300, 200) & 0xFFFFFF);
			}
		}
	}

	@Test
	public void tapOnTheResultFadesBackToTheTitle() {
		playRound();
		tapWhenIdle(240, 400);
		assertTrue(host.waitFor(() -> host.scene() == 1 && host.idle() && host.pixel(10, 10) == TITLE));
	}

	@Test
	public void backKeyAsksBeforeFinishing() {
		start();
		host.back();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative answer closes the dialog, keeps the activity and leaves the loop posting
		// frames.
		host.answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(host.activity.isFinishing());
		assertTrue(host.waitFrames(3));

		host.back();
		host.answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(host.activity.isFinishing());
	}

	@Test
	public void destroyReleasesTheScenesAndStopsTheLoop() {
		GameHost first = start();
		first.destroy();
		assertNull(GameSurfaceView.gameLogic);
		int posted = first.screen.posted();

		// A new activity clears the finishRequested flag: a loop that still ran would draw again.
		start();
		assertTrue(host.waitFrames(8));
		// The first host's frame count must not change while the second host posts eight frames.
		assertEquals(posted, first.screen.posted());
	}
}
