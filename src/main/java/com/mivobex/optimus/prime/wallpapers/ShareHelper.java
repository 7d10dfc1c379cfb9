/*
 * Builds the chooser that shares the app itself, which the home screen's share option opens.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {
	/**
	 * A chooser that shares this app: its name and its store page.
	 */
	public static Intent createShareIntent(Activity activity) {
		String appName = activity.getString(R.string.app_name);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " market://details?id=" + activity.getPackageName());
		return Intent.createChooser(intent, activity.getString(R.string.share_using));
	}
}
