package com.mivobex.optimus.prime.wallpapers;

/**
 * Four playback states, starting from Stopped.
 */
public final class PlayerStates {
	enum PlaybackState {
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
