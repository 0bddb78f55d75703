/*
 * Draws the game on a SurfaceView and drives it from a single background thread. surfaceCreated
 * resets the shared game, touch and flag state and schedules GameLoopTask 16 times per second.
 * surfaceChanged records the size and scale and marks the view ready, and surfaceDestroyed stops
 * the executor. Each tick calls updateAndDraw, which feeds touch input to the scene manager, draws
 * through a scale fitted to a 480-unit-wide layout and returns a scene number. Touch events arrive
 * on the UI thread and reach TouchInput under the same lock the loop holds. Most state is static
 * and shared with GameLoopTask, AdVisibilityTask and the activity.
 */
package jp.co.norrerio.android.appli.ame01;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.lib.graphics.DrawUtil;
import jp.co.norrerio.android.appli.ame01.scene.SceneManager;
import jp.co.norrerio.android.touch.TouchInput;

/**
 * ゲーム画面を生成<br>
 *
 */

public class GameSurfaceView extends SurfaceView implements
		SurfaceHolder.Callback {

	/**
	 * Set by setView from the activity; AdVisibilityTask reads and toggles it on the UI thread.
	 */
	static View adView;

	// 表示変数
	private static boolean ready = false; // サーフェースの準備ができたか否か
	private static int dispWidth = 0;  // 画面の横幅
	private static int dispHeight = 0; // 画面の縦幅

	private static int dispPortraitWidth = 0;  // ポートレート時の横幅
	private static int dispPortraitHeight = 0; // ポートレート時の縦幅

	private static int dispLandscapeWidth = 0;  // ランドスケープ時の横幅
	private static int dispLandscapeHeight = 0; // ランドスケープ時の縦幅

    //ゲーム本体
    public static SceneManager gameLogic = null;
    private static TouchInput touchInput = null;
	private static Resources resources = null;
	private static Context context = null;
	static AmefutoActivity activity = null;

    private SurfaceHolder holder = null;
	private ScheduledExecutorService executor = null;
	private long lastFrameNanos = 0;
	private int frameCount = 0;
	/**
	 * Set in surfaceChanged, where both end up equal to dispWidth / 480; they divide touch
	 * coordinates and scale the canvas.
	 */
	private float scaleX = 0.0f;
	private float scaleY = 0.0f;

	/**
	 * 同期をとるためのオブジェクト
	 */
	final static Object lock = new Object();

	/**
	 * 外部からGameMainの終了をリクエストされたかどうか
	 */
	static boolean finishRequested = false;

	/**
	 * このクラスの終了処理をしたかどうか
	 */
	static boolean finished = false;

	// メインループ実行用タスク
	private final Runnable frameTask = new GameLoopTask(this);


	/**
	 * Shared with GameLoopTask, which asks it for the sleep after every tick.
	 */
	FrameTimer frameTimer;

    /**
     * コンストラクタ
     */
	public GameSurfaceView(Context context, AmefutoActivity activity) {
		super(context);

		Logger.log("GameMain : コンストラクタ");

		// These fields are static, so a newer view replaces the values for every reader.
		this.context = context;
		this.activity = activity;


		// Viewのサーフェイスにコールバックを設定
    	if(holder != null){
    		holder.removeCallback(this);
    		holder = null;
    	}
        holder = getHolder();
        holder.addCallback(this);

        // 16 matches the executor period set in surfaceCreated.
        frameTimer = new FrameTimer(16);

	}

	/**
	 * 状態の更新／描画を行う。
	 *
	 * @return メインThreadからの終了要求を返す。
	 */
	final int updateAndDraw() {

		// -1 means no scene change; GameLoopTask acts only on values 0 or above.
		int nextScene = -1;
		Canvas canvas;

		// ゲーム準備が完了してない場合、何もしない
		if (!ready) {
			return -1;
		}

		// モード移行
		nextScene = gameLogic.checkInitialBoot();
		// A non-negative result from checkInitialBoot ends the tick before input handling and
		// drawing.
		if (0 <= nextScene) {
			return nextScene;
		}

		// Touch is processed only in state 0, the same state in which onTouchEvent accepts events.
		if (gameLogic.getState() == 0) {
			// タッチ内容の更新
			touchInput.update();
			// 状態の更新
			gameLogic.checkTransition();
			// タッチパラメータの更新
			touchInput.requestReset();
			// onTouchEvent holds the same lock, so no press or release can land between
			// requestReset and resetIfRequested, and the down and up coordinates are cleared after
			// every tick that read them.
			touchInput.resetIfRequested();
		}

       // Runs in every state, even when input was skipped.
       gameLogic.postUpdate();


        // 描画処理
        canvas = null;
    	// The finally block posts any canvas that was locked, even if drawing throws, so the
    	// surface is not left locked.
    	try {
    		// メイン画面のサーフェイスをロック
            canvas = holder.lockCanvas();
            // 画面をクリア
            DrawUtil.clear(canvas);

            // 背景を塗りつぶす
            if (0 < dispWidth && 0 < dispHeight) {
            	DrawUtil.fillRect(canvas, 0, 0, dispWidth, dispHeight);
            }

            // 描画領域設定
            int saveCnt = canvas.getSaveCount();
            // save and restoreToCount confine the scale to gameLogic.draw; the canvas given to
            // update and endFrame is unscaled.
            canvas.save();
            Matrix matrix = new Matrix();
            // Example: a 1080-pixel-wide surface gives scale 2.25, so game x 480 lands on the
            // right edge.
            matrix.setScale(scaleX, scaleY);
            canvas.concat(matrix);

            // 描画
            gameLogic.draw(canvas);
            // 描画領域解除
            canvas.restoreToCount(saveCnt);

            // 更新後処理
            nextScene = gameLogic.update(canvas);
            DrawUtil.endFrame(canvas);


    	}finally{
    		if(canvas != null){
    			holder.unlockCanvasAndPost(canvas);
    		}
    	}

		return nextScene;


	}


	public static AmefutoActivity getActivityInstance() {
		return activity;
	}
	/**
	 * These getters return statics written by surfaceChanged and read 0 until it first runs.
	 */
	public static int getDispHeight() {
		return dispHeight;
	}
	public static int getDispLandscapeHeight() {
		return dispLandscapeHeight;
	}
	public static int getDispLandscapeWidth() {
		return dispLandscapeWidth;
	}
	public static int getDispPortraitHeight() {
		return dispPortraitHeight;
	}
	public static int getDispPortraitWidth() {
		return dispPortraitWidth;
	}
	public static int getDispWidth() {
		return dispWidth;
	}

	public static Context getGameMainContext() {
		return context;
	}

	public static Resources getGameMainResources() {
		return resources;
	}
	/**
	 * 更新処理などに進む前に、ゲーム全体だけでなくクラスやインスタンスの
	 * フィールド変数なども初期化する。
	 */
	private void init() {
		// タッチ処理 可能にする
		this.setClickable(true);

		// 更新処理のインスタンス取得
		gameLogic = SceneManager.getInstance();
		// TouchInput is one shared instance, so reset clears touches left from an earlier view.
		touchInput = TouchInput.getInstance();
		resources = this.getResources();
		gameLogic.reset();
		touchInput.reset();
		// ready stays false until surfaceChanged, so updateAndDraw draws nothing before size and
		// scale are known.
		ready = false;
		finishRequested = false;
		finished = false;

}

    /**
     * フィールド変数の破棄
     * Activityから呼び出す
     */
    public void release() {
    	// release clears the shared statics and sets finishRequested. Because activity is cleared
    	// first, the loop's finish branch then only marks finished.
    	if (resources != null) {
    		resources = null;
    	}
    	if (touchInput != null) {
    		touchInput.onFrameEnd();
        	touchInput = null;
    	}

    	if (gameLogic != null) {
        	gameLogic.disposeCurrentScene();
    		gameLogic = null;
    	}

    	if (activity != null) {
    		activity = null;
    	}

	    // コンテキスト破棄
	    if(context != null){
	    	context = null;
	    }

	    finishRequested = true;
    }




	/**
	 * タッチイベントを取得する<br>
	 *
	 * @param event
	 *            MotionEvent
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// メインループと同期をとる
		synchronized (lock) {

	        // Events are ignored while the game is not set up or the state is not 0; super still
	        // sees every event.
	        if ((gameLogic != null)
	        		&& (touchInput != null)
	        		&& (gameLogic.getState() == 0)) {

	        	switch (event.getAction()) {

	        	case MotionEvent.ACTION_DOWN:
	                // ダウン情報を渡す
	                touchInput.onPress(event.getX() / scaleX, event.getY() / scaleY);

	         	break;

	        	case MotionEvent.ACTION_UP:

	        		touchInput.onRelease(event.getX() / scaleX, event.getY() / scaleY);

	        		break;
	        	case MotionEvent.ACTION_MOVE:
	        		touchInput.onMove(event.getX() / scaleX, event.getY() / scaleY);
	        		break;
	        	// A cancelled gesture is reported as a release at its last position so the press
	        	// does not stay active.
	        	case MotionEvent.ACTION_CANCEL:

	        		touchInput.onRelease(event.getX() / scaleX, event.getY() / scaleY);
	        		break;
	        	}
	        }
			return super.onTouchEvent(event);
		}
	}

	public void setView(View v) {
		// Static, so the last call wins for every reader.
		adView = v;
	}
	/**
	 * サーフェース内に変更があった場合に呼び出されるメソッド<br>
	 */
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {


		Logger.log("SurfaceView : surfaceChanged()");


		// サーフェースのサイズを取得する
		dispWidth = width;
		dispHeight = height;

        // Both axes end up scaled by width / 480, keeping the aspect ratio. A 1080x2400 surface
        // gives 2.25, showing about 1067 game units vertically rather than 854.
        scaleX = dispWidth / 480.0f;
        scaleY = dispHeight / 854.0f;
        scaleY = scaleX;

    	if(resources != null){
            // The other orientation's size is the same pair swapped, e.g. portrait 1080x2400
            // stores landscape as 2400x1080.
            if (resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            	dispPortraitWidth = width;
            	dispPortraitHeight = height;

            	dispLandscapeHeight = width;
            	dispLandscapeWidth = height;

            } else if (resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){

            	dispLandscapeWidth = width;
            	dispLandscapeHeight = height;

            	dispPortraitWidth= height;
            	dispPortraitHeight = width;
            }
    	}

		Logger.log("dispWidth_  : " + dispWidth);
		Logger.log("dispHeight_ : " + dispHeight);

        // Set only after the scale is known, so updateAndDraw starts drawing on the next tick.
        if (ready == false) {
            ready = true;
        }
	}

	/**
	 * サーフェースが生成された場合に呼び出されるメソッド<br>
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		Logger.log("SurfaceView : surfaceCreated()");

        // Runs before scheduling, so the first tick sees reset state.
        init();

        if (executor != null) {
        	Logger.log("メインループ開始前 : executor_にnullを設定");
        	executor = null;
        }

    	// A single thread runs every tick, so ticks never overlap; with fixed-rate scheduling a
    	// tick that overruns delays the next one.
    	executor = Executors.newSingleThreadScheduledExecutor();


    	// 1,000,000 / 16 = 62,500 microseconds per tick, 16 ticks per second.
    	executor.scheduleAtFixedRate(frameTask, 0L, 1000000L / 16L, TimeUnit.MICROSECONDS);
	}


	/**
	 * サーフェースが破棄された場合に呼び出されるメソッド<br>
	 */
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {


		Logger.log("SurfaceView : surfaceDestroyed()");
		// shutdownNow interrupts a sleeping tick; GameLoopTask catches the InterruptedException
		// and only prints it.
		executor.shutdownNow();

	}
}
