/*
 * Sends every screen change through the shared interstitial helper, which decides when the start
 * runs.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class NavigationHelper {
	/**
	 * Starts the screen around an interstitial ad: at once when there is none.
	 */
	public static void startActivity(final Activity activity, final Intent intent) {
		AdLoader.getInterstitial().showAd(new Runnable() {
			@Override
			public void run() {
				activity.startActivity(intent);
			}
		});
	}
}
