/*
 * Drives the real gallery screen under Robolectric at 360dp by 640dp and xxhdpi, where one dp is
 * three pixels. Each test registers its own media provider and then opens the gallery. The tests
 * check the grid, the long-press actions for setting a wallpaper and for sharing, the asset
 * content provider, and the thumbnail loader. Helpers find cells by child position, fire
 * context-menu items by group, and poll the main looper until background work shows up.
 */
package com.mivobex.optimus.prime.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class GalleryTest {
	/**
	 * Share URIs and asset reads in these tests are built on this folder.
	 */
	private static final String FOLDER = "Gallery121882/gallery_728627_689035_121882/";
	/**
	 * JUnit makes a new test instance per test, so rows inserted by one test never reach another.
	 */
	private final MediaRows media = new MediaRows();
	private Gallery121882 gallery;

	/**
	 * A device's MediaStore as the app's code uses it, which finds and inserts rows by file path.
	 * Robolectric's own refuses a file path.
	 */
	static class MediaRows extends ContentProvider {
		/**
		 * A row's id is its list position plus one, so the first path gets id 1.
		 */
		final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.MediaColumns._ID });
			// An unknown path yields an empty cursor, after which the app inserts a row, as the
			// set-as test shows.
			if (paths.contains(selectionArgs[0])) {
				cursor.addRow(new Object[] { paths.indexOf(selectionArgs[0]) + 1 });
			}
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// The new id is the list size after the add, which matches what query returns for that
			// path: a first insert gives .../1.
			return ContentUris.withAppendedId(uri, paths.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Before
	public void openGallery() {
		// Registered before the activity starts, so every MediaStore call the gallery makes
		// reaches this provider.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		gallery = Robolectric.setupActivity(Gallery121882.class);
	}

	/**
	 * Polls up to 500 times, 10 ms apart, which is about five seconds, and runs the pending
	 * main-looper tasks each round so that background results are delivered.
	 */
	static void idleUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Checked once more, so a timeout fails the test instead of returning quietly.
		assertTrue(done.getAsBoolean());
	}

	private ImageView thumbnail(int position) {
		return (ImageView) gallery.recycler.getChildAt(position).findViewById(R.id.thumbnail);
	}

	/** Selects the item of the given group in the cell's long-press menu. */
	private void longPressMenu(int position, int group) {
		// Builds the menu the cell itself shows on a long press, so the test sees the same items
		// and groups.
		ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
		gallery.recycler.getChildAt(position).createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			// Group 1 is set as wallpaper and group 3 is share, as these tests use them.
			if (menu.getItem(i).getGroupId() == group) {
				gallery.onContextItemSelected(menu.getItem(i));
			}
		}
	}

	private File picture(String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Optimus Prime Wallpapers/" + name);
	}

	@Test
	public void gridShowsEveryThumbnailInThreeColumnsAndOpensTheTappedPhoto() throws Exception {
		// Four photos give four cells: a 360dp screen at xxhdpi is 1080px wide, so each of three
		// columns is 360px.
		assertEquals(4, gallery.recycler.getChildCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(360, thumbnail(i).getLayoutParams().width);
			// Cell 3 wraps to column 0 of the second row, since 3 % 3 = 0.
			assertEquals(i % 3, gallery.recycler.getChildAt(i).getLeft() / 360);
			assertEquals(i / 3 == 0, gallery.recycler.getChildAt(i).getTop() < 360);
		}
		assertEquals(0, ((ViewGroup) gallery.findViewById(R.id.contentAdLayout)).getChildCount());
		idleUntil(() -> thumbnail(0).getDrawable() != null && thumbnail(3).getDrawable() != null);
		assertEquals(120, thumbnail(2).getDrawable().getIntrinsicWidth());
		// A null tag shows that the thumbnail was delivered to this view.
		assertNull(thumbnail(2).getTag());

		gallery.recycler.getChildAt(1).performClick();
		Intent open = shadowOf(gallery).getNextStartedActivity();
		assertEquals(Gallery121882_Content.class.getName(), open.getComponent().getClassName());
		// The tapped cell's position travels to the photo screen as index_position; the -1 default
		// would mean it was left out.
		assertEquals(1, open.getIntExtra("index_position", -1));
	}

	@Test
	public void setAsWallpaperCopiesThePhotoAndOffersItToSetAs() {
		// Granted up front, so the copy happens at once instead of after a permission request.
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		longPressMenu(2, 1);
		assertTrue(picture("wallpaper.jpg").isFile());
		Intent chooser = shadowOf(gallery).getNextStartedActivity();
		Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
		// The provider had no row for the file, so the app inserted one and got id 1.
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), attach.getData());

		// The second copy is numbered, and a row that the media scan made for it is reused.
		media.paths.add(picture("wallpaper1.jpg").getAbsolutePath());
		// The path sits at index 1, so id 2 shows the row was reused; an insert would have given
		// id 3.
		longPressMenu(0, 1);
		assertTrue(picture("wallpaper1.jpg").isFile());
		attach = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"), attach.getData());
	}

	@Test
	public void deniedPermissionCopiesNothing() {
		// Without the grant, set as wallpaper asks for storage permission under request code 2.
		longPressMenu(2, 1);
		assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
		// Removes whatever the request itself started, so the null check below sees only what
		// follows the denial.
		shadowOf(gallery).getNextStartedActivity();
		// -1 is PERMISSION_DENIED.
		gallery.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, new int[] { -1 });
		assertFalse(picture("wallpaper.jpg").exists());
		assertNull(shadowOf(gallery).getNextStartedActivity());
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetDirectlyAndToastedOnce() {
		shadowOf(gallery.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// With activity checks on and no app registered for set as, the app falls back to setting
		// the wallpaper directly.
		shadowOf(gallery.getApplication()).checkActivities(true);
		longPressMenu(3, 1);
		assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		// The second change broadcast must not add a toast.
		gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ShadowToast.shownToastCount());
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheProvidersUriWhichResolvesToThePhoto() throws Exception {
		longPressMenu(1, 3);
		Intent send = shadowOf(gallery).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI is the provider authority followed by the asset path.
		assertEquals("content://com.mivobex.optimus.prime.wallpapers.provider.FileAssetProvider/" + FOLDER + "wallpaper_blue.jpg", uri.toString());

		// The asset's own bytes are the reference for both the size column and the stream.
		byte[] expected;
		try (InputStream in = gallery.getAssets().open(FOLDER + "wallpaper_blue.jpg")) {
			expected = in.readAllBytes();
		}
		try (Cursor cursor = gallery.getContentResolver().query(uri, null, null, null, null)) {
			assertTrue(cursor.moveToFirst());
			assertEquals("wallpaper_blue.jpg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
			assertEquals(expected.length, cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.SIZE)));
			assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
		}
		try (InputStream in = gallery.getContentResolver().openInputStream(uri)) {
			assertArrayEquals(expected, in.readAllBytes());
		}
	}

	@Test
	public void aMissingFileHasNoSizeAndDoesNotOpen() throws Exception {
		Uri missing = Uri.parse("content://com.mivobex.optimus.prime.wallpapers.provider.FileAssetProvider/" + FOLDER + "none.jpg");
		try (Cursor cursor = gallery.getContentResolver().query(missing, null, null, null, null)) {
			// For a missing asset the cursor still lists the display name, MIME type and data
			// columns, but leaves out SIZE.
			assertArrayEquals(new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
					MediaStore.MediaColumns.DATA }, cursor.getColumnNames());
		}
		try {
			gallery.getContentResolver().openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}

	@Test
	public void loaderServesCachedBitmapsAtOnceAndSkipsUndecodableOnes() throws Exception {
		// Turns off Robolectric's acceptance of invalid image data, so an asset that cannot be
		// decoded yields no bitmap.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		ImageLoader loader = ImageLoader.create(gallery);
		String red = FOLDER + "wallpaper_red.jpg";
		ImageView recycled = new ImageView(gallery);
		// A tag naming another asset marks a view that was reused for a different cell.
		recycled.setTag("another/asset.jpg");
		ImageView waiting = new ImageView(gallery);
		waiting.setTag(red);
		BitmapDrawable[] broken = new BitmapDrawable[1];
		loader.loadBitmap("broken.jpg", drawable -> broken[0] = drawable);
		// The first request for an asset returns null and loads the asset in the background.
		assertNull(loader.loadBitmap(red, new ImageLoaderCallback(recycled, red)));
		loader.loadBitmap(red, new ImageLoaderCallback(waiting, red));
		idleUntil(() -> waiting.getDrawable() != null);
		assertNull(waiting.getTag());
		// A view recycled for another asset keeps its own, and the undecodable asset is skipped.
		assertNull(recycled.getDrawable());
		assertNull(broken[0]);
		// Once cached, the asset comes back directly, even with no callback.
		assertNotNull(loader.loadBitmap(red, null));
		assertNull(loader.loadBitmap("broken.jpg", null));
	}

	@Test
	public void aRequestMadeWhileTheWorkerEndsIsStillLoaded() throws Exception {
		int[] loaded = new int[1];
		// Each worker ends after a missing asset; the second request comes at varying moments
		// around that end.
		for (int i = 0; i < 200; i++) {
			ImageLoader loader = ImageLoader.create(gallery);
			loader.loadBitmap("none.jpg", null);
			// Busy-waits for (i % 50) × 10 µs, from 0 to 490 µs, e.g. 70 µs for i = 7, so the
			// second request lands before, during and after the worker's end.
			for (long until = System.nanoTime() + (i % 50) * 10000L; System.nanoTime() < until;) {
			}
			loader.loadBitmap(FOLDER + "wallpaper_red.jpg", drawable -> loaded[0]++);
		}
		// All 200 second requests must deliver; none may be lost to a worker that is stopping.
		idleUntil(() -> loaded[0] == 200);
	}
}
