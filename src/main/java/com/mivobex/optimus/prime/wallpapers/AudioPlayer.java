/*
 * Names the states an audio player can be in.
 */
package com.mivobex.optimus.prime.wallpapers;

/**
 * Four playback states, starting from Stopped.
 */
public final class AudioPlayer {
	enum AudioAction {
		Stopped,
		Preparing,
		Playing,
		Paused
	}
}
