/*
 * Runs a throw-and-catch round: a tap on the QB launches the ball, postUpdate runs updateGame to
 * test collisions while no result is set, and a later tap either prepares the next throw or, once
 * the counter is empty, stores the score and requests scene 3, the result. resultIndex links these
 * steps: -1 means a throw is live or waiting, and 0 to 2 choose the message image and its
 * position. draw applies any pending phase change after painting, but only phase 0 drives play.
 * The four MediaPlayers are created in init and released in finish.
 */
package jp.co.norrerio.android.appli.ame01.scene;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;

import jp.co.norrerio.android.appli.ame01.AnimatedSprite;
import jp.co.norrerio.android.appli.ame01.BallObject;
import jp.co.norrerio.android.appli.ame01.GameSurfaceView;
import jp.co.norrerio.android.appli.ame01.R;
import jp.co.norrerio.android.appli.ame01.ScrollingSprite;
import jp.co.norrerio.android.lib.graphics.DrawUtil;
import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.touch.TouchInput;
import jp.co.norrerio.android.util.ByteUtil;
import jp.co.norrerio.android.util.RectUtil;

/**
 * Game scene with five throws. Each throw ends by hitting an enemy, reaching the receiver, or
 * passing the top. The score reaches the result scene through SceneManager's score value.
 */
public class SceneGame extends Scene implements MediaPlayer.OnCompletionListener
{

	/**
	 * Static, so it is shared by every SceneGame instance; nextPhase holds a requested phase, or
	 * -1 for none, and draw applies it.
	 */
	private static int					phase;
	private static int					nextPhase;

	private static TouchInput			touchInput			= null;

	private MediaPlayer					bgmPlayer, throwSound, successSound, failSound;

	/**
	 * 結果メッセージの画像リソースIDセット
	 */
	private static final int[] resultMessageIds =
	{ R.drawable.result_msg01_touchdown, R.drawable.result_msg02_incompletepass, R.drawable.result_msg03_interception };

	private int							resultIndex			= -1;			// 0:TouchDown 1:パス失敗 2:リターナー当たり
	/**
	 * messageX and messageY are indexed by resultIndex; for example, resultIndex 1 draws its
	 * message at (51, 322).
	 */
	private static final int[]			messageX			=
	{ 75, 51, 0 };
	private static final int[]			messageY			=
	{ 255, 322, 315 };

	private Bitmap						baseBitmap;
	private Bitmap						messageBitmap;
	private Bitmap						counterBitmap, counterBallBitmap;
	/**
	 * Number of counter balls still drawn; it starts at 5 and drops on each throw, and 0 makes the
	 * next tap after a result end the game.
	 */
	private int							ballCount			= 0;
	/**
	 * True from the throw tap until the next-throw tap; it gates both drawing the ball and
	 * starting another throw.
	 */
	private boolean						thrown				= false;

	private Bitmap[]					qbBitmaps;
	/**
	 * 0 before a throw, 1 after the throw tap, 2 after an enemy hit or passing the top; draw uses
	 * it to pick from qbBitmaps.
	 */
	private int							qbIndex				= 0;
	private static final int[] qbImageIds =
	{ R.drawable.qb01, R.drawable.qb02, R.drawable.qb_incompletepass };

	/**
	 * counterBallX and counterBallY give the counter slots; y alternates 28 and 35, and draw adds
	 * 55.
	 */
	private static final int[] counterBallX =
	{ 256, 297, 338, 379, 420 };
	private static final int[] counterBallY =
	{ 28, 35, 28, 35, 28 };

	private BallObject					player;
	private static final int[] unusedCoords =
	{ 150, 330, 10 };

	/**
	 * enemyY, enemySpeed and enemyImageIds are indexed together for the three enemies built in
	 * init.
	 */
	private static final int[] enemyY =
	{ 250, 350, 450 };

	private static final int[] enemySpeed =
	{ 5, 10, 12 };

	private static final int[] enemyImageIds =
	{ R.drawable.enemy_big, R.drawable.enemy_mid, R.drawable.enemy_small };

	private ScrollingSprite[]			enemies;

	private static final int[] receiverImageIds =
	{ R.drawable.recever_normal, R.drawable.recever_incompletepass };

	/**
	 * レシーバー画像バイナリ投入Array
	 */
	private Bitmap[]					receiverBitmaps;

	/**
	 * レシーバースプライト参照
	 */
	private AnimatedSprite				receiver;
	private Paint						paint		= null;

	private int							unusedCounter		= 0;

	/**
	 * Counts throws that reached the receiver, so it stays between 0 and ballCount's starting
	 * value of 5.
	 */
	private int							score;

