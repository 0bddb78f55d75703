/*
 * Boot screen that fills the canvas green and, on a touch, asks SceneManager for scene 1, which is
 * the title in its scenes array. init must run before checkTransition, because checkTransition
 * dereferences the touch reference that init fetches and finish clears.
 */
package jp.co.norrerio.android.appli.ame01.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.touch.TouchInput;

public class SceneBoot extends Scene
{

	private static TouchInput	touchInput	= null;

	/**
	 * シーン初期化処理をします.
	 */
	@Override
	public void init()
	{
		Logger.log("SceneBoot : sceneInit()");
		touchInput = TouchInput.getInstance();
	}

	/**
	 * 描画処理をします.
	 * @param in_canvas : Canvas
	 */
	@Override
	public void draw( Canvas in_canvas )
	{
		in_canvas.drawColor( Color.GREEN );
	}

	/**
	 * シーン終了処理をします.
	 */
	@Override
	public void finish()
	{
		Logger.log("SceneBoot : sceneFinish()");

		if ( touchInput != null )
		{
			touchInput.onFrameEnd();
			touchInput = null;
		}
	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	@Override
	public void checkTransition()
	{
		// SceneManager ignores this request while a fade is in progress, so holding the touch does
		// not restart the transition.
		if ( touchInput.isDown() ) SceneManager.getInstance().requestScene( 1 );
	}

    /**
     * 更新後処理をします.
     */
    @Override
    public void postUpdate()
    {
    }

}
