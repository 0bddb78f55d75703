/*
 * Holds parsed animation sequences and a frame counter that nextFrame advances and reset rewinds.
 */
package jp.co.norrerio.android.lib.graphics.sprite;

public class SpriteSheet {
    /** グループ数 */
    public int groupCount = 0;

    /** 現在のフレームインデックス */
    public int currentFrame = 0;

    /** アニメの総フレーム数 */
    public int frameCount = 0;

    /** 再生用グループ  */
    public Sequence[] groups = null;

    public SpriteSheet(){
    }

    public void nextFrame(){
        currentFrame++;
    }

    public void reset(){
        currentFrame = 0;
    }
}
