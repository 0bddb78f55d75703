package jp.co.norrerio.android.appli.ame01.scene;

import android.graphics.Canvas;
import android.graphics.Color;

import jp.co.norrerio.android.appli.ame01.GameSurfaceView;
import jp.co.norrerio.android.lib.graphics.DrawUtil;
import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.util.ByteUtil;

/**
 * Singleton that owns the four scenes and runs the fade between them. State values: 0 idle, 1
 * fading in, 2 fade-in done, 3 fading out, 4 fade-out done.
 */
public class SceneManager
{

	private static final SceneManager	instance			= new SceneManager();

	/**
	 * Static and shared across scenes. SceneGame stores the final score here, and SceneResult
	 * reads it back as its result type. It stays 3 until something sets it.
	 */
	private static int					score				= 3;

	/**
	 * -999 means no scene has been set since start, or since a reset made while no scene was
	 * active. checkInitialBoot depends on this value.
	 */
	private int							currentScene		= -999;											// 現在のシーンIndex
	private int							pendingScene		= -1;												// 次のシーンIndex
	// ブートシーン
	private final Scene					bootScene			= new SceneBoot();
	// タイトルシーン
	private final Scene					titleScene			= new SceneTitle();
	// ゲームシーン
	private final Scene					gameScene			= new SceneGame();
	// リザルトシーン
	private final Scene					resultScene			= new SceneResult();

	// シーン群
	private final Scene[]				scenes				= { this.bootScene, this.titleScene, this.gameScene, this.resultScene };
	// 現在のシーン
	private Scene						scene				= null;
	// 現在の状態
	private int							state				= 0;												// 0:なし

	// フェードイン処理完了フラグ
	private int							fadeInDone			= 0;
	// フェードアウト処理完了フラグ
	private int							fadeOutDone			= 0;
	// フェードイン値
	private int[]						fadeInValues		= new int[5];										// [0]:色,[1]:インテンス,[2]:アルファ
	// フェードアウト値
	private int[]						fadeOutValues		= new int[5];										// [0]:色,[1]:インテンス,[2]:アルファ

	// 遷移要求シーン番号
	private int							requestedScene		= -1;

	/**
	 * コンストラクタ
	 */
	private SceneManager()
	{
	}

	/**
	 * インスタンスを取得します.
	 * @return インスタンス
	 */
	public static SceneManager getInstance()
	{
		Logger.log("ManageScene : \u30a4\u30f3\u30b9\u30bf\u30f3\u30b9\u306e\u53c2\u7167\u30a2\u30c9\u30ec\u30b9 : " + instance);
		return instance;
	}

	/**
	 * フェードインを処理します.
	 * @param in_canvas : Canvas
	 */
	private void fadeIn( Canvas in_canvas )
	{
		// Covers the screen with an overlay whose alpha rises by fadeInValues[1] each frame. With
		// the reset values (step 32 from 0) the frames show 0, 32 … 224. On the ninth frame 256 is
		// clamped to 255 and the state becomes 2.
		if ( this.fadeInDone == 0 )
		{
			if ( this.fadeInValues[2] >= 255 )
			{
				this.fadeInValues[2] = 255;
				this.state = 2;
			}
			DrawUtil.fillRect( in_canvas,
				0.0F, 0.0F, GameSurfaceView.getDispWidth(), GameSurfaceView.getDispHeight(),
				this.fadeInValues[0], this.fadeInValues[2] );
			this.fadeInValues[2] += this.fadeInValues[1];
		}
	}

	/**
	 * フェードアウトを処理します.
	 * @param in_canvas : Canvas
	 */
	private void fadeOut( Canvas in_canvas )
	{
		// Alpha falls from 255 in steps of 32: 255, 223 … 31. On the ninth frame -1 is clamped to
		// 0 and the state becomes 4.
		if ( this.fadeOutDone == 0 )
		{
			if ( this.fadeOutValues[2] <= 0 )
			{
				this.fadeOutValues[2] = 0;
				this.state = 4;
			}
			DrawUtil.fillRect( in_canvas,
				0.0F, 0.0F, GameSurfaceView.getDispWidth(), GameSurfaceView.getDispHeight(),
				this.fadeOutValues[0], this.fadeOutValues[2] );
			this.fadeOutValues[2] -= this.fadeOutValues[1];
		}
	}

	/**
	 * フェードイン、フェードアウトの処理状態をリセットします.
	 */
	private void resetState()
	{
		// 初期化
		this.state = 0;
		this.fadeInDone = 0;
		this.fadeOutDone = 0;
		// フェードイン初期化
		resetFadeIn();
		// フェードアウト初期化
		resetFadeOut();
		// 遷移要求シーン番号リセット
		this.requestedScene = -1;
	}

	/**
	 * フェードインの各種値をリセットします.
	 */
	private void resetFadeIn()
	{
		if ( this.fadeInDone == 0 )
		{
			ByteUtil.fill( this.fadeInValues, 0 );
			setFadeInValues( Color.BLACK, 32, 0 );
		}
	}

	/**
	 * フェードアウトの各種値をリセットします.
	 */
	private void resetFadeOut()
	{
		if ( this.fadeOutDone == 0 )
		{
			ByteUtil.fill( this.fadeOutValues, 0 );
			setFadeOutValues( Color.BLACK, 32, 255 );
		}
	}

	/**
	 * カレントシーンIndexをクリアします.
	 */
	private void clearCurrentIndex()
	{
	    // シーンが未設定ならシーン番号をリセットする
		if ( this.scene == null ) this.currentScene = -999;
	}

	/**
	 * シーン群をすべて終了します.
	 */
	private void finishAllScenes()
	{
	    // Calls finish on every scene, including scenes never initialized, so each finish has to
	    // cope with null fields.
	    for ( int i=0; i<this.scenes.length; i++ )
	        if ( this.scenes[i] != null ) this.scenes[i].finish();
	}

