/*
 * Collects touch events from the UI thread and turns them into per-frame state for the game.
 * onPress, onRelease and onMove record raw coordinates, and update derives the down, up, held and
 * moved flags from them. requestReset followed by resetIfRequested clears the down and up
 * positions for the next frame. A single shared instance is used, and -99999 marks a coordinate
 * with no event. GameSurfaceView makes these calls under one lock.
 */
package jp.co.norrerio.android.touch;

import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.util.ByteUtil;

public class TouchInput {

	private static final TouchInput instance;
	static {
		instance = new TouchInput();
	}

	/**
	 * Five slots, but only indices 0 to 3 are ever set, each to 0 or 1.
	 */
	private int[] states; // タッチの状態[ダウン, アップ, 押しっぱなし, 移動]

	private boolean resetRequested;

	private float downX;
	private float downY;
	private float upX;
	private float upY;
	private float currentX;
	private float currentY;
	private float moveX;
	private float moveY;

	// アップの検出後にダウンを検出したかどうか
	private boolean downAfterUp;
	// ダウンの検出後にアップを検出したかどうか
	private boolean upAfterDown;

	private TouchInput() {
		// フィールドの初期化処理
		states = new int[5];
		resetRequested = false;
		downX = -99999;
		downY = -99999;
		upX = -99999;
		upY = -99999;
		currentX = -99999;
		currentY = -99999;
		moveX = -99999;
		moveY = -99999;
		downAfterUp = false;
		upAfterDown = false;
	}

	public static TouchInput getInstance() {
		// Log
		Logger.log("ManageInput : インスタンスの参照アドレス : " + instance);

		return instance;
	}

	/**
	 * 各種フィールドの値をクリア
	 */
	private void clearFields() {
		// タッチの状態を通常に
		ByteUtil.fill(states,0);
		resetRequested = false;
		downX = -99999;
		downY = -99999;
		upX = -99999;
		upY = -99999;
		currentX = -99999;
		currentY = -99999;
		moveX = -99999;
		moveY = -99999;
		downAfterUp = false;
		upAfterDown = false;
	}

	/**
	 * ダウンを検出した時にセットされる
	 */
	public void onPress(float x, float y) {
		// タッチ座標の更新
		downX = x;
		downY = y;

		// アップを処理済みの場合、フラグをオンにする
		if (upX > -99999) {
			// Set only while a release is still recorded, meaning a second press came before the
			// frame reset.
			downAfterUp = true;
		}

		resetRequested = false;
	}

	/**
	 * ダウン状態か判定 & 矩形内部判定を同時に行う。
	 * @param startX 矩形開始X
	 * @param startY 矩形開始Y
	 * @param endX 矩形終了X
	 * @param endY 矩形終了Y
	 * @return true : 押下状態 and 矩形内 / false : 押下されていないか、押下座標が矩形外
	 */
	public boolean isDownInRect(final float startX, final float startY,
			final float endX, final float endY) {
		boolean isDown = false;

		// Reads the flag from the last update, not downX, so a press counts only after update has
		// run. Edges are inclusive, so a press at exactly endX is inside.
		if (states[0] != 0) {
			// ダウン判定
			if (downX >= startX && downX <= endX) {
				// X座標判定
				if (downY >= startY && downY <= endY) {
					isDown = true;
					Logger.log("touchParamDownHitRect()");
				}
			}
		}
		return isDown;
	}

	/**
	 * クリアリクエストを出す。
	 * 実際のリセットはresetIfRequested()で行う。リセットまでの間にダウンまたはアップが
	 * 行われた場合、リクエストは解除される。
	 */
	public void requestReset() {
		resetRequested = true;
	}

	/**
	 * アップを検出した時にセットされる
	 */
	public void onRelease(float x, float y) {
		// タッチ状態 (タッチ無し)
		upX = x;
		upY = y;
		if (downX > -99999) {
			upAfterDown = true;
		}
		resetRequested = false;
	}

	/**
	 * リクエストがある場合、座標情報等をリセットし、リクエストを解除する。
	 */
	public void resetIfRequested() {
		if (resetRequested) {
			downX = -99999;
			downY = -99999;
			upX = -99999;
			upY = -99999;
			// moveX and moveY are kept, so the next update still takes the current position from
			// the last move until a release clears them.
			states[3] = 0;
			downAfterUp = false;
			upAfterDown = false;
			resetRequested = false;
		}
	}

	/**
	 * 移動を検出した時にセットされる
	 */
	public void onMove(float x, float y) {
		// タッチ状態 (移動あり)
		states[3] = 1;
		moveX = x;
		moveY = y;
	}

	/**
	 * タッチ情報をゲーム起動時に近い状態に戻す
	 */
	public void reset() {
		clearFields();
	}

	/**
	 * 検出した座標からタッチの状態を更新する
	 */
	public void update() {

		// 1のときダウン
		states[0] = 0;
		// Example: a press at (120, 300) gives states[0] = 1, held = 1 and current = (120, 300) on
		// this update.
		if (downX > -99999) {
			states[0] = 1;
		}

		// 1の時アップ
		states[1] = 0;
		if (upX > -99999) {
			states[1] = 1;
		}

		// ダウンしたときに動かす
		if (states[0] != 0) {
			states[2] = 1;
			// The press position is applied first so that a move recorded in the same frame
			// overrides it.
			currentX = downX;
			currentY = downY;
		}

		// ダウンした後に移動があったとき
		if (moveX > -99999) {
			currentX = moveX;
			currentY = moveY;
		}

		// ダウンしたあとに、アップになった場合
		if (states[1] != 0) {
			// この3点はUpで止める
			states[2] = 0;
			// A release in the same frame as a press wins: held, current position and move state
			// are cleared even though states[0] is also 1.
			currentX = -99999;
			currentY = -99999;

			// 解除
			states[3] = 0;
			moveX = -99999;
			moveY = -99999;
		}
	}

	public void onFrameEnd() {
	}

	public boolean isDown() {

		boolean isDown = false;

		// Like isDownInRect, this reads the flag from the last update.
		if (states[0] != 0) {
			Logger.log("touchParamDown()");
			isDown = true;
		}

		return isDown;
	}

}
