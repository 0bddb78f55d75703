package jp.co.norrerio.android.lib.graphics.sprite;

/**
 * One keyframe; imageIndex -1 hides it, and x, y, originX, originY hold stored values divided by
 * 100.
 */
public class Frame {
    /** フレーム */
    public int time = 0;

    /** 画像ID */
    public int imageIndex = -1;

    /** 透明度 */
    public int alpha = 255;

    /** 色 */
    public int color = 0;

    /** X座標 */
    public float x = 0;

    /** Y座標 */
    public float y = 0;

    /** 画像の切り出し領域 */
    public int srcX = 0;

    /** 画像の切り出し領域 */
    public int srcY = 0;

    /** 幅 */
    public int width = 0;

    /** 高さ */
    public int height = 0;

    /** 原点座標 */
    public float originX = 0;

    /** 原点座標 */
    public float originY = 0;
}
