/*
 * Holds the single interstitial helper that every screen and NavigationHelper share. It also
 * attaches a screen's banner slot and reports it to analytics only when the slot says a banner was
 * attached.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.widget.LinearLayout;

/**
 * Loads the ads of a screen. No ad network is configured, so every slot is a NullAdSlot and the
 * interstitial helper never has an ad.
 */
public final class AdLoader {
	private static final InterstitialHelperBase interstitial = new InterstitialHelper();

	static InterstitialHelperBase getInterstitial() {
		return interstitial;
	}

	public static void loadAd(Activity activity, LinearLayout container, AdSize.Placement placement) {
		ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
		// 1 when a network is active, and 0 when there is none or the connectivity service is
		// unavailable.
		int internetStatus = (connectivity != null && connectivity.getActiveNetwork() != null) ? 1 : 0;
		if (new NullAdSlot().attachTo(activity, container, internetStatus)) {
			Analytics.trackBannerAd();
		}
	}

	public static void requestNewInterstitial() {
		interstitial.load();
	}
}
