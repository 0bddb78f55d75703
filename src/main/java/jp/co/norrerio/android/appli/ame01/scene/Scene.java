/*
 * Empty default scene hooks; SceneManager forwards init, finish, draw, checkTransition and
 * postUpdate to the active scene, so subclasses override only the hooks they need.
 */
package jp.co.norrerio.android.appli.ame01.scene;

import android.content.res.Resources;
import android.graphics.Canvas;

public class Scene
{

	protected Resources	resources;

	/**
	 * シーン初期化処理をします.
	 */
	public void init()
	{
	}

	/**
	 * 描画処理をします.
	 * @param in_canvas : Canvas
	 */
	public void draw( Canvas in_canvas )
	{
	}

	/**
	 * シーン終了処理をします.
	 */
	public void finish()
	{
	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	public void checkTransition()
	{
	}

    /**
     * 更新後処理をします.
     */
    public void postUpdate()
    {
    }
}
