package jp.co.norrerio.android.appli.ame01;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on Robolectric, its host: mvn -B test -Dtest=AppStart -Dtaps="240,400;290,640".
 * Each step of -Dtaps is a tap at x,y, or back (the back key), yes or no (the dialog's buttons).
 * The screen is written after the start and after each step to target/screen-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurfaceScreen.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/** Two seconds at 16 fps: time for a fade, or for a throw to end. */
	private static final int STEP_FRAMES = 32;

	@Test
	public void run() throws Exception {
		GameHost host = new GameHost();
		host.waitFrames(STEP_FRAMES);
		int step = 0;
		write(host, step++);
		for (String tap : System.getProperty("taps", "").split(";")) {
			tap = tap.trim();
			if (tap.isEmpty()) {
				continue;
			} else if (tap.equals("back")) {
				host.back();
			} else if (tap.equals("yes")) {
				host.answer(DialogInterface.BUTTON_POSITIVE);
			} else if (tap.equals("no")) {
				host.answer(DialogInterface.BUTTON_NEGATIVE);
			} else {
				String[] xy = tap.split(",");
				host.tap(Float.parseFloat(xy[0].trim()), Float.parseFloat(xy[1].trim()));
			}
			host.waitFrames(STEP_FRAMES);
			write(host, step++);
		}
		host.destroy();
	}

	private static void write(GameHost host, int step) throws Exception {
		File file = new File("target/screen-" + step + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			host.screen.shown().compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file + ": scene " + host.scene() + ", banner "
				+ (GameSurfaceView.adView.getVisibility() == View.VISIBLE ? "shown" : "hidden")
				+ (host.activity.isFinishing() ? ", activity finishing" : ""));
	}
}
