/*
 * Sends usage events to Flurry, each guarded by a check that an analytics session is active, so
 * nothing is logged or ended outside one. Banner and page-view events carry the package name, and
 * page views also carry the activity type when one is given.
 */
package com.mivobex.optimus.prime.wallpapers;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class Analytics {
	public static void trackBannerAd() {
		if (FlurryAgent.isSessionActive()) {
			final Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
			FlurryAgent.logEvent("banner_ad", eventParams);
		}
	}

	public static void trackPageView(final String activityType) {
		if (FlurryAgent.isSessionActive()) {
			final Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
			// Null and empty types are left out, so the event then has only package_name.
			if (activityType != null && !activityType.equals("")) {
				eventParams.put("activity_type", activityType);
			}
			FlurryAgent.logEvent("page_view", eventParams);
		}
	}

	public static boolean isSessionActive() {
		return FlurryAgent.isSessionActive();
	}

	public static void endSession() {
		if (FlurryAgent.isSessionActive()) {
			FlurryAgent.onEndSession(AndromoApplication.getInstance());
		}
	}
}
