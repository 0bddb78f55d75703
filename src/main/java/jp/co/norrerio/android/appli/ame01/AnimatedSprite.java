/*
 * A two-frame sprite that, while animating, moves 5 pixels per draw call back and forth across a
 * 480-pixel-wide area and draws the current frame there. toggleFrame flips between frames 0 and 1,
 * and getBounds gives a hit box.
 */
package jp.co.norrerio.android.appli.ame01;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.norrerio.android.lib.graphics.DrawUtil;

public class AnimatedSprite {

    /**
     * Needs at least two entries for toggleFrame; sizes are taken from frame 0.
     */
    private Bitmap[] frames;
    private int x;
    private int y;

    /**
     * Starts false, so the first move is to the left.
     */
    private boolean movingRight;
    private boolean animating;
    private int frameIndex;

    public AnimatedSprite(Bitmap[] frames, int x, int y) {
        this.frames = frames;
        this.x = x;
        this.y = y;
        animating = true;
        frameIndex = 0;
    }

    public void toggleAnimation() {
        if (animating) {
            animating = false;
        } else {
            animating = true;
        }
    }

    public void draw(Canvas canvas) {

        if (animating) {
            if (movingRight) {
                x += 5;
                // Example with a 100-pixel frame: it turns once x exceeds 380, so from 0 it
                // reaches 385 before reversing.
                if (x > 480 - frames[0].getWidth()) {
                    movingRight = false;
                }
            } else {
                x -= 5;
                if (x < 0) {
                    movingRight = true;
                }
            }
        }

        DrawUtil.drawBitmap(canvas, frames[frameIndex], x, y, null);
    }

    public int[] getBounds() {
        // The bottom edge is raised 40 pixels, leaving the lower strip of the frame out of hits.
        return new int[] { x, y,
                x + frames[0].getWidth(),
                y + frames[0].getHeight()-40  };
    }

    public void toggleFrame() {
        /**
         * 0 ^ 1 equals 1
         * 1 ^ 1 equals 0
         */
        frameIndex ^= 1;
    }
}