	/**
	 * フェーズを初期化します.
	 * @param in_phase : フェーズ番号
	 */
	private void initPhase( int in_phase )
	{
		if ( in_phase == 0 )
		{
			Logger.log("initPhase() : \u30e1\u30a4\u30f3\u753b\u9762");
		}
		else if ( in_phase == 1 )
		{
			Logger.log("initPhase() : \u30ea\u30b6\u30eb\u30c8\u753b\u9762");
		}
		else if ( in_phase == 2 )
		{
			Logger.log("initPhase() : \u7d42\u4e86\u753b\u9762");
		}
	}

	/**
	 * フェーズを終了させます.
	 * @param in_phase : フェーズ番号
	 */
	private void finishPhase( int in_phase )
	{
		if ( in_phase == 0 )
		{
			Logger.log("finishPhase() : \u30e1\u30a4\u30f3\u753b\u9762");
		}
		else if ( in_phase == 1 )
		{
			Logger.log("finishPhase() : \u30ea\u30b6\u30eb\u30c8\u753b\u9762");
		}
		else if ( in_phase == 2 )
		{
			Logger.log("finishPhase() : \u7d42\u4e86\u753b\u9762");
		}
	}

	/**
	 * フェーズを切り替えます.
	 * @param in_next : 切り替え先フェーズ番号
	 */
	private void changePhase( int in_next )
	{

		// Called from draw, so the old phase's finishPhase always runs before the new phase's
		// initPhase.
		Logger.log("changePhase()");

		// フェーズの終了
		finishPhase( SceneGame.phase );
		// フェーズの切り替え
		SceneGame.phase = in_next;
		// フェーズの初期化
		initPhase( SceneGame.phase );
	}

	private void releaseResources()
	{
		// タッチ入力の参照を破棄
		if ( touchInput != null )
		{
			touchInput.onFrameEnd();
			touchInput = null;
		}
		if ( enemies != null ) enemies = null;
		if ( receiver != null ) receiver = null;
		// メッセージ画像破棄
		if ( this.messageBitmap != null )
		{
			DrawUtil.recycleBitmap( this.messageBitmap );
			this.messageBitmap = null;
		}
		// ベース画像破棄
		if ( this.baseBitmap != null )
		{
			DrawUtil.recycleBitmap( this.baseBitmap );
			this.baseBitmap = null;
		}
		// カウンター画像破棄
		if ( counterBitmap != null )
		{
			DrawUtil.recycleBitmap( counterBitmap );
		}
		// QB画像破棄
		if ( this.qbBitmaps != null )
		{
			DrawUtil.recycleBitmaps( this.qbBitmaps );
			this.qbBitmaps = null;
		}
		// レシーバー画像破棄
		if ( receiverBitmaps != null )
		{
			DrawUtil.recycleBitmaps( receiverBitmaps );
			receiverBitmaps = null;
		}
		if ( this.paint != null ) this.paint = null;
		releasePlayer( bgmPlayer );
		releasePlayer( throwSound );
		releasePlayer( failSound );
		releasePlayer( successSound );
	}

	/**
	 * Checks enemies first, then the receiver, then the top edge. The resultIndex guards let an
	 * enemy hit take precedence over a receiver hit in the same frame.
	 */
	private void updateGame()
	{
		// Index 1 is the vertical coordinate, which is compared with -60 below; all four values
		// are passed to RectUtil.overlaps in the same order for both rectangles.
		int[] playerBounds = player.getBounds();

		for ( int i = 0; i < enemies.length; i++ )
		{
			int[] enemyBounds = enemies[i].getBounds();
			if ( RectUtil.overlaps(playerBounds[0], playerBounds[1], playerBounds[2], playerBounds[3],
					enemyBounds[0], enemyBounds[1], enemyBounds[2], enemyBounds[3]) )
			{
				// The guard plus the break mean only the first overlapping enemy ends the throw.
				if ( resultIndex == -1 )
				{
					playOnce( failSound );
					resultIndex = 2;
					qbIndex = 2;
					// Flips the receiver picture for a failed throw; checkTransition flips it back
					// before the next throw whenever resultIndex was not 0.
					receiver.toggleFrame();
					resetRound();
					player.toggleDrawMode();
					break;
				}
			}
		}

		int[] receiverBounds = receiver.getBounds();

		// レシーバーとプレイヤーの当たり判定
		if ( RectUtil.overlaps(playerBounds[0], playerBounds[1], playerBounds[2], playerBounds[3],
				receiverBounds[0], receiverBounds[1], receiverBounds[2], receiverBounds[3]) )
		{
			if ( resultIndex == -1 )
			{
				playOnce( successSound );
				resultIndex = 0;
				// Only a receiver hit scores.
				score++;
				resetRound();
				player.toggleDrawMode();
			}
		}

		// 終了地点に到達
		if ( -60 > playerBounds[1] )
		{
			playOnce( failSound );
			resultIndex = 1;
			qbIndex = 2;
			receiver.toggleFrame();
			resetRound();
			player.toggleDrawMode();
		}
		// The first updateGame after a new throw starts recycles the previous throw's message.
		// When a result was just set, the message image for that result is loaded instead.
		if ( resultIndex < 0 )
		{
			DrawUtil.recycleBitmap( messageBitmap );
			messageBitmap = null;
		}
		else
			messageBitmap = DrawUtil.loadBitmap(resources, resultMessageIds[resultIndex]);
	}

