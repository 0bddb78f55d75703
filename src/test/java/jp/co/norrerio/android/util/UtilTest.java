/*
 * Tests RectUtil.overlaps, where rectangles that only touch do not overlap, and ByteUtil's
 * big-endian reads, where the top bit gives the sign.
 */
package jp.co.norrerio.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UtilTest {

	@Test
	public void rectanglesThatOnlyShareAnEdgeDoNotOverlap() {
		// The rectangle 0..10 and the rectangle 10..20 share only the line x = 10.
		assertFalse(RectUtil.overlaps(0, 0, 10, 10, 10, 0, 20, 10));
		assertFalse(RectUtil.overlaps(0, 0, 10, 10, 0, 10, 10, 20));
		assertFalse(RectUtil.overlaps(10, 0, 20, 10, 0, 0, 10, 10));
		assertTrue(RectUtil.overlaps(0, 0, 10, 10, 9, 9, 20, 20));
	}

	@Test
	public void readsBigEndianSignedShortsAndInts() {
		byte[] bytes = { (byte) 0xFF, (byte) 0xFE, 0x7F, (byte) 0xFF, (byte) 0x80, 0, 0, 0 };
		assertEquals(-2, ByteUtil.readShort(bytes, 0));
		assertEquals(32767, ByteUtil.readShort(bytes, 2));
		// The bytes 0x80 0x00 set only the sign bit of a short, which gives -32768.
		assertEquals(-32768, ByteUtil.readShort(bytes, 4));
		assertEquals(Integer.MIN_VALUE, ByteUtil.readInt(bytes, 4));
		// The bytes 7F FF 80 00 read big-endian give 0x7FFF8000.
		assertEquals(0x7FFF8000, ByteUtil.readInt(bytes, 2));
		assertEquals(255, ByteUtil.readUnsignedByte(bytes, 0));
	}
}
