/*
 * A Flurry listener that, when a session starts, tags the session with the package name and logs
 * an app_launch event carrying the same name.
 */
package com.mivobex.optimus.prime.wallpapers;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryAgentListener;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchCallback implements FlurryAgentListener {
	@Override
	public final void onSessionStarted() {
		FlurryAgent.addSessionProperty("package_name", "com.example.optimus.prime.wallpapers");
		final Map<String, String> eventParams = new HashMap<String, String>();
		eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
		FlurryAgent.logEvent("app_launch", eventParams);
	}
}