	/**
	 * Toggles animation on the ball, the receiver and every enemy. It is called once when a throw
	 * ends and once when the next throw begins, so the calls pair up and restore the motion.
	 */
	private void resetRound()
	{
		player.toggleAnimation();

		receiver.toggleAnimation();

		for ( int i = 0; i < enemies.length; i++ )
		{
			enemies[i].toggleAnimation();

		}

	}

	/**
	 * シーン初期化処理をします.
	 */
	@Override
	public void init()
	{
		Logger.log("SceneGame : sceneInit()");

		touchInput = TouchInput.getInstance();

		bgmPlayer = null;
		throwSound = null;
		failSound = null;
		successSound = null;
		// All four players come from the game's main context; releaseResources releases them when
		// the scene finishes.
		bgmPlayer = MediaPlayer.create(GameSurfaceView.getGameMainContext(), R.raw.ta001);
		throwSound = MediaPlayer.create(GameSurfaceView.getGameMainContext(), R.raw.nageru);
		failSound = MediaPlayer.create(GameSurfaceView.getGameMainContext(), R.raw.sippai);
		successSound = MediaPlayer.create(GameSurfaceView.getGameMainContext(), R.raw.kansei);
		// 最初はバックミュージックで再生します。
		playLoop( bgmPlayer );
		// 効果音を音量0で末尾から一度再生しておきます。
		throwSound.setVolume(0, 0);
		failSound.setVolume(0, 0);
		successSound.setVolume(0, 0);
		throwSound.seekTo(throwSound.getDuration());
		failSound.seekTo(failSound.getDuration());
		successSound.seekTo(successSound.getDuration());
		// ここまで
		throwSound.start();
		throwSound.setOnCompletionListener(this);
		failSound.start();
		failSound.setOnCompletionListener(this);
		successSound.start();
		successSound.setOnCompletionListener(this);

		messageBitmap = null;
		// SceneManager reuses one SceneGame instance, so each entry into the scene must reset the
		// result and the score here.
		resultIndex = -1;
		score = 0;

		// -1 paired with nextPhase 0 makes the first draw run changePhase(0).
		phase = -1;
		nextPhase = 0;

		resources = GameSurfaceView.getGameMainResources();

		baseBitmap = DrawUtil.loadBitmap(resources, R.drawable.base);

		counterBitmap = DrawUtil.loadBitmap( resources, R.drawable.counter );
		counterBallBitmap = DrawUtil.loadBitmap( resources, R.drawable.counter_ball );
		// One ball per counter position. Each throw takes one.
		ballCount = counterBallX.length;
		thrown = false;

		// The ball starts at (280, 661); checkTransition returns it to y 661 before each new
		// throw.
		player = new BallObject(resources, 280, 661);

		qbBitmaps = new Bitmap[qbImageIds.length];
		DrawUtil.loadBitmaps( resources, qbImageIds, qbBitmaps );
		this.qbIndex = 0;

		receiverBitmaps = new Bitmap[receiverImageIds.length];
		DrawUtil.loadBitmaps( resources, receiverImageIds, receiverBitmaps );
		unusedCounter = 0;
		receiver = new AnimatedSprite(receiverBitmaps, 290, 180);

		enemies = new ScrollingSprite[enemyImageIds.length];
		for ( int i = 0; i < enemies.length; i++ )
		{
			// Each enemy gets a random start x from ByteUtil.nextRandom(300) and takes its y and
			// speed from the tables at the same index.
			enemies[i] = new ScrollingSprite(
				DrawUtil.loadBitmap( resources, enemyImageIds[i] ), ByteUtil.nextRandom(300), enemyY[i], enemySpeed[i]);
		}

		paint = new Paint();

	}

