/*
 * Hosts the game. onCreate makes a full-screen, title-less window and creates a fresh
 * GameSurfaceView, first releasing any view left in the static field. It then lays a banner ad
 * layout over the game and hands that layout to the view so the game loop can show or hide it. The
 * Back key opens an exit confirmation dialog whose listener finishes the activity. onDestroy
 * releases the game view, and the other lifecycle overrides only log. showInterstitialAd is
 * reached from AdVisibilityTask on the UI thread when the scene becomes 3.
 */
package jp.co.norrerio.android.appli.ame01;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import jp.co.norrerio.android.lib.log.Logger;
import jp.co.norrerio.android.util.DialogUtil;
import jp.tjkapp.adfurikunsdk.AdfurikunIntersAd;
import jp.tjkapp.adfurikunsdk.AdfurikunLayout;

public class AmefutoActivity extends Activity {

	/**
	 * Static, so it outlives an activity instance; onCreate checks it to release a view left by an
	 * earlier instance before making a new one.
	 */
	private static GameSurfaceView gameView = null;
	private AdfurikunLayout adLayout; //アドフリ


	/**
	 * アドフリのインタースティシャル広告を呼び出す
	 */
	public void showInterstitialAd() {
		// A new listener is created for each call.
		AdfurikunIntersAd.a(this, 0, new AdfuriAdListener(this));
	}

	/**
	 * キーイベントが発生したときに呼ばれる
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean consumed = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// ボタンを押したときのイベント処理

			// 押されたキーがバックキーか判断
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				// バックキーのイベント処理

				Logger.log("dispatchKeyEvent() : KEYCODE_BACK");

				// アプリ終了確認ダイアログ
				DialogUtil.showConfirmDialog(this, "アプリの終了", "アプリを終了しますか？",
						"はい", "いいえ", new ExitClickListener(this));

				// Consuming the Back press keeps it from the default dispatch; every other key,
				// and every non-press action including the Back release, still goes to super.
				consumed = true;
			}
		}
		if (!consumed) {
			consumed = super.dispatchKeyEvent(event);
		}
		return consumed;
	}


	/**
	 * アプリ起動中に画面の向きが変化するとき呼ばれる<br>
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Logger.log("Activity : onConfigurationChanged()");
	}

	/**
	 * アクティビティ初期化時に呼ばれる<br>
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Logger.log("Activity : onCreate()");

		// フルスクリーン化
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//タイトルバー非表示
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		//ゲーム画面初期化
		if (gameView != null) {

			// The old view's release() sets the shared finishRequested flag. The new view's init()
			// clears it again when its surface is created.
			Logger.log("Activity : 初期化時のGameMainクラス破棄");
			gameView.release();
			gameView = null;
		}
		// The application context becomes the view's Context, while the activity itself is passed
		// separately and kept in a static field of the view for ads and finishing.
		gameView = new GameSurfaceView(getApplication(), this);

		//広告
		//レイアウトを生成
		setContentView(gameView);
		// The banner is added as a second content view on top of the game surface, full width and
		// only as tall as its content.
		View toAdd = getLayoutInflater().inflate(R.layout.banner_ad, null);
		addContentView(toAdd, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
		//Adfuri広告の設定

		adLayout = toAdd.findViewById(R.id.adfurikun);
		adLayout.d();
       // アドフリのアプリキーを登録
       adLayout.setAdfurikunAppKey("YOUR_ADFURIKUN_APP_KEY");
       // Starts hidden; AdVisibilityTask makes it visible only while the state is not 0 and the
       // current scene is 2.
       adLayout.setVisibility(View.GONE);
       // Stores the layout in GameSurfaceView's static adView, which AdVisibilityTask reads and
       // toggles.
       gameView.setView(adLayout);

       //インタースティシャル広告の設定
       AdfurikunIntersAd.a(this, "YOUR_ADFURIKUN_INTERSTITIAL_APP_ID", getString(R.string.inter_ad),1,99,"","");

	}

	/**
	 * アクティビティが破棄されるときに呼ばれる<br>
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.log("Activity : onDestroy()");

		if (gameView != null) {
			Logger.log("GameMainクラスの破棄");
			// The static field keeps the released view, and the next onCreate calls release on it
			// before replacing it.
			gameView.release();
		}

	}

	/**
	 * キーが押された際に呼ばれる<br>
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * キーが開放された際に呼ばれる<br>
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * アクティビティが一時停止されるときに呼ばれる<br>
	 */
	@Override
	protected void onPause() {
		super.onPause();

		Logger.log("Activity : onPause()");
	}

	/**
	 * アクティビティがStopから復帰する直前に呼ばれる<br>
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

		Logger.log("Activity : onRestart()");
	}

	/**
	 * アクティビティがResumeになるときに呼ばれる<br>
	 */
	@Override
	protected void onResume() {
		super.onResume();

		Logger.log("Activity : onResume()");
	}

	/**
	 * アクティビティが表示されるときに呼ばれる<br>
	 */
	@Override
	protected void onStart() {
		super.onStart();

		Logger.log("Activity : onStart()");
	}


	/**
	 * アクティビティが表示されなくなる直前に呼ばれる<br>
	 */
	@Override
	protected void onStop() {
		super.onStop();

		Logger.log("Activity : onStop()");
	}

}
