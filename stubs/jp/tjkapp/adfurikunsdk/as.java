/*
 * Stand-in for the ad SDK's listener interface. The SDK is served by no registry here and ads are
 * not rebuilt: only the callbacks that the app overrides.
 */
package jp.tjkapp.adfurikunsdk;

public interface as {

	/** The ad was skipped. */
	void a(int index);

	/** The ad failed with an error code. */
	void a(int index, int error);

	/** The ad reached its maximum count. */
	void b(int index);

	/** The ad was closed. */
	void c(int index);

	/** The ad was closed. */
	void d(int index);
}
