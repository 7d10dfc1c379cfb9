/*
 * Tests whether bit 3 (value 8) is set: 12 gives true and 7 gives false.
 */
package com.mivobex.optimus.prime.wallpapers;

public final class FlagUtils {
	public static boolean isFlagSet(final int value) {
		return (value & 8) != 0;
	}
}
