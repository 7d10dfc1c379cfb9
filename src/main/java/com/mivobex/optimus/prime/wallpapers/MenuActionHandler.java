/*
 * Maps screens to their menu positions and turns the Up button into a return to the home screen.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;

import java.util.Arrays;

public final class MenuActionHandler {
	/**
	 * The screen's position among the app's activity classes, -1 when it is not one of them.
	 */
	public static int getMenuId(AndromoActivity activity) {
		// Matched by simple class name, so a subclass under another name gives -1, and a name
		// listed twice gives its first position.
		return Arrays.asList(activity.getActivityClasses()).indexOf(activity.getClass().getSimpleName());
	}

	/**
	 * Up returns to the home screen. Any other item is left to the caller, and false is returned.
	 */
	public static boolean handleOptionsItem(Activity activity, MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent intent = new Intent(activity, MainActivity.class);
			// CLEAR_TOP reuses the home screen already in the back stack and drops the screens
			// above it, instead of stacking a new home screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
			return true;
		}
		return false;
	}
}
