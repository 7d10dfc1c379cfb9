package com.mivobex.optimus.prime.wallpapers;

import java.util.HashMap;
import java.util.Map;

/**
 * Each helper sends nothing unless the same check that isSessionActive returns passes, so calling
 * early is harmless.
 */
public final class Analytics {
	public static void trackBannerAd() {
		if (com.flurry.android.a.a()) {
			final Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
			com.flurry.android.a.a("banner_ad", eventParams);
		}
	}

	public static void trackPageView(final String activityType) {
		if (com.flurry.android.a.a()) {
			final Map<String, String> eventParams = new HashMap<String, String>();
			eventParams.put("package_name", "com.example.optimus.prime.wallpapers");
			// Null or empty activity types are left out rather than sent as an empty value.
			if (activityType != null && !activityType.equals("")) {
				eventParams.put("activity_type", activityType);
			}
			com.flurry.android.a.a("page_view", eventParams);
		}
	}

	public static boolean isSessionActive() {
		return com.flurry.android.a.a();
	}

	public static void endSession() {
		if (com.flurry.android.a.a()) {
			com.flurry.android.a.b();
		}
	}
}
