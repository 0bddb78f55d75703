/*
 * Receives callbacks from the interstitial ad library for the game's activity. Every callback here
 * only writes a fixed message to the log, so none of them changes game, view or ad state.
 */
package jp.co.norrerio.android.appli.ame01;

import jp.co.norrerio.android.lib.log.Logger;
import jp.tjkapp.adfurikunsdk.as;

/**
 * アドフリ用リスナークラス
 *
 */
class AdfuriAdListener implements as {

	final AmefutoActivity activity;

	AdfuriAdListener(final AmefutoActivity activity) {
		this.activity = activity;
	}

	/**
	 * スキップ
	 */
	@Override
	public void a(int i) {
		Logger.log("adfuriSkip");
	}

	/**
	 * エラー
	 */
	@Override
	public void a(int i, int j) {
		Logger.log("adfuriError");
	}

	/**
	 * マックスエンド
	 */
	@Override
	public void b(int i) {
		Logger.log("adfuriMaxEnd");
	}

	/**
	 * クローズ
	 */
	@Override
	public void c(int i) {
		Logger.log("adfuriClose");
	}

	@Override
	public void d(int i) {
		Logger.log("adfuriClose");
	}

}
