/*
 * Builds and shows a two-button confirmation dialog on the given activity; the one listener gets
 * both clicks and tells them apart by the button id it is passed.
 */
package jp.co.norrerio.android.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * ダイアログ関連ユーティリティ
 *
 */
public class DialogUtil {

	/**
	 * はい／いいえの確認ダイアログを表示する。どちらのボタンも listener に渡す。
	 */
	public static void showConfirmDialog(Activity activity, String title, String message,
			String yesLabel, String noLabel, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(activity)
				.setTitle(title)
				.setMessage(message)
				.setPositiveButton(yesLabel, listener)
				.setNegativeButton(noLabel, listener)
				.show();
	}

}
