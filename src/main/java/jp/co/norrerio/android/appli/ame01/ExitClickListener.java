/*
 * Handles the buttons of the exit confirmation dialog shown on Back. The positive button finishes
 * the activity and the negative one cancels the dialog; any other button does nothing.
 */
package jp.co.norrerio.android.appli.ame01;

import android.content.DialogInterface;

import jp.co.norrerio.android.lib.log.Logger;

/**
 * ダイアログ用ボタンリスナークラス
 *
 */
class ExitClickListener implements DialogInterface.OnClickListener {

	final AmefutoActivity activity;

	ExitClickListener(final AmefutoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		// ボタンが選択されたとき処理
		switch(which) {
	    case DialogInterface.BUTTON_POSITIVE:
	      Logger.log("Yesボタン");

	      // アクティビティの終了
	      activity.finish();

	      break;
	    case DialogInterface.BUTTON_NEGATIVE:
	      Logger.log("Noボタン");

	      // ダイアログ破棄
	      dialog.cancel();

	      break;
		}
	}
}