	/**
	 * 描画処理をします.
	 */
	@Override
	public void draw( Canvas in_canvas )
	{
		// 背景を塗りつぶし
		in_canvas.drawColor(Color.rgb( 202, 198, 229));

		// ベース画像表示
		DrawUtil.drawBitmap( in_canvas, baseBitmap, 0, 0, null );

		receiver.draw( in_canvas );

		// 敵描画
		for ( int i = 0; i < this.enemies.length; i++ )
		{
			this.enemies[i].draw( in_canvas );
		}

		// The ball is hidden until the throw tap.
		if ( thrown ) player.draw( in_canvas );

		// カウンター枠の表示
		DrawUtil.drawBitmap( in_canvas, counterBitmap, 240, 75, null );
		// カウンターボールの表示
		for ( int i = 0; i < ballCount; i++ )
			DrawUtil.drawBitmap( in_canvas, counterBallBitmap, counterBallX[i], counterBallY[i] + 55, null );

		// QB描画
		DrawUtil.drawBitmap( in_canvas, this.qbBitmaps[this.qbIndex], 230, 541, null );

		// メッセージ表示
		if ( messageBitmap != null )
			DrawUtil.drawBitmap( in_canvas, messageBitmap, messageX[resultIndex], messageY[resultIndex], null );

		// フェーズ判定
		if ( phase == 0 )
		{
		}
		else if ( phase == 1 )
		{
		}

		// After init, phase is -1 and nextPhase is 0, so the first draw calls changePhase(0) and
		// then clears the request.
		if ( nextPhase >= 0 )
		{
			// フェーズ切り替え
			changePhase( nextPhase );
			nextPhase = -1;
		}
	}

	/**
	 * Errors from stop or release are logged and caught, so releaseResources still goes on to the
	 * remaining players.
	 */
	public void releasePlayer( MediaPlayer in_player )
	{
		if ( in_player != null )
			try
			{
				in_player.stop();
				in_player.setOnCompletionListener(null);
				in_player.release();
			}
			catch (Exception e)
			{
				Logger.log("e=" + e);
			}
	}

	/**
	 * シーン終了処理をします.
	 */
	@Override
	public void finish()
	{
		Logger.log("SceneGame : sceneFinish()");

		// 各種リソースの解放
		releaseResources();

	}

	/**
	 * Rewinds, plays once and re-registers onCompletion; any exception is dropped, so a failed
	 * sound does not stop the game.
	 */
	public void playOnce( MediaPlayer in_player )
	{
		try {
			in_player.seekTo(0);
			in_player.setLooping(false);
			in_player.start();
			in_player.setOnCompletionListener(this);
		} catch (Exception e) {
		}
	}

	/**
	 * シーン遷移の入力チェックをします.
	 */
	@Override
	public void checkTransition()
	{
		if ( phase == 0 )
		{
			if ( resultIndex < 0 )
			{
				// The tap must fall inside the QB image drawn at (230, 541), sized by
				// qbBitmaps[0]; the thrown check stops a second throw.
				if ( thrown == false
						&& touchInput.isDownInRect( 230, 541, 230 + qbBitmaps[0].getWidth(), 541 + qbBitmaps[0].getHeight() ) )
				{
					playOnce( throwSound );
					thrown = true;
					ballCount--;
					qbIndex = 1;
				}
			}
			else
			{
				if ( touchInput.isDown() )
				{
					// ballCount is 0 only after the fifth throw has ended. setScore runs before
					// requestScene so that SceneResult.init reads this game's score.
					if ( ballCount == 0 )
					{
						SceneManager.getInstance().setScore(score);
						SceneManager.getInstance().requestScene( 3 );
					}
					else
					{
						// Prepares the next throw: restores the QB, undoes the receiver flip after
						// a failure, returns the ball to y 661, and the second resetRound call
						// restores the animations.
						qbIndex = 0;
						if ( resultIndex != 0 ) receiver.toggleFrame();
						resultIndex = -1;
						player.setY(661);
						thrown = false;
						resetRound();
						player.toggleDrawMode();
					}
				}
			}
		}
		else if ( phase == 1 )
		{
			// In phases 1 and 2 a tap only requests the next phase, 1 to 2 and 2 to 0, which takes
			// effect on the next draw.
			if ( touchInput.isDown() )
			{
				nextPhase = 2;
			}
		}
		else if ( phase == 2 )
		{
			if ( touchInput.isDown() )
			{
				nextPhase = 0;
			}
		}
	}

	/**
	 * Used for the background music, which loops and has no completion listener.
	 */
	public void playLoop( MediaPlayer in_player )
	{
		try
		{
			in_player.seekTo(0);
			in_player.setLooping(true);
			in_player.start();
		}
		catch (Exception e)
		{
		}

	}

    /**
     * 更新後処理をします.
     */
    @Override
    public void postUpdate()
    {		// フェーズ判定
		// Collision tests stop once a result is set and resume after checkTransition resets
		// resultIndex to -1.
		if ( phase == 0 )
		{
			if ( resultIndex < 0 ) updateGame();
		}
		else if ( phase == 1 )
		{

		}
    }

	/**
	 * Registered on the three effect players; it first fires after the silent playback in init.
	 */
	@Override
	public void onCompletion( MediaPlayer in_player )
	{
		// 再生完了時に音量を設定します。
		in_player.setVolume( 0.5f, 0.5f );
	}

}
