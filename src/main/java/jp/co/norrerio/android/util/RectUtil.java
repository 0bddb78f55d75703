/*
 * Tests whether two rectangles given as left, top, right, bottom overlap; every comparison is
 * strict, so edges that only touch do not count.
 */
package jp.co.norrerio.android.util;

public class RectUtil {

	public static boolean overlaps(int sLeft,
			int sTop,
			int sRight,
			int sBottom,
			int dLeft,
			int dTop,
			int dRight,
			int dBottom) {
		return ((sLeft < dRight)
				&& (sRight > dLeft)
				&& (sTop < dBottom) && (sBottom > dTop));
	}
}
