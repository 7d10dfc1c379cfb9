/*
 * Checks, through the application's package manager, which wallpaper-setting screens the device
 * has, and opens the system picker on request.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Answers about the set-as paths, from the activities that the device resolves.
 */
public final class LegacyHelper {
	/**
	 * Whether an app takes images through "set as", so that the chooser is preferred to a direct set.
	 */
	public static boolean prefersChooser() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/**
	 * Whether the system's wallpaper picker can stand in when no app takes the chooser.
	 */
	public static boolean hasFallback() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void showFallback(Activity activity) {
		// With no activity to take this intent, startActivity throws ActivityNotFoundException, so
		// hasFallback tells whether this call can succeed.
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(Intent intent) {
		return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}
}
