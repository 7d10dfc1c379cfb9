/*
 * Runs once per process, in onCreate, before any screen starts.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.Application;

import com.flurry.android.FlurryAgent;

/**
 * The application: keeps the one instance for code without a context, and starts the analytics
 * session, which logs the launch through AppLaunchCallback.
 */
public class AndromoApplication extends Application {
	/**
	 * No Flurry account is set up for this app.
	 */
	private static final String FLURRY_API_KEY = "";
	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before analytics is built, so the callback and helpers such as FeatureFlags and
		// LegacyHelper can find it; getInstance returns null before this line.
		instance = this;
		new FlurryAgent.Builder().withListener(new AppLaunchCallback()).build(this, FLURRY_API_KEY);
	}
}
