/*
 * Tests the TouchInput singleton in two stages: onPress, onMove and onRelease record raw events,
 * and only update makes them visible to isDown and isDownInRect. A reset requested at the end of a
 * frame clears the touch, unless a press or release arrives before resetIfRequested.
 */
package jp.co.norrerio.android.touch;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class TouchInputTest {

	/**
	 * This is a shared singleton, so setUp resets it to keep one test's touches out of the next.
	 */
	private final TouchInput touch = TouchInput.getInstance();

	@Before
	public void setUp() {
		touch.reset();
	}

	/** What the loop does at the end of each frame. */
	private void endFrame() {
		touch.requestReset();
		touch.resetIfRequested();
	}

	@Test
	public void downMoveAndUpInOneFrameCountAsADownWhereItStarted() {
		touch.onPress(10, 20);
		touch.onMove(30, 40);
		touch.onRelease(30, 40);
		touch.update();
		assertTrue(touch.isDown());
		// The down point stays where the press began, even after a move and a release in the same
		// frame.
		assertTrue(touch.isDownInRect(10, 20, 10, 20));
		assertFalse(touch.isDownInRect(30, 40, 30, 40));

		endFrame();
		touch.update();
		assertFalse(touch.isDown());
	}

	@Test
	public void aPressOrReleaseWithdrawsAPendingReset() {
		touch.onPress(1, 1);
		touch.update();
		touch.requestReset();
		touch.onPress(5, 5);
		touch.resetIfRequested();
		touch.update();
		assertTrue(touch.isDownInRect(5, 5, 5, 5));

		touch.requestReset();
		touch.onRelease(5, 5);
		touch.resetIfRequested();
		touch.update();
		assertTrue(touch.isDown());
	}

	@Test
	public void isDownInRectTakesTheEdgesAndOnlyAfterUpdate() {
		touch.onPress(230, 741);
		assertFalse(touch.isDownInRect(230, 541, 350, 741));
		touch.update();
		assertTrue(touch.isDownInRect(230, 541, 350, 741));
		// Edges count as inside: x 230 is the right edge here and was the left edge above.
		assertTrue(touch.isDownInRect(100, 741, 230, 900));
		// Half a pixel past an edge is already outside.
		assertFalse(touch.isDownInRect(230.5f, 541, 350, 741));
		assertFalse(touch.isDownInRect(230, 541, 350, 740.5f));
	}
}
