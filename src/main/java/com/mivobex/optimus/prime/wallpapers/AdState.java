/*
 * Numbers the moments at which a pending interstitial action can run; a helper reports one of them
 * through currentState.
 */
package com.mivobex.optimus.prime.wallpapers;

/**
 * When an interstitial's pending action runs: before the ad, after it, when it closes, or when it
 * closes or fails.
 */
final class AdState {
	static final int BEFORE_SHOW = 0;
	static final int AFTER_SHOW = 1;
	static final int ON_CLOSE = 2;
	static final int ON_CLOSE_OR_FAILURE = 3;
}
