package jp.co.norrerio.android.appli.ame01;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part, shared by the start and the tests: Robolectric starts AmefutoActivity, the
 * media get their info, the main looper is idled while waiting, and taps and the back key arrive
 * as events. Run with ShadowSurfaceScreen as a shadow.
 */
public class GameHost {

	static final long TIMEOUT_MILLIS = 30000;

	final ActivityController<AmefutoActivity> controller;
	final AmefutoActivity activity;
	final GameSurfaceView view;
	final ShadowSurfaceScreen.Screen screen;

	GameHost() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
		controller = Robolectric.buildActivity(AmefutoActivity.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		view = (GameSurfaceView) content.getChildAt(0);
		ShadowSurfaceScreen shadow = Shadow.extract(view);
		screen = shadow.getScreen();
	}

	/** Idles the main looper until the condition holds; false once the timeout has passed. */
	boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			if (end < System.currentTimeMillis()) {
				return false;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
	}

	/** Waits until the loop has posted this many more frames. */
	boolean waitFrames(int frames) {
		int target = screen.posted() + frames;
		return waitFor(() -> screen.posted() >= target);
	}

	/** Presses, lets two frames pass, and releases. */
	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitFrames(2);
		touch(MotionEvent.ACTION_UP, x, y);
		waitFrames(1);
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	void back() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last. */
	void answer(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The scene on screen, or -1 once the view is released. */
	int scene() {
		return GameSurfaceView.gameLogic == null ? -1 : GameSurfaceView.gameLogic.getCurrentScene();
	}

	/** Whether the scene manager is idle, neither fading in nor out. */
	boolean idle() {
		return GameSurfaceView.gameLogic != null && GameSurfaceView.gameLogic.getState() == 0;
	}

	/** The colour (RGB) at x,y on the last posted frame. */
	int pixel(int x, int y) {
		Bitmap shown = screen.shown();
		return shown == null ? -1 : shown.getPixel(x, y) & 0xFFFFFF;
	}

	void destroy() {
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
