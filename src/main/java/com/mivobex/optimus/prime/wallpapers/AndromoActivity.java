/*
 * Fixes the order every screen starts in: the theme first, then the framework's creation, then the
 * subclass's content view, then a page view reported under the subclass's type. Subclasses supply
 * the type, the title, the content and the list of activity classes. Subclasses call setupActivity
 * themselves once the view exists. Options items go first to MenuActionHandler and then to the
 * framework.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the theme, sets the content view, reports the page view, and
 * routes options items that the screen does not handle to MenuActionHandler.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	protected abstract String getActivityType();

	protected abstract String getActivityTitle();

	protected abstract boolean checkSettings();

	protected abstract void loadContentView();

	public abstract String[] getActivityClasses();

	protected boolean isHomeActivity() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Detail screens take the unpinned detail theme, which subclasses may map to another variant.
	 */
	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before the window is made.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the window already exists to take the content view.
		loadContentView();
		Analytics.trackPageView(getActivityType());
	}

	/**
	 * Sets the title, and the action bar's Up on every screen but the home screen.
	 */
	protected void setupActivity() {
		setTitle(getActivityTitle());
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// MenuActionHandler consumes only Up; for anything else the framework's answer is
		// returned, which is false for items that no screen handles.
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * The app's stored settings.
	 */
	public static class AppSettings {
		public boolean check(Context context, String setting) {
			// A setting that was never stored reads as false.
			return context.getSharedPreferences("AppSettings", Context.MODE_PRIVATE).getBoolean(setting, false);
		}
	}
}
