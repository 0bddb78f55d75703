package jp.co.norrerio.android.appli.ame01;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's screen for a SurfaceView under Robolectric: a 480x854 surface that is created and
 * sized when the view is attached and destroyed when it is detached. Each posted frame becomes
 * the screen that a test reads.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceScreen extends ShadowSurfaceView {

	public static final int WIDTH = 480;
	public static final int HEIGHT = 854;

	private final Screen screen = new Screen();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return screen;
	}

	public Screen getScreen() {
		return screen;
	}

	@Implementation
	@Override
	protected void onAttachedToWindow() {
		for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
			callback.surfaceCreated(screen);
			callback.surfaceChanged(screen, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		}
	}

	@Implementation
	protected void onDetachedFromWindow() {
		for (SurfaceHolder.Callback callback : screen.getCallbacks()) {
			callback.surfaceDestroyed(screen);
		}
	}

	/** A surface holder whose canvas draws into a bitmap; posting shows that frame. */
	public static class Screen extends FakeSurfaceHolder {

		private final Bitmap buffer = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private volatile Bitmap shown;
		private volatile int posted;

		@Override
		public Canvas lockCanvas() {
			return new Canvas(buffer);
		}

		@Override
		public void unlockCanvasAndPost(Canvas canvas) {
			shown = buffer.copy(Bitmap.Config.ARGB_8888, false);
			posted++;
		}

		/** The last posted frame, or null before the first. */
		public Bitmap shown() {
			return shown;
		}

		/** How many frames have been posted. */
		public int posted() {
			return posted;
		}
	}
}
