package com.mivobex.optimus.prime.wallpapers;

public final class Singleton {

	private Singleton() {
	}

	/**
	 * The holder defers creating the single instance until INSTANCE is first read.
	 */
	static final class SingletonHolder {

		public static final Singleton INSTANCE = new Singleton();
	}
}
