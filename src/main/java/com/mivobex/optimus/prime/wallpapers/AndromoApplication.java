package com.mivobex.optimus.prime.wallpapers;

import android.app.Application;

/**
 * The application: keeps the one instance for code without a context, and starts the analytics
 * session, which logs the launch through AppLaunchCallback.
 */
public class AndromoApplication extends Application {
	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		com.flurry.android.a.a(this, new AppLaunchCallback());
	}
}
