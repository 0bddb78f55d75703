/*
 * Stand-in for the ad SDK's interstitial. The SDK is served by no registry here and ads are not
 * rebuilt: it shows no ad, and a show request tells the listener at once that the ad closed.
 */
package jp.tjkapp.adfurikunsdk;

import android.app.Activity;
import android.util.Log;

public class AdfurikunIntersAd {

	private static final String TAG = "AdfurikunIntersAd";

	/** Registers an interstitial; the stand-in only logs the app id and keeps nothing. */
	public static void a(Activity activity, String appId, String label, int first, int second,
			String text1, String text2) {
		Log.d(TAG, "stand-in: registered " + appId);
	}

	/** Shows interstitial number index: no ad here, so the listener hears at once that it closed. */
	public static void a(Activity activity, int index, as listener) {
		Log.d(TAG, "stand-in: no ad shown, closed " + index);
		listener.c(index);
	}
}
