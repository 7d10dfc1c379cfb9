package com.mivobex.optimus.prime.wallpapers;

import java.util.HashMap;
import java.util.Map;

/**
 * Passes the package name on its own first, then logs an app_launch event that carries it.
 */
final class AppLaunchCallback implements com.flurry.android.b {
	@Override
	public final void a() {
		com.flurry.android.a.a("package_name", "com.example.optimus.prime.wallpapers");
		final Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
		com.flurry.android.a.a("app_launch", eventParams);
	}
}
