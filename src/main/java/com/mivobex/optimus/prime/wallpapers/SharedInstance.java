/*
 * Holder-class singleton: INSTANCE is built when SharedInstanceHolder is first initialized.
 */
package com.mivobex.optimus.prime.wallpapers;

public final class SharedInstance {

	private SharedInstance() {
	}

	static final class SharedInstanceHolder {

		public static final SharedInstance INSTANCE = new SharedInstance();
	}
}
