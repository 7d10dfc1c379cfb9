/*
 * Forwards each screen's creation to a request for the next interstitial ad.
 */
package com.mivobex.optimus.prime.wallpapers;

public final class AdHelper {
	/**
	 * Each new screen asks for the next interstitial.
	 */
	public static void notifyActivityCreated() {
		AdLoader.requestNewInterstitial();
	}
}
