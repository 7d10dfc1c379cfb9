/*
 * Robolectric tests of the Gallery121882_Content photo viewer on a 360×640 dp xxhdpi screen. Each
 * test opens the viewer through an intent that may carry an index_position extra. It then reaches
 * the current page's fragment view through the activity's adapter and pager. Glide decodes photos
 * off the main thread, so the helpers pump the main looper until the Glide request ends before any
 * pixel or drawable is read. Both @Before steps run before every test, so provider rows and Glide
 * caches start fresh each time.
 */
package com.mivobex.optimus.prime.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class PhotoViewerTest {
	/**
	 * Exact ARGB values expected at pixel (60, 60) of the decoded green and yellow photos. The
	 * first test checks that the bitmap is ARGB_8888, so these full 32-bit values can match.
	 */
	private static final int GREEN = 0xff28a03c;
	private static final int YELLOW = 0xffe6c828;

	@Before
	public void useDeviceMediaStore() {
		// Robolectric's content resolver then answers any MediaStore query the app makes from
		// GalleryTest.MediaRows.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new GalleryTest.MediaRows());
	}

	/**
	 * Glide 3 keeps one Glide for the whole run, made with the first test's application; its
	 * package-private tearDown lets each test make its own, with empty caches.
	 */
	@Before
	public void useANewGlide() throws ReflectiveOperationException {
		// invoke(null) only succeeds because tearDown is static, and setAccessible is needed
		// because tearDown is not public.
		Method tearDown = Glide.class.getDeclaredMethod("tearDown");
		tearDown.setAccessible(true);
		tearDown.invoke(null);
	}

	/**
	 * setup() runs the activity through create, start, resume and visible. A null position leaves
	 * the extra out, which tests the default page. The controller is returned so a test can
	 * recreate the activity.
	 */
	private static ActivityController<Gallery121882_Content> open(Integer position) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery121882_Content.class);
		if (position != null) {
			intent.putExtra("index_position", position.intValue());
		}
		return Robolectric.buildActivity(Gallery121882_Content.class, intent).setup();
	}

	private static View page(Gallery121882_Content viewer) {
		// The tests rely on instantiateItem returning the fragment already shown at that position
		// rather than a new one. updatesOutsideThePagesAreIgnored checks this with assertSame.
		return ((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem())).getView();
	}

	private static String title(Gallery121882_Content viewer) {
		return ((TextView) page(viewer).findViewById(R.id.title)).getText().toString();
	}

	private static Drawable photo(Gallery121882_Content viewer) {
		return ((ImageView) page(viewer).findViewById(R.id.photo)).getDrawable();
	}

	/** The decoded bitmap that the page's photo shows, once Glide has it. */
	private static Bitmap bitmap(Gallery121882_Content viewer) throws InterruptedException {
		// The photo view's tag is cast to the Glide Request loading into it. Awaiting that request
		// first means the drawable read next is the decoded GlideBitmapDrawable.
		await((Request) page(viewer).findViewById(R.id.photo).getTag());
		return ((GlideBitmapDrawable) photo(viewer)).getBitmap();
	}

	/** Loads an asset into the target through the current page, as the page loads its photo. */
	private static void load(Gallery121882_Content viewer, String assetPath, ColorMatrixImageViewTarget target)
			throws InterruptedException {
		android.app.Fragment page = (android.app.Fragment) viewer.adapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
		Glide.with(page).load(Uri.parse("file:///android_asset/" + assetPath)).into(target);
		await(target.getRequest());
	}

	/**
	 * Glide decodes on its own threads and posts the result to the main looper: runs that looper
	 * until the request has its resource or its failure, for ten seconds at most.
	 */
	private static void await(Request request) throws InterruptedException {
		// Each pass runs the main looper's posted tasks, then sleeps 10 ms so Glide's worker
		// threads can progress. The assertion turns a timeout into a clear failure instead of a
		// later cast or null error.
		for (int i = 0; i < 1000 && !request.isComplete() && !request.isFailed(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue("Glide did not finish", request.isComplete() || request.isFailed());
	}

	/**
	 * Whether the drawable draws through a colour filter, as Robolectric's canvas records it:
	 * GlideBitmapDrawable keeps its filter in its paint, which its getColorFilter() does not report.
	 */
	private static boolean filtered(Drawable drawable) {
		// The check only asks whether the recorded drawing mentions a ColorFilter, so any filter
		// counts, not a particular matrix.
		Canvas canvas = new Canvas();
		drawable.draw(canvas);
		return ShadowCanvas.visualize(canvas).contains("ColorFilter");
	}

	private static void swipe(View pager, float fromX, float toX) {
		// All four events share one downTime, step 50 ms apart and stay at y 500. The middle move
		// lets the pager pass its touch slop before the last move sets the distance. The screen is
		// 1080 px wide, so a swipe from 900 to 100 moves 800 px left, well over a third of a page:
		// it goes forward, and 100 to 900 goes back.
		long now = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 500, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 500, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, toX, 500, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, toX, 500, 0));
	}

	@Test
	public void viewerShowsTheChosenPhotoPagesAndOffersWallpaperAndShare() throws Exception {
		// Position 2 opens on Green. The left swipe reaches Yellow at 3 and the right swipe
		// returns to 2. Calling bitmap() again after a swipe waits on the new page's own request,
		// because the page view and its tag change with the page.
		Gallery121882_Content viewer = open(2).get();
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals("Green", title(viewer));
		assertEquals(Bitmap.Config.ARGB_8888, bitmap(viewer).getConfig());
		assertEquals(GREEN, bitmap(viewer).getPixel(60, 60));
		assertEquals(0, ((ViewGroup) viewer.findViewById(R.id.contentAdLayout)).getChildCount());
		swipe(viewer.pager, 900, 100);
		assertEquals("Yellow", title(viewer));
		assertEquals(YELLOW, bitmap(viewer).getPixel(60, 60));
		swipe(viewer.pager, 100, 900);
		assertEquals(2, viewer.pager.getCurrentItem());
		Menu menu = shadowOf(viewer).getOptionsMenu();
		assertNotNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.share));
		assertNull(menu.findItem(R.id.captions));
		assertEquals(R.style.DetailOverrides_PinnedNoImage, viewer.getThemeStyle());
	}

	@Test
	public void withoutAPositionTheFirstPhotoOpens() {
		// With no extra, the viewer must open on the first photo, titled Red.
		assertEquals("Red", title(open(null).get()));
	}

	@Test
	public void colorMatrixFiltersTheShownPhotoAndNullLeavesIt() throws Exception {
		Gallery121882_Content viewer = open(0).get();
		// The target starts with a null matrix, so the loaded drawable draws unfiltered. A
		// greyscale matrix (saturation 0) adds a filter to that same drawable. A later null leaves
		// that filter in place.
		ColorMatrixImageViewTarget target = new ColorMatrixImageViewTarget((ImageView) page(viewer).findViewById(R.id.photo), null);
		load(viewer, "Gallery121882/gallery_728627_689035_121882/wallpaper_blue.jpg", target);
		Drawable shown = photo(viewer);
		assertFalse(filtered(shown));
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		target.setColorMatrix(grey);
		assertTrue(filtered(shown));
		target.setColorMatrix(null);
		assertTrue(filtered(shown));
	}

	@Test
	public void aSquarePhotoInASquareViewIsDrawnAtTheViewsSide() throws Exception {
		Gallery121882_Content viewer = open(0).get();
		ImageView square = new ImageView(viewer);
		// Glide's view target sizes the load from the view's laid-out width and height, so each
		// detached view is laid out before loading.
		square.layout(0, 0, 500, 520);
		load(viewer, "Gallery121882/gallery_728627_689035_121882/wallpaper_green.jpg", new ColorMatrixImageViewTarget(square, null));
		assertEquals(500, square.getDrawable().getIntrinsicWidth());
		ImageView wide = new ImageView(viewer);
		wide.layout(0, 0, 500, 300);
		load(viewer, "Gallery121882/gallery_728627_689035_121882/wallpaper_green.jpg", new ColorMatrixImageViewTarget(wide, null));
		assertEquals(120, wide.getDrawable().getIntrinsicWidth());
	}

	@Test
	public void aMissingPhotoTakesTheErrorPath() throws Exception {
		Gallery121882_Content viewer = open(0).get();
		ImageView view = (ImageView) page(viewer).findViewById(R.id.photo);
		ColorMatrixImageViewTarget target = new ColorMatrixImageViewTarget(view, null);
		// load() returns on failure as well as success, because await also stops once the request
		// has failed.
		load(viewer, "Gallery121882/missing.jpg", target);
		assertTrue(target.getRequest().isFailed());
		assertNull(view.getDrawable());
	}

	@Test
	public void updatesOutsideThePagesAreIgnored() {
		Gallery121882_Content viewer = open(3).get();
		// An offset past page 3 and a selection of -1 both lie outside the pages, so neither may
		// replace the fragment at 3. Exactly two references in the adapter's fragments map must
		// still reach a live fragment.
		Object last = viewer.adapter.instantiateItem(viewer.pager, 3);
		viewer.onPageScrolled(3, 0.5f, 0);
		viewer.onPageSelected(-1);
		assertSame(last, viewer.adapter.instantiateItem(viewer.pager, 3));
		assertEquals(2, viewer.adapter.fragments.values().stream().filter(ref -> ref.get() != null).count());
	}

	@Test
	public void captionStateSurvivesRotation() {
		ActivityController<Gallery121882_Content> controller = open(1);
		// The activity is recreated after the swipe, as a rotation does. It must come back on page
		// 2 with the captions still hidden, and keep three pager children, one per page from 1 to
		// 3. The loop checks that these children are the views of the fragments the adapter
		// returns.
		assertEquals(View.INVISIBLE, page(controller.get()).findViewById(R.id.caption_panel).getVisibility());
		swipe(controller.get().pager, 900, 100);
		controller.recreate();
		Gallery121882_Content viewer = controller.get();
		assertEquals(View.INVISIBLE, page(viewer).findViewById(R.id.caption_panel).getVisibility());
		assertEquals("Green", title(viewer));
		assertEquals(2, viewer.pager.getCurrentItem());
		assertEquals(3, viewer.pager.getChildCount());
		for (int p = 1; p <= 3; p++) {
			assertTrue(viewer.pager.indexOfChild(((PhotoViewerFragment) viewer.adapter.instantiateItem(viewer.pager, p)).getView()) >= 0);
		}
		// The captions item is sent directly as a RoboMenuItem. true means the activity handled
		// it, and the next recreation must show the panel.
		assertTrue(controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions)));
		controller.recreate();
		assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.caption_panel).getVisibility());
	}

	@Test
	public void rationaleOkAsksAgainAndCancelDoesNot() {
		Gallery121882_Content viewer = open(1).get();
		// With a rationale due for the storage permission, choosing set-as-wallpaper shows a
		// dialog first. Its negative button must request nothing, while the positive button must
		// request the permission with request code 2.
		shadowOf(viewer.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(viewer).getLastRequestedPermission());
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
	}

	@Test
	public void withNoSetAsAppThePickerOpensAndALongPressSharesThePhoto() {
		Gallery121882_Content viewer = open(1).get();
		// The permission is granted so set-as-wallpaper gets past that step. With
		// checkActivities(true), starting an intent that no activity resolves throws
		// ActivityNotFoundException, so only the registered ACTION_SET_WALLPAPER picker can open.
		shadowOf(viewer.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(viewer.getApplication()).checkActivities(true);
		Intent picker = new Intent(Intent.ACTION_SET_WALLPAPER);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "wallpaper.picker";
		info.activityInfo.name = "Picker";
		shadowOf(viewer.getPackageManager()).addResolveInfoForIntent(picker, info);
		viewer.onOptionsItemSelected(new RoboMenuItem(R.id.set_as_wallpaper));
		assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());

		// Checking is switched off again so the share intent starts without a resolver. The second
		// context-menu item must share page 1's blue photo. It does so as a content URI of the
		// app's FileAssetProvider, carried in the started intent's EXTRA_INTENT as a chooser
		// carries it.
		shadowOf(viewer.getApplication()).checkActivities(false);
		ContextMenuBuilder menu = new ContextMenuBuilder(viewer);
		page(viewer).findViewById(R.id.photo).createContextMenu(menu);
		assertEquals(2, menu.size());
		viewer.onContextItemSelected(menu.getItem(1));
		Intent send = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("content://com.mivobex.optimus.prime.wallpapers.provider.FileAssetProvider/Gallery121882/gallery_728627_689035_121882/wallpaper_blue.jpg",
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}
}
