package jp.co.norrerio.android.util;

import java.util.Random;

public class ByteUtil {

	//RNG
	private static Random random = new Random();

	public static int nextRandom(int max) {
		// The unsigned shift clears the sign bit, so the result is 0 to max-1. max must be
		// positive; zero throws ArithmeticException.
		return (random.nextInt() >>> 1) % max;
	}

	//10のべき乗のテーブル
	private static final int[] POWERS_OF_TEN = { 1, 10, 100, 1000, 10000, 100000, 1000000, 10000000, 100000000, 1000000000 };

	//BYTEのデータから値を取得
	public static int readUnsignedByte(final byte [] BYTES, final int INDEX){
		return BYTES[INDEX] & 0x00FF;
	}

	/**
	 * すべてに同じ値を代入
	 *
	 * @param array 代入先配列
	 * @param src 入れたい値
	 */
	public static void fill(final int[] array, final int src){
		fillFrom(array,src,0);
	}

	/**
	 * 指定した開始位置から配列の終わりまで同じ値を代入
	 *
	 * @param array 代入先配列
	 * @param src 入れたい値
	 * @param from 開始位置
	 */
	public static void fillFrom(final int[] array, final int src, final int from){
		// The end index is inclusive, hence length-1. An empty array makes the loop run zero
		// times.
		fillRange(array, src, from, array.length-1);
	}

	/**
	 * 指定した開始位置から指定した終了位置まで同じ値を代入
	 *
	 * @param array 代入先配列
	 * @param src 入れたい値
	 * @param from 開始位置
	 * @param to 終了位置
	 */
	public static void fillRange(final int[] array, final int src, final int from, final int to){
		for(int i=from;i<=to;i++){
			array[i] = src;
		}
	}

	//ビッグエンディアンの2バイトを符号付きで読み込む
	public static int readShort(final byte [] BYTES, final int INDEX) {
		// Only the high byte goes through the short cast, which gives it the sign. For example,
		// 0xFF,0xFE gives -256 + 254 = -2.
		return (short)((BYTES[INDEX] & 0x00FF) << 8) +
				(BYTES[INDEX+1] & 0x00FF);
	}

	//ビッグエンディアンの4バイトを読み込む
	public static int readInt(final byte [] BYTES, final int INDEX) {
		// The value is big-endian, so a first byte of 0x80 or more gives a negative result.
		return ((BYTES[INDEX] & 0x00FF) << 24) +
				((BYTES[INDEX + 1] & 0x00FF) << 16) +
				((BYTES[INDEX + 2] & 0x00FF) << 8) +
				(BYTES[INDEX + 3] & 0x00FF);
	}

}
