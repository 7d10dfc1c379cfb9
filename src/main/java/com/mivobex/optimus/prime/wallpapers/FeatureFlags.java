/*
 * Asks the application's WallpaperManager whether the app may set wallpapers, so it needs
 * AndromoApplication to have been created first.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.WallpaperManager;

public final class FeatureFlags {
	/**
	 * True when this device takes no wallpaper from the app: unsupported, or not allowed.
	 */
	public static boolean isWallpaperDisabled() {
		WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
