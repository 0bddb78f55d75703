/*
 * A single-bitmap sprite that, while animating, slides speed pixels per draw call back and forth
 * across a 480-pixel-wide area, going up to half its width past either edge before turning.
 * getBounds returns a hit box trimmed at the sides and bottom.
 */
package jp.co.norrerio.android.appli.ame01;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.norrerio.android.lib.graphics.DrawUtil;

public class ScrollingSprite {

    private Bitmap bitmap;
    private int x;
    private int y;

    private int speed;
    private boolean movingRight;
    private boolean animating;

    public ScrollingSprite(Bitmap bitmap, int x, int y, int speed) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.speed = speed;
        movingRight = true;
        animating = true;
    }

    public void toggleAnimation() {
        if (animating) {
            animating = false;
        } else {
            animating = true;
        }
    }

    public void draw(Canvas canvas) {

        // not concerned about delta time, this can account for
        // different speeds on different devices
        if (animating) {
            if (movingRight) {
                x += speed;
                // Example with a 100-pixel bitmap and speed 10: it turns once x exceeds 430 on the
                // right or drops below -50 on the left.
                if (x > 480 - (bitmap.getWidth() / 2)) {
                    movingRight = false;
                }
            } else {
                x -= speed;
                if (x < -(bitmap.getWidth() / 2)) {
                    movingRight = true;
                }
            }
        }

        DrawUtil.drawBitmap(canvas, bitmap, x, y, null);
    }

    public int[] getBounds() {

        // Example: a 100x90 bitmap trims 25 pixels from each side and 30 from the bottom.
        int paddingLR = bitmap.getWidth() / 4;
        int paddingB = bitmap.getHeight() / 3;

        return new int[] { x + paddingLR, y,
                x + bitmap.getWidth() - paddingLR,
                y + bitmap.getHeight() - paddingB };
    }
}
