/*
 * Stand-in for the ad SDK's banner view. The SDK is served by no registry here and ads are not
 * rebuilt: a plain placeholder bar, 50dp high, that shows no ad.
 */
package jp.tjkapp.adfurikunsdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdfurikunLayout extends FrameLayout {

	public AdfurikunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(40, 90, 200));
		setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
	}

	/** The SDK starts its banner here; the stand-in has none to start. */
	public void d() {
	}

	/** The SDK fetches ads for this key; the stand-in fetches none. */
	public void setAdfurikunAppKey(String appKey) {
	}
}
