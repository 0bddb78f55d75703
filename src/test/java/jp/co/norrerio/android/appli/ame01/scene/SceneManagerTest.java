package jp.co.norrerio.android.appli.ame01.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneManagerTest {

	@Test
	public void fadeIgnoresRequestsAndReportsTheSceneOnlyWhenOpaque() {
		SceneManager manager = SceneManager.getInstance();
		manager.reset();
		Canvas canvas = new Canvas(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));

		manager.requestScene(2);
		assertEquals(1, manager.getState());
		// The overlay's alpha climbs 0, 32 … 224: eight frames report nothing, the opaque ninth
		// reports the first request.
		int frames = 0;
		int reported;
		while ((reported = manager.update(canvas)) < 0) {
			manager.requestScene(3);
			assertTrue(++frames <= 8);
		}
		assertEquals(8, frames);
		assertEquals(2, reported);
		assertEquals(3, manager.getState());

		// Fading out takes nine frames, then the manager is idle and takes requests again.
		for (frames = 0; manager.getState() != 0; frames++) {
			manager.requestScene(3);
			assertEquals(2, manager.update(canvas));
			assertTrue(frames < 9);
		}
		assertEquals(9, frames);
		manager.requestScene(1);
		assertEquals(1, manager.getState());
		manager.reset();
	}
}
