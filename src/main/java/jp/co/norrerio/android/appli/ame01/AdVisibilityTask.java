package jp.co.norrerio.android.appli.ame01;

import android.view.View;

import jp.co.norrerio.android.lib.log.Logger;

class AdVisibilityTask implements Runnable {

	final GameLoopTask loop;
	private final int newScene;

	AdVisibilityTask(final GameLoopTask loop, int newScene) {
		this.loop = loop;
		this.newScene = newScene;
	}

	@Override
	public void run() {
		// This runs later on the UI thread, so the scene is read at that time. Only newScene comes
		// from the switch itself. Exceptions are logged and swallowed.
		try {

			/**
			 * 広告表示可能画面の場合
			 */
			if (( GameSurfaceView.gameLogic.getState() != 0)
					&& (GameSurfaceView.gameLogic.getCurrentScene() == 2)
					&& (GameSurfaceView.adView.getVisibility() != View.VISIBLE)) {

				// 広告
				GameSurfaceView.adView.setVisibility(View.VISIBLE);

				Logger.log("広告表示");

				/**
				 * 広告表示不可能画面 かつ 広告表示中の場合
				 */
			} else if (( GameSurfaceView.gameLogic.getState() != 0)
					&& (GameSurfaceView.gameLogic.getCurrentScene() != 2)
					&& (GameSurfaceView.adView.getVisibility() == View.VISIBLE)) {

				// 広告
				GameSurfaceView.adView.setVisibility(View.INVISIBLE);

				Logger.log("広告非表示");
			}
			//アドフリのインター
			/**
			 * シーン3に切り替わった場合に呼び出す
			 */
			if (newScene == 3) {
				GameSurfaceView.activity.showInterstitialAd();
			}

		} catch (Exception e) {
			Logger.log("GameMainエラー=" + e);
		}

	}
}
