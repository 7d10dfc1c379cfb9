/*
 * Implements the interstitial hooks for an app without ads. Nothing loads, nothing is ready or
 * shown, and the reported state lets a pending action run on a failure as well as on a close.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;

/**
 * The interstitial helper of an app with no ad network configured: it never has an ad, so every
 * pending action runs at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {
	@Override
	protected void load() {
		// No ad network is configured, so there is nothing to load.
	}

	@Override
	protected boolean isReady() {
		return false;
	}

	@Override
	protected boolean isAvailable() {
		return false;
	}

	@Override
	protected int currentState() {
		return AdState.ON_CLOSE_OR_FAILURE;
	}

	@Override
	protected boolean canShow(Activity activity) {
		return false;
	}
}
