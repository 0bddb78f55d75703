/*
 * Shows the title screen: init fetches the touch input and loads the title image, draw paints it
 * over black, and a tap requests scene 2, the game. SceneManager accepts that request only when no
 * fade is running.
 */
package jp.co.norrerio.android.appli.ame01.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import jp.co.norrerio.android.appli.ame01.GameSurfaceView;
import jp.co.norrerio.android.appli.ame01.R;
import jp.co.norrerio.android.lib.graphics.DrawUtil;
import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.touch.TouchInput;

public class SceneTitle extends Scene
{

	private static TouchInput	touchInput	= null;

	private Bitmap				titleBitmap;

	private int					elapsed		= 0;

	/**
	 * シーン初期化処理をします.
	 */
	@Override
	public void init()
	{
		Logger.log("SceneTitle : sceneInit()");

		touchInput = TouchInput.getInstance();

		titleBitmap = DrawUtil.loadBitmap(GameSurfaceView.getGameMainResources(), R.drawable.title);

	}

	/**
	 * 描画処理をします.
	 * @param in_canvas : Canvas
	 */
	@Override
	public void draw( Canvas in_canvas )
	{
		in_canvas.drawColor(Color.BLACK);

		DrawUtil.drawBitmap( in_canvas, titleBitmap, 0, 0, null );
	}

	/**
	 * シーン終了処理をします.
	 */
	@Override
	public void finish()
	{
		Logger.log("SceneTitle : sceneFinish()");

		if ( touchInput != null )
		{
			touchInput.onFrameEnd();
			touchInput = null;
		}

		// The recycled bitmap stays referenced until init loads a new one on the next entry.
		if ( titleBitmap != null )
		{
			DrawUtil.recycleBitmap( titleBitmap );
		}

	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	@Override
	public void checkTransition()
	{
		// Needs init to have run, since finish sets touchInput to null.
		if ( touchInput.isDown() ) SceneManager.getInstance().requestScene( 2 );
	}

    /**
     * 更新後処理をします.
     */
    @Override
    public void postUpdate()
    {
    }

}
