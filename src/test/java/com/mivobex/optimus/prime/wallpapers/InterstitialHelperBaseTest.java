/*
 * Checks when InterstitialHelperBase runs a pending action. It uses the app's real helper for the
 * case with no ad, and a helper that always has an ad for the close and failure states. It also
 * checks how the audio receiver handles a paused broadcast.
 */
package com.mivobex.optimus.prime.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelperBaseTest {
	private int runs;
	/**
	 * JUnit makes a fresh instance per test, so runs always starts at 0.
	 */
	private final Runnable action = () -> runs++;

	/** A helper that has an ad, under the given state. */
	static class AdHelperWithAnAd extends InterstitialHelperBase {
		private final int state;

		AdHelperWithAnAd(int state) {
			this.state = state;
		}

		@Override
		protected void load() {
		}

		@Override
		protected boolean isReady() {
			return true;
		}

		@Override
		protected boolean isAvailable() {
			return true;
		}

		@Override
		protected int currentState() {
			return state;
		}

		@Override
		protected boolean canShow(Activity activity) {
			return true;
		}
	}

	@Test
	public void withNoAdNetworkTheActionRunsAtOnce() {
		// false means no ad was shown, and the action has already run by then.
		assertFalse(AdLoader.getInterstitial().showAd(action));
		assertEquals(1, runs);
	}

	@Test
	public void underOnCloseAFailureKeepsTheActionPendingAndACloseRunsItOnce() {
		AdHelperWithAnAd helper = new AdHelperWithAnAd(AdState.ON_CLOSE);
		// true: the ad is shown and the action waits.
		assertTrue(helper.showAd(action));
		helper.onFailed();
		assertEquals(0, runs);
		helper.onClosed();
		// The second close finds nothing pending, so the count stays at 1.
		helper.onClosed();
		assertEquals(1, runs);
	}

	@Test
	public void underOnCloseOrFailureEitherRunsTheAction() {
		AdHelperWithAnAd helper = new AdHelperWithAnAd(AdState.ON_CLOSE_OR_FAILURE);
		helper.showAd(action);
		helper.onFailed();
		// The failure already ran the action, so the close after it adds nothing.
		helper.onClosed();
		assertEquals(1, runs);
		helper.showAd(action);
		helper.onClosed();
		assertEquals(2, runs);
	}

	@Test
	public void theReceiverTakesAPausedItemOnlyWhileOneIsPending() {
		AudioItem kept = new AudioItem();
		Intent paused = new Intent("").putExtra("", "Paused");
		// These fields are static and shared between tests, so both are set before each check.
		InterstitialHelperBase.pendingAudio = kept;
		InterstitialHelperBase.audioPending = false;
		// Not pending, so the paused broadcast must leave the stored item alone.
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
		assertSame(kept, InterstitialHelperBase.pendingAudio);
		InterstitialHelperBase.audioPending = true;
		new InterstitialHelperBase.AudioServiceReceiver().onReceive(RuntimeEnvironment.getApplication(), paused);
		assertFalse(InterstitialHelperBase.audioPending);
		// While an item is pending, a paused broadcast clears both the flag and the stored item.
		assertNull(InterstitialHelperBase.pendingAudio);
	}
}
