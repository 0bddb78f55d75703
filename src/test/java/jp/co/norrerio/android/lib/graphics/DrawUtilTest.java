/*
 * Tests DrawUtil's sprite animation on a 120x4 screen with two 4x4 squares: red is image 0 and
 * blue is image 1. It covers parsing the binary sheet, drawing one time of a sheet, and stepping a
 * sheet frame by frame. drawnAt clears the screen and returns the leftmost drawn x on row 1, so a
 * keyframe's x shows up as a column and -1 means nothing was drawn.
 */
package jp.co.norrerio.android.lib.graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import jp.co.norrerio.android.lib.graphics.sprite.Frame;
import jp.co.norrerio.android.lib.graphics.sprite.Sequence;
import jp.co.norrerio.android.lib.graphics.sprite.SpriteSheet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawUtilTest {

	private final Bitmap screen = Bitmap.createBitmap(120, 4, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);
	private final Bitmap[] images = { square(Color.RED), square(Color.BLUE) };

	private static Bitmap square(int colour) {
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		return bitmap;
	}

	/**
	 * The image is 4x4, so a keyframe with these sizes covers a whole square.
	 */
	private static Frame key(int time, int image, float x) {
		Frame frame = new Frame();
		frame.time = time;
		frame.imageIndex = image;
		frame.x = x;
		frame.width = 4;
		frame.height = 4;
		return frame;
	}

	/**
	 * Builds a sheet with a single group holding the given keyframes.
	 */
	private static SpriteSheet sheet(int frameCount, int startTime, Frame... frames) {
		SpriteSheet sheet = new SpriteSheet();
		sheet.frameCount = frameCount;
		sheet.groups = new Sequence[] { new Sequence() };
		sheet.groups[0].startTime = startTime;
		sheet.groups[0].frames = frames;
		return sheet;
	}

	/** Draws the sheet at the given time on a cleared screen; returns the x of the image, or -1. */
	private int drawnAt(SpriteSheet sheet, int time) {
		screen.eraseColor(Color.TRANSPARENT);
		DrawUtil.drawAnimationFrames(canvas, sheet, 0, 0, images, time);
		for (int x = 0; x < screen.getWidth(); x++) {
			if (screen.getPixel(x, 1) != Color.TRANSPARENT) {
				return x;
			}
		}
		return -1;
	}

	@Test
	public void parsesBigEndianSignedValuesAndHundredths() throws Exception {
		ByteBuffer data = ByteBuffer.allocate(30720);
		// The assertions read the values back in this order: frame count 7, start time 9, then the
		// frame's time 3, image -1, alpha 200, three colour bytes, x and y as ints in hundredths
		// (-250 gives -2.5), source x and y, width and height, and origin x and y, also in
		// hundredths.
		data.putShort((short) 1).putShort((short) 7).putShort((short) 1).putShort((short) 9);
		data.putShort((short) 3).putShort((short) -1).put((byte) 200).put(new byte[] { 0x10, 0x20, 0x30 });
		data.putInt(-250).putInt(1050).putShort((short) 4).putShort((short) 5);
		data.putShort((short) 6).putShort((short) 7).putInt(100).putInt(-100);
		SpriteSheet parsed = new SpriteSheet();
		// parseAnimation is private and static, so it is reached by reflection and invoked with a
		// null target.
		Method parse = DrawUtil.class.getDeclaredMethod("parseAnimation", SpriteSheet.class, byte[].class);
		parse.setAccessible(true);
		parse.invoke(null, parsed, data.array());

		assertEquals(7, parsed.frameCount);
		assertEquals(9, parsed.groups[0].startTime);
		Frame frame = parsed.groups[0].frames[0];
		assertArrayEquals(new int[] { 3, -1, 200, 0x102030, 4, 5, 6, 7 }, new int[] { frame.time,
				frame.imageIndex, frame.alpha, frame.color, frame.srcX, frame.srcY, frame.width, frame.height });
		assertArrayEquals(new float[] { -2.5f, 10.5f, 1f, -1f },
				new float[] { frame.x, frame.y, frame.originX, frame.originY }, 0f);

		// The ball's own sheet: two keyframes, ball1 then ball2.
		SpriteSheet ball = DrawUtil.loadAnimation(RuntimeEnvironment.getApplication().getAssets(), "mc_ball");
		// The ball sheet has a frame count of 1 but two keyframes, like the sheets played in
		// playsLoopingAndNonLoopingSheets.
		assertEquals(1, ball.frameCount);
		assertEquals(1, ball.groups[0].frames[1].imageIndex);
		assertEquals(50, ball.groups[0].frames[1].width);
	}

	@Test
	public void interpolatesBetweenKeyframesAndHidesWhatIsHidden() {
		// Time 5 lies halfway between keyframes at 0 and 10, so x moves from 0 to 100 and lands on
		// 50.
		assertEquals(50, drawnAt(sheet(10, 0, key(0, 0, 0), key(10, 0, 100)), 5));
		assertEquals(100, drawnAt(sheet(10, 0, key(0, 0, 0), key(10, 0, 100)), 10));
		// A group is drawn from its start time on; before it, or before its first keyframe, nothing is.
		assertEquals(-1, drawnAt(sheet(20, 5, key(0, 0, 0), key(10, 0, 100)), 4));
		// Keyframe times are not shifted by the start time: at time 8 x is 8/10 of the way to 100,
		// which gives 80.
		assertEquals(80, drawnAt(sheet(20, 5, key(0, 0, 0), key(10, 0, 100)), 8));
		// The first keyframe is at time 2, so nothing is drawn at time 1.
		assertEquals(-1, drawnAt(sheet(10, 0, key(2, 0, 0), key(10, 0, 100)), 1));
		// A hidden next keyframe holds the earlier one; a hidden earlier one draws nothing.
		assertEquals(0, drawnAt(sheet(10, 0, key(0, 0, 0), key(10, -1, 100)), 5));
		assertEquals(-1, drawnAt(sheet(10, 0, key(0, 0, 0), key(10, -1, 100)), 10));
		assertEquals(-1, drawnAt(sheet(10, 0, key(0, -1, 0), key(10, 0, 100)), 5));
	}

	@Test
	public void playsLoopingAndNonLoopingSheets() {
		int[] loop = new int[8];
		int[] once = new int[8];
		SpriteSheet looping = sheet(1, 0, key(0, 0, 0), key(1, 1, 0));
		SpriteSheet nonLooping = sheet(1, 0, key(0, 0, 0), key(1, 1, 0));
		for (int i = 0; i < 4; i++) {
			// Each call advances its own sheet by one frame. The return value is recorded beside
			// the colour at 1,1, which is drawn over and never cleared.
			loop[2 * i] = DrawUtil.drawAnimation(canvas, looping, 0, 0, images, true);
			loop[2 * i + 1] = screen.getPixel(1, 1);
			once[2 * i] = DrawUtil.drawAnimation(canvas, nonLooping, 0, 0, images, false);
			once[2 * i + 1] = screen.getPixel(1, 1);
		}
		assertArrayEquals(new int[] { 0, Color.RED, -1, Color.BLUE, 0, Color.RED, -1, Color.BLUE }, loop);
		// The looping sheet alternates red (0) and blue (-1). The non-looping one stays on blue
		// and returns -1 from the second call on.
		assertArrayEquals(new int[] { 0, Color.RED, -1, Color.BLUE, -1, Color.BLUE, -1, Color.BLUE }, once);
	}
}
