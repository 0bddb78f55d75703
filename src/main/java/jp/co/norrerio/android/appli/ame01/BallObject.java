/*
 * A ball that rises 25 pixels per draw call while animating and is drawn from the mc_ball
 * sprite-sheet animation over two loaded bitmaps. It either plays normally or holds the
 * animation's last frame. getBounds returns a box inset from the first bitmap's size.
 */
package jp.co.norrerio.android.appli.ame01;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import jp.co.norrerio.android.lib.graphics.DrawUtil;
import jp.co.norrerio.android.lib.graphics.sprite.SpriteSheet;

public class BallObject {

    private static final int[] BALL_DRAWABLES = { R.drawable.ball1, R.drawable.ball2 };

    private Bitmap[] bitmaps = new Bitmap[BALL_DRAWABLES.length];
    private SpriteSheet animation;
    private int x;
    private int y;
    private boolean animating;
    private boolean drawNormal;

    public BallObject(Resources r, int x, int y) {
        DrawUtil.loadBitmaps(r, BALL_DRAWABLES, bitmaps);
        animation = DrawUtil.loadAnimation(r.getAssets(), "mc_ball");
        this.x = x;
        this.y = y;
        animating = true;
        drawNormal = true;
    }

    public void toggleAnimation() {
        if (animating) {
            animating = false;
        } else {
            animating = true;
        }
    }

    public void setY(int y_){
    	y = y_;
    }

    public void draw(Canvas canvas) {

        if (animating) {
            // Y decreases, so the ball moves up the screen; setY puts it back.
            y -= 25;
        }

        if (drawNormal) {
            DrawUtil.drawAnimation(canvas, animation, x, y, bitmaps, true);
        } else {
            // frameCount - 1 selects the last frame of the sheet.
            DrawUtil.drawAnimationFrames(canvas, animation, x, y, bitmaps, animation.frameCount - 1);
        }
    }

    public void toggleDrawMode() {
        if (drawNormal) {
            drawNormal = false;
        } else {
            drawNormal = true;
        }
    }

    public int[] getBounds() {
        // Example: at (100, 200) with a 64x64 bitmap the box is (112, 210) to (152, 254), trimming
        // 12 pixels left and right and 10 top and bottom.
        return new int[] { x + 12, y + 10,
                x + bitmaps[0].getWidth() - 12,
                y + bitmaps[0].getHeight() - 10 };
    }

}
