/*
 * Holds one animation track: its start time and ordered key frames.
 */
package jp.co.norrerio.android.lib.graphics.sprite;

public class Sequence {
    /** この時間以降に描画される */
    public int startTime = 0;

    /** 各フレーム */
    public Frame[] frames = null;
}