	/**
	 * シーン遷移を要求します.
	 * @param in_scene : シーン番号
	 */
	public void requestScene( int in_scene )
	{
		// A request made during a fade is ignored, so the first request wins and a running
		// transition cannot be restarted.
		if ( this.state != 1 && this.state != 3 )
		{
			this.state = 1;
			this.requestedScene = in_scene;
		}
	}

	/**
	 * フェードイン用の各種値を設定します.
	 * @param in_color : 色
	 * @param in_intense : インテンス
	 * @param in_alpha : アルファ
	 */
	public void setFadeInValues( int in_color, int in_intense, int in_alpha )
	{
		this.fadeInValues[0] = in_color;
		this.fadeInValues[1] = in_intense;
		this.fadeInValues[2] = in_alpha;
	}

	/**
	 * 現在のシーンを描画します.
	 */
	public void draw( Canvas in_canvas )
	{
		// 現在のシーンを描画
		if ( this.scene != null ) this.scene.draw( in_canvas );
	}

	/**
	 * 現在のシーン位置を取得します.
	 * @return 現在のシーン位置
	 */
	public int getCurrentScene()
	{
		return this.currentScene;
	}

	/**
	 * ゲームを更新します.
	 * @param in_canvas : Canvasインスタンス
	 */
	public int update( Canvas in_canvas )
	{
		// fadeIn and fadeOut can change the state, and the checks below run in the same call. So
		// the frame that completes the fade-in also starts the fade-out and reports the pending
		// scene.
		if ( this.state == 1 )
		{
			fadeIn( in_canvas );
		}
		else if ( this.state == 3 )
		{
			fadeOut( in_canvas );
		}

		if ( this.state == 2 )
		{
			this.state = 3;
			// The requested scene is only reported once the overlay is fully opaque, so the switch
			// happens under a covered screen.
			this.pendingScene = this.requestedScene;
			this.requestedScene = -1;
		}

		if ( this.state == 4 )
		{
			// Restores alpha and step for the next transition before returning to idle.
			resetFadeIn();
			resetFadeOut();
			this.state = 0;
		}

		// Returns the scene to switch to, or -1. The same index is returned every frame until
		// setCurrentScene clears pendingScene. An index equal to the current scene is never returned.
		return this.pendingScene >= 0 && this.pendingScene != this.currentScene ? this.pendingScene : -1;
	}

	/**
	 * シーンを設定します.
	 * @param in_scene : 実行対象とするシーン番号
	 */
	public void setCurrentScene( int in_scene )
	{
		// in_scene must be 0 to 3, or the array lookup throws. The previous scene is finished
		// before the new one is initialized. Passing the current index finishes and re-initializes
		// the same object.
		Logger.log("ManageScene : setScene() : " + in_scene);

		// 直前のシーンを終了
        if ( scene != null ) scene.finish();
        // 新しいシーンをセット
        this.scene = this.scenes[in_scene];
        // シーン番号を格納
        this.currentScene = in_scene;
        // 保留中のシーン番号をリセット
        this.pendingScene = -1;
        // シーン初期化
        if ( this.scene != null ) this.scene.init();
    }

	/**
	 * フェードアウト用の各種値を設定します.
	 * @param in_color : 色
	 * @param in_intense : インテンス
	 * @param in_alpha : アルファ
	 */
	public void setFadeOutValues( int in_color, int in_intense, int in_alpha )
	{
		this.fadeOutValues[0] = in_color;
		this.fadeOutValues[1] = in_intense;
		this.fadeOutValues[2] = in_alpha;
	}

	/**
	 * 現在のシーン状態を取得します.
	 * @return 現在のシーン状態
	 */
	public int getState()
	{
		return this.state;
	}

	/**
	 * スコアを設定します.
	 * @param in_score : スコア
	 */
	public void setScore( int in_score )
	{
		SceneManager.score = in_score;
	}

	/**
	 * シーン管理情報をリセットします.
	 */
	public void reset()
	{
		// カレントシーンIndexをクリア
		clearCurrentIndex();
		// 保留中のシーン番号をリセット
		this.pendingScene = -1;
		// フェードイン、フェードアウトの処理状態をリセット
		resetState();
	}

	/**
	 * 初期起動判定をします.
	 * @return 初期起動かどうか (初期起動：１、初期起動ではない：-999)
	 */
	public int checkInitialBoot()
	{
		// Returns 1 only when no scene is active and currentScene is still -999. reset() restores
		// -999 only if no scene is active, so call disposeCurrentScene first.
		int ret = -999;
		if ( this.scene == null )
		{
			if ( this.currentScene == -999 )
			{
				Logger.log("\u521d\u671f\u8d77\u52d5\u76f4\u5f8c");
				ret = 1;
			}
		}
		return ret;
	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	public void checkTransition()
	{
		if ( this.scene != null ) this.scene.checkTransition();
	}

	/**
	 * 更新後処理を実行します.
	 */
	public void postUpdate()
	{
		if ( this.scene != null ) this.scene.postUpdate();
	}

	/**
	 * 現在のシーンとすべてのシーンを終了します.
	 */
	public void disposeCurrentScene()
	{
	    // 現在実行中のシーンを終了
		if ( this.scene != null )
		{
			// The loop below finishes every scene again, this one included, so finish must
			// tolerate a repeated call.
			this.scene.finish();
			this.scene = null;
		}
        // すべてのシーンを終了
        finishAllScenes();
	}

	/**
	 * スコアを取得します.
	 * @return スコア
	 */
	public int getScore()
	{
		return SceneManager.score;
	}

}
