/*
 * Starts real screens under Robolectric to check the home screen's title, action bar and gallery
 * button, the share and Up handling of the options menu, each screen's menu position, and the
 * analytics events that FlurryAgent records across a run.
 */
package com.mivobex.optimus.prime.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
	/**
	 * The same home screen with its action bar hidden.
	 */
	public static class HiddenBarHome extends MainActivity {
		@Override
		protected boolean shouldHideActionBar() {
			return true;
		}
	}

	/**
	 * Inherits everything but its simple class name, which the activity class list lacks.
	 */
	public static class UnlistedHome extends MainActivity {
	}

	@Test
	public void homeShowsTitleAndAButtonThatOpensTheGallery() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertEquals("Optimus Prime Wallpapers", home.getTitle().toString());
		assertTrue(home.getActionBar().isShowing());
		assertEquals(0, ((ViewGroup) home.findViewById(R.id.contentAdLayout)).getChildCount());
		Button button = (Button) home.findViewById(R.id.gallery_button);
		assertEquals("Wallpapers", button.getText().toString());
		button.performClick();
		// With no interstitial ad, the click starts the gallery at once.
		assertEquals(Gallery121882.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareOptionSharesTheAppAndUnhandledItemsFallThrough() {
		MainActivity home = Robolectric.setupActivity(MainActivity.class);
		assertTrue(home.onOptionsItemSelected(shadowOf(home).getOptionsMenu().findItem(R.id.share)));
		Intent chooser = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Optimus Prime Wallpapers", share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.mivobex.optimus.prime.wallpapers"));
		// An id that no handler knows falls through to the framework, which returns false and
		// starts nothing.
		assertFalse(home.onOptionsItemSelected(new RoboMenuItem(12345)));
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void upFromTheGalleryReturnsHome() {
		Gallery121882 gallery = Robolectric.setupActivity(Gallery121882.class);
		assertTrue(gallery.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		Intent up = shadowOf(gallery).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
		// CLEAR_TOP must be set so that Up returns to the existing home screen.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void activeIndexIsTheScreensPositionOrMinusOne() {
		assertEquals(0, Robolectric.setupActivity(MainActivity.class).activeIndex);
		// -1, because UnlistedHome's simple name is not in the activity class list.
		assertEquals(-1, Robolectric.setupActivity(UnlistedHome.class).activeIndex);
		HiddenBarHome hidden = Robolectric.setupActivity(HiddenBarHome.class);
		assertFalse(hidden.getActionBar().isShowing());
	}

	@Test
	public void launchAndEveryScreenAreRecordedUntilTheHomeScreenFinishes() {
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
		Robolectric.setupActivity(Gallery121882.class);
		Robolectric.setupActivity(Gallery121882_Content.class);
		String pkg = "package_name=com.example.optimus.prime.wallpapers";
		// Expected order: one entry with only the parameter, then the launch, then one page view
		// per screen in the order the screens were created.
		assertEquals(Arrays.asList(pkg, "app_launch {" + pkg + "}", "page_view {activity_type=Dashboard, " + pkg + "}",
				"page_view {activity_type=Photo Index, " + pkg + "}", "page_view {activity_type=Photo, " + pkg + "}"),
				FlurryAgent.recorded());
		// finish() makes isFinishing true, so onDestroy ends the session.
		home.get().finish();
		home.pause().stop().destroy();
		assertFalse(Analytics.isSessionActive());
		Analytics.trackPageView("Photo");
		Analytics.trackBannerAd();
		// Once the session has ended, page views and banner events are not recorded, so the count
		// stays at 5.
		assertEquals(5, FlurryAgent.recorded().size());
	}

	@Test
	public void anEmptyActivityTypeIsLeftOut() {
		// Empty and null activity types both give a page view without activity_type.
		Analytics.trackPageView("");
		Analytics.trackPageView(null);
		String empty = "page_view {package_name=com.example.optimus.prime.wallpapers}";
		// Entries 0 and 1 come from the application start, so the two page views sit at positions
		// 2 and 3.
		assertEquals(Arrays.asList(empty, empty), FlurryAgent.recorded().subList(2, 4));
	}
}
