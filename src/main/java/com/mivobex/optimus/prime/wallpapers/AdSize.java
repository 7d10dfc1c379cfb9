/*
 * Names where an ad can go; content is the only placement.
 */
package com.mivobex.optimus.prime.wallpapers;

public final class AdSize {
	public enum Placement {
		CONTENT
	}
}
