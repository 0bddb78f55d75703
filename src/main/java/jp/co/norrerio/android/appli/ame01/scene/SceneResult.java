/*
 * Shows the final screen: init copies the score that SceneGame stored through SceneManager and
 * loads every image, draw picks images by that score, and a tap requests scene 1, the title.
 * checkTransition needs init to have run first, because finish clears the touch reference.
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

public class SceneResult extends Scene
{

	private static TouchInput	touchInput	= null;

	private Bitmap				playAgainBitmap;
	private Bitmap				result01Bitmap;
	private Bitmap				result0204Bitmap;
	private Bitmap				result05Bitmap;
	private Bitmap				number02Bitmap;
	private Bitmap				number03Bitmap;
	private Bitmap				number04Bitmap;
	/**
	 * A copy of the score taken in init; later setScore calls have no effect until the next entry
	 * into this scene.
	 */
	private int					resultType;

	/**
	 * シーン初期化処理をします.
	 */
	@Override
	public void init()
	{
		Logger.log("SceneBoot : sceneInit()");
		touchInput = TouchInput.getInstance();

		resources = GameSurfaceView.getGameMainResources();

		// SceneManager's static score starts at 3, so entering this scene without a finished game
		// shows the 2-to-4 layout with number04.
		resultType = SceneManager.getInstance().getScore();

		playAgainBitmap = DrawUtil.loadBitmap(resources, R.drawable.play_again);
		result01Bitmap = DrawUtil.loadBitmap(resources, R.drawable.result01);
		result0204Bitmap = DrawUtil.loadBitmap(resources, R.drawable.result02_04);
		result05Bitmap = DrawUtil.loadBitmap( resources, R.drawable.result05 );
		number02Bitmap = DrawUtil.loadBitmap(resources, R.drawable.number02);
		number03Bitmap = DrawUtil.loadBitmap(resources, R.drawable.number03);
		number04Bitmap = DrawUtil.loadBitmap(resources, R.drawable.number04);

	}

	/**
	 * 描画処理をします.
	 * @param in_canvas : Canvas
	 */
	@Override
	public void draw( Canvas in_canvas )
	{
		in_canvas.drawColor(Color.BLACK);

		// A score of 0 shows play_again, 1 shows result01 and 5 shows result05. Any other value
		// uses the shared background plus a digit image at (285, 175): 2 and 3 get their own
		// digits, and every other value, 4 for example, gets number04.
		if ( resultType == 0 )
		{
			DrawUtil.drawBitmap( in_canvas, playAgainBitmap, 0, 0, null );
		}
		else if ( resultType == 1 )
		{
			DrawUtil.drawBitmap( in_canvas, result01Bitmap, 0, 0, null);
		}
		else if ( resultType == 5 )
		{
			DrawUtil.drawBitmap( in_canvas, result05Bitmap, 0, 0, null);
		}
		else
		{
			DrawUtil.drawBitmap( in_canvas, result0204Bitmap, 0, 0, null);
			if ( resultType == 2 )
			{
				DrawUtil.drawBitmap( in_canvas, number02Bitmap, 285, 175, null);

			}
			else if ( resultType == 3 )
			{
				DrawUtil.drawBitmap( in_canvas, number03Bitmap, 285, 175, null);
			}
			else
			{
				DrawUtil.drawBitmap( in_canvas, number04Bitmap, 285, 175, null);
			}
		}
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
		// The bitmaps are recycled but the fields keep their references; init replaces all seven
		// on the next entry.
		if ( playAgainBitmap != null ) DrawUtil.recycleBitmap( playAgainBitmap );
		if ( result01Bitmap != null ) DrawUtil.recycleBitmap( result01Bitmap );
		if ( result0204Bitmap != null ) DrawUtil.recycleBitmap( result0204Bitmap );
		if ( result05Bitmap != null ) DrawUtil.recycleBitmap( result05Bitmap );
		if ( number02Bitmap != null ) DrawUtil.recycleBitmap( number02Bitmap );
		if ( number03Bitmap != null ) DrawUtil.recycleBitmap( number03Bitmap );
		if ( number04Bitmap != null ) DrawUtil.recycleBitmap( number04Bitmap );
	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	@Override
	public void checkTransition()
	{
		// SceneManager ignores this request while a fade is running, so repeated taps during the
		// fade do nothing.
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
