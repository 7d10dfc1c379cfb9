/*
 * Hands every caller one shared AdManager through a holder class that is created lazily, so every
 * call returns the same instance.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Context;

public final class AdManager {

	private AdManager() {
	}

	public static AdManager getInstance(Context context) {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * The holder defers creating the single instance until INSTANCE is first read.
	 */
	static final class SingletonHolder {

		public static final AdManager INSTANCE = new AdManager();
	}
}
