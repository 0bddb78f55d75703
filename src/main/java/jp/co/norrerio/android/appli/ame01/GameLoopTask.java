/*
 * Runs one tick of the game loop, repeated by GameSurfaceView's executor. Under the shared lock it
 * updates and draws a frame and records any scene change. Once finishRequested is set, it instead
 * marks finished and finishes the activity if one is still set. It then sleeps for the time
 * FrameTimer gives.
 */
package jp.co.norrerio.android.appli.ame01;

import java.util.concurrent.TimeUnit;

import jp.co.norrerio.android.lib.log.Logger;

class GameLoopTask implements Runnable {

	final GameSurfaceView view;

	GameLoopTask(final GameSurfaceView view) {
		this.view = view;
	}

	@Override
	public void run() {

		synchronized (GameSurfaceView.lock) {

			if (!GameSurfaceView.finishRequested) {
				// 状態の更新, 描画処理
				int nextScene = view.updateAndDraw();
				if (0 <= nextScene) {
					if (nextScene != GameSurfaceView.gameLogic.getCurrentScene()) {
						// シーンの切り替え
						GameSurfaceView.gameLogic.setCurrentScene(nextScene);

						// The ad work touches views, so it is posted to the UI thread with the new
						// scene number.
						GameSurfaceView.activity.runOnUiThread(new AdVisibilityTask(this, nextScene));
					}
				}

			} else if (!GameSurfaceView.finished) {
				Logger.log("メインループ : Activityの終了処理");

				// 終了処理
				GameSurfaceView.finished = true;

				// アクティビティの終了
				if (GameSurfaceView.activity != null) {
					GameSurfaceView.getActivityInstance().finish();
				}
			}
		}

		try {
			TimeUnit.NANOSECONDS.sleep(view.frameTimer.nextSleep());
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

}
