/*
 * Configures the dashboard base as the home screen: it keeps the action bar, shows the content ad
 * slot, leaves out Up, and reports its views under the type Dashboard.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * The home screen: a content ad slot and a button that opens the gallery.
 */
public class MainActivity extends DashboardActivity {
	/**
	 * Static, so every home screen shares one settings reader.
	 */
	private static AppSettings appSettings = new AppSettings();

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean isHomeActivity() {
		return true;
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected boolean checkSettings() {
		return appSettings.check(this, "none");
	}

	@Override
	protected void loadContentView() {
		setContentView(R.layout.dashboard_main);
	}

	@Override
	public String[] getActivityClasses() {
		// The tests expect this screen at position 0 of this list, and a subclass with another
		// simple name to be absent from it.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupActivity();
		findViewById(R.id.gallery_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Goes through NavigationHelper so that an interstitial can come first; with no
				// ad, the gallery opens at once.
				NavigationHelper.startActivity(MainActivity.this, new Intent(MainActivity.this, Gallery121882.class));
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaving the home screen for good ends the analytics session.
		if (isFinishing()) {
			Analytics.endSession();
		}
	}
}
