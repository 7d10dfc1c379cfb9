/*
 * Shows a gallery of bundled asset images in a swipeable pager and lets the user share the current
 * image or make it the wallpaper. The pager adapter builds one viewer fragment per entry in the
 * photo file array and keeps weak references to the fragments it has created, so a caption toggle
 * can reach pages that already exist. Wallpaper requests first pass a write-storage permission
 * check. Then the asset stream either goes straight to WallpaperManager, or the image is copied
 * into public Pictures storage, given a MediaStore row and offered through an attach-data chooser.
 * The wallpaperPending flag links a direct wallpaper set to a receiver for the system
 * wallpaper-changed broadcast, which shows a success toast.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery121882_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
	PhotoPagerAdapter adapter;
	PhotoViewPager pager;

	private int permissionRequestCode;

	int selectedIndex = -1;
	/**
	 * When true, onCreate moves the pager to the page named by the "index_position" intent extra.
	 */
	private boolean restoreIndexFromExtras = true;
	/**
	 * Gates the wallpaper context-menu entry, the options-menu item and the whole of setWallpaper.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsDefault = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a wallpaper is written directly and cleared on failure, or by
	 * WallpaperSetReceiver after its toast; the wallpaper-changed broadcast shows the success
	 * toast only while this is true.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Initial value only; onCreate overwrites it from saved state or captionsDefault.
	 */
	private boolean captionsVisible = captionsDefault;

	private AdManager adManager = null;

	/**
	 * Static, so every instance of this activity shares one settings object for checkSettings.
	 */
	private static AndromoActivity.AppSettings appSettings = new AndromoActivity.AppSettings();

	@Override
	protected boolean checkSettings()
	{
		return appSettings.check(this, "none");
	}

	@Override
	protected boolean isDetailActivity()
	{
		return true;
	}

	@Override
	public String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityType()
	{
		return "Photo";
	}

	@Override
	protected String getActivityTitle()
	{
		return getString(R.string.Gallery121882_activity_title);
	}

	@Override
	protected void loadContentView()
	{
		setContentView(R.layout.photo_main);
	}

	@Override
	protected int getThemeStyle()
	{
		// Each unpinned detail style from the base class is swapped for its pinned counterpart;
		// any other style passes through unchanged.
		int style = super.getThemeStyle();
		if (style == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
		{
			style = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		else if (style == R.style.DetailOverrides_UnpinnedNoImage)
		{
			style = R.style.DetailOverrides_PinnedNoImage;
		}
		return style;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setupActivity();

		// Restored state falls back to visible captions when the key is missing, while a fresh
		// start uses captionsDefault.
		if (savedInstanceState != null)
		{
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		else
		{
			captionsVisible = captionsDefault;
		}

		adManager = AdManager.getInstance(this);

		//confirm a pending wallpaper change once the system reports it:
		IntentFilter wfilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, wfilter);

		adapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = (PhotoViewPager) findViewById(R.id.pager);
		// Converts a 16 dp gap between pages to pixels for this display, e.g. 32 px at density
		// 2.0.
		pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		// The adapter must be set before setCurrentItem below, because the pager can only move to
		// a page its adapter provides.
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);

		if (restoreIndexFromExtras)
		{
			Bundle extras = getIntent().getExtras();
			int position = -1;
			if (extras != null)
			{
				position = extras.getInt("index_position", -1);
			}
			// -1 means the extra is absent, so the pager stays on its first page; otherwise it
			// jumps without animation.
			if (position != -1)
			{
				pager.setCurrentItem(position, false);
			}
		}

		AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSize.Placement.CONTENT);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState)
	{
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null)
		{
			// Written under the same "CaptionState" key that onCreate and onRestoreInstanceState
			// read.
			savedInstanceState.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		if (savedInstanceState != null)
		{
			// Read before super so the field already holds the restored value while the base class
			// restores its own state.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
		{
			// The group id, not the item id (always Menu.NONE), selects the action in
			// onContextItemSelected. 1 is wallpaper and 3 is share; keep both sides in step.
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled)
		{
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		// Every action works on the page currently shown, not on the view the menu was opened
		// from.
		int selectedPosition = pager.getCurrentItem();
		if (selectedPosition != -1)
		{
			// Dispatches on the group ids set in onCreateContextMenu; group 2 is consumed with no
			// action and unknown groups go to the base class.
			switch (item.getGroupId())
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						// Goes through the permission check, which applies the wallpaper at once
						// if write access is already granted.
						requestWritePermission();
					}
				}
				break;
				case 2:
				break;
				case 3:
				{
					if (shareEnabled)
					{
						Intent shareIntent = createShareIntent(selectedPosition);
						if (shareIntent != null)
						{
							startActivity(shareIntent);
						}
					}
				}
				break;
				default:
				{
					return super.onContextItemSelected(item);
				}
			}
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private Uri saveToGallery(int position, boolean useWallpaperNamingPattern)
	{
		File newFile = null;
		String assetPath = getAssetPath(position);
		String filenamePrefix = "";
		String filenamePostfix = "";
		if (assetPath != "")
		{
			Uri fileUri;
			fileUri = Uri.parse(assetPath);
			if (fileUri != null)
			{
				String filename = fileUri.getLastPathSegment();
				// The extension keeps its leading dot, so prefix and extension are joined with no
				// separator.
				filenamePostfix = filename.substring(filename.lastIndexOf("."));
				if (useWallpaperNamingPattern)
				{
					if (filename != null && !"".equals(filename))
					{
						filenamePostfix = filename.substring(filename.lastIndexOf("."));
						filenamePrefix = "wallpaper";
					}
					else
					{
						filenamePrefix = "wallpaper";
						filenamePostfix = ".jpg";
					}
				}
				else if (filename == null || "".equals(filename))
				{
					filenamePrefix = "image";
					filenamePostfix = ".jpg";
				}
				else
				{
					filenamePrefix = filename;
				}
				File newDir;
				// API 8 and later ask the platform for the public Pictures directory; older
				// versions build the same path under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					newDir = new File(
							Environment.getExternalStoragePublicDirectory(
									Environment.DIRECTORY_PICTURES), File.separator + "Optimus Prime Wallpapers");
				}
				else
				{
					newDir =
							new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpapers");
				}
				// mkdirs also creates missing parent folders; the copy below needs the folder to
				// exist.
				if (!newDir.exists()) newDir.mkdirs();
				String newName = newDir.getAbsolutePath();
				if (newName != null)
				{
					newName = uniqueFileUri(newName, filenamePrefix, filenamePostfix);
				}
				Uri newUri = null;
				if (newName != null)
				{
					newUri = Uri.parse(newName);
					if (newUri != null)
					{
						newFile = new File(newUri.getPath());
					}
				}
				if (newFile != null)
				{
					try
					{
						// Any IOException while opening or copying the asset makes the method
						// return null, which callers treat as failure.
						copyAsset(getResources().getAssets().openFd(assetPath), newFile);

						// Asks the media scanner to index the new file so it appears in gallery
						// apps and gets a MediaStore row.
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, newUri);
						sendBroadcast(mediaScanIntent);
					}
					catch (IOException e)
					{
						e.printStackTrace();
						return null;
					}
				}
				return newUri;
			}
		}
		return null;
	}

	/**
	 * Builds a chooser for an image/jpeg ACTION_SEND whose stream is a content URI of this app's
	 * asset provider followed by the asset path, so the receiving app reads the image through that
	 * provider. Returns null when sharing is off or the position has no asset.
	 */
	private Intent createShareIntent(int position)
	{
		if (shareEnabled)
		{
			Intent shareIntent = null;
			if (shareEnabled)
			{
				shareIntent = new Intent(android.content.Intent.ACTION_SEND);
				shareIntent.setType("image/jpeg");
				String assetPath = getAssetPath(position);
				if (assetPath != "")
				{
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivobex.optimus.prime.wallpapers.provider.FileAssetProvider/" + assetPath));
				}
				else
				{
					shareIntent = null;
				}
			}
			if (shareIntent != null)
			{
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	private String getAssetPath(int position)
	{
		// Maps a pager position to its path under the gallery's asset folder; out-of-range
		// positions give an empty string, which each caller checks before using the path.
		String assetPath = "";
		String[] assets = getResources().getStringArray(R.array.Gallery121882_photo_files);
		if (position >= 0 && position < assets.length && assets[position] != "")
		{
			assetPath = "Gallery121882/gallery_728627_689035_121882/" + assets[position];
		}
		return assetPath;
	}

	private static String uniqueFileUri(String fileDir, String nameWithoutExtension, String extension)
	{
		final String baseFileUri = "file://";
		int duplicates = 0;
		String filename = nameWithoutExtension + extension;
		File targetFile = new File(fileDir, filename);
		while (targetFile.exists())
		{
			duplicates++;
			filename = nameWithoutExtension + duplicates + extension;
			targetFile = new File(fileDir, filename);
		}
		return baseFileUri + fileDir + File.separator + filename;
	}

	/**
	 * Streams the asset into dst through an 8 KB buffer until read returns -1, and closes both
	 * streams in finally. An IOException from the copy or from closing is logged and rethrown to
	 * the caller.
	 */
	private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;
		try
		{
			byte[] buffer = new byte[8192];
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));
			int count = 0;
			while (true)
			{
				count = in.read(buffer);
				if (count == -1)
				{
					break;
				}
				out.write(buffer, 0, count);
			}
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				if (in != null)
				{
					in.close();
				}
				if (out != null)
				{
					out.close();
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Sets the wallpaper at once when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
	 * requests the permission with code 2, first showing a rationale dialog when the platform says
	 * one is due. After a grant, onRequestPermissionsResult applies the wallpaper, so both places
	 * must use the same code.
	 */
	private void requestWritePermission()
	{
		permissionRequestCode = 2;
		int hasWriteExternalStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
		{
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
			{
				String rationale = this.getString(R.string.file_save_permission_request);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(rationale).setPositiveButton(android.R.string.ok,
						new DialogInterface.OnClickListener()
						{
							public void onClick(DialogInterface dialog, int which)
							{
								switch (which)
								{
									case DialogInterface.BUTTON_POSITIVE:
									{
										ActivityCompat.requestPermissions(Gallery121882_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
									}
									break;
									case DialogInterface.BUTTON_NEGATIVE:
									{
									}
									break;
								}
							}
						}).setNegativeButton(android.R.string.cancel,
						new DialogInterface.OnClickListener()
						{
							// Cancel does nothing, so the permission is not requested and no
							// wallpaper is set this time.
							public void onClick(DialogInterface dialog, int which)
							{
							}
						}
				).create().show();
			}
			else
			{
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
			}
		}
		else
		{
			setWallpaper(pager.getCurrentItem());
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// The grant array can be empty when the request is interrupted, so its length is
				// checked before reading it; a denial does nothing.
				if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					// Uses the page shown when the grant arrives, which may differ from the page
					// shown when the request began.
					setWallpaper(pager.getCurrentItem());
				}
			}
			break;
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
			break;
		}
	}

	/**
	 * Below API 9, unless LegacyHelper prefers a chooser, the asset stream goes straight to
	 * WallpaperManager. Otherwise the image is saved to Pictures, its MediaStore content URI is
	 * found by file path or inserted, and an ACTION_ATTACH_DATA chooser lets another app apply it.
	 * If no activity can handle the chooser, LegacyHelper's fallback is shown when one exists; if
	 * not, the direct stream path is used.
	 */
	private void setWallpaper(int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !LegacyHelper.prefersChooser())
			{
				{
					String assetPath = getAssetPath(position);
					if (assetPath != "")
					{
						try
						{
							// Set before setStream so the wallpaper-changed broadcast it triggers
							// finds the flag and shows the success toast.
							wallpaperPending = true;
							InputStream assetStream = getResources().getAssets().open(assetPath);
							try
							{
								WallpaperManager
										.getInstance(Gallery121882_Content.this)
										.setStream(assetStream);
							}
							finally
							{
								assetStream.close();
							}
						}
						catch (IOException e)
						{
							wallpaperPending = false;
							Toast.makeText(Gallery121882_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						}
					}
				}
			}
			else if (wallpaperEnabled)
			{
				String assetPath = getAssetPath(position);
				if (assetPath != "")
				{
					Uri newImageUri = null;
					// wallpaperEnabled is always true at this point, so the saved file uses the
					// wallpaper naming pattern.
					Uri imageUri = saveToGallery(position, wallpaperEnabled);
					if (imageUri == null)
					{
						Toast.makeText(Gallery121882_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						return;
					}
					File imageFile = new File(imageUri.getPath());

					ContentResolver mediaResolver = getContentResolver();
					// Looks for a MediaStore row whose DATA column equals the saved file's path.
					// The scan requested in saveToGallery runs asynchronously, so the row may not
					// exist yet and is then inserted directly.
					Cursor cursor = mediaResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{imageFile.getAbsolutePath()}, null);
					if (cursor != null && cursor.moveToFirst())
					{
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						newImageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					}
					else if (imageFile.exists())
					{
						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, imageFile.getAbsolutePath());
						newImageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null)
					{
						cursor.close();
					}

					if (newImageUri != null)
					{
						Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						setWallpaperIntent.setDataAndType(newImageUri, "image/*");
						setWallpaperIntent.putExtra("mimeType", "image/*");
						Intent chooser = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
						chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						try
						{
							startActivity(chooser);
						}
						catch (ActivityNotFoundException ex)
						{
							if (LegacyHelper.hasFallback())
							{
								LegacyHelper.showFallback(this);
							}
							else
							{
								try
								{
									String assetPath2 = getAssetPath(position);
									if (assetPath2 != "")
									{
										try
										{
											// Same direct path as the pre-API 9 branch, reached
											// only when no app can take the chooser and there is
											// no fallback.
											wallpaperPending = true;
											InputStream assetStream = getResources().getAssets().open(assetPath2);
											try
											{
												WallpaperManager
														.getInstance(Gallery121882_Content.this)
														.setStream(assetStream);
											}
											finally
											{
												assetStream.close();
											}
										}
										catch (IOException e)
										{
											wallpaperPending = false;
											Toast.makeText(Gallery121882_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
										}
									}
								}
								catch (NullPointerException ex2)
								{
									//nop
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Shows the success toast only when this activity set wallpaperPending. Wallpaper changes made
	 * elsewhere, or through the chooser path, which never sets the flag, stay silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		// While scrolling, the page at position and the one to its right can both be on screen, so
		// both get the current caption state without animation.
		updateFragment(position, captionsVisible, false);
		updateFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		pager.pendingItem = null;
		updateFragment(position, captionsVisible, false);
	}

	/**
	 * instantiateItem returns the fragment already held for a page or creates one through getItem,
	 * and records it in the adapter's weak map. Indexes outside the adapter, such as position + 1
	 * on the last page, are ignored.
	 */
	private void updateFragment(int fragmentIndex, boolean captionsVisible, boolean animate)
	{
		if (fragmentIndex >= 0 && fragmentIndex < adapter.getCount())
		{
			PhotoViewerFragment f = (PhotoViewerFragment) adapter.instantiateItem(pager, fragmentIndex);
			if (f != null)
			{
				f.setCaptionsVisible(captionsVisible, animate);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null)
		{
			// captionsDefault is false and no code here changes it, so the captions toggle is
			// removed from the inflated menu.
			if (!captionsDefault)
			{
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled)
			{
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled)
		{
			// Share is added in code with the R.id.share id, which onOptionsItemSelected handles.
			MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareItem != null)
			{
				shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null)
				{
					shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case R.id.set_as_wallpaper:
			{
				requestWritePermission();
				return true;
			}
			case R.id.share:
			{
				int selectedPosition = pager.getCurrentItem();
				startActivity(createShareIntent(selectedPosition));
				return true;
			}
			case R.id.captions:
			{
				// The shared flag flips first, so getItem also builds any page created later with
				// the new state. The current page animates and the others change instantly.
				captionsVisible = !captionsVisible;
				int selectedIndex = pager.getCurrentItem();

				//update the current page first
				updateFragment(selectedIndex, captionsVisible, true);

				//now update all of the other fragments:
				for (int index = 0; index < adapter.getCount(); index++)
				{
					// Map entries are weak and destroyItem clears them, so only fragments still
					// alive are updated here.
					WeakReference<Fragment> fragmentRef = adapter.fragments.get(index);
					PhotoViewerFragment f = (PhotoViewerFragment) (fragmentRef != null ? fragmentRef.get() : null);
					if (index != selectedIndex)
					{
						if (f != null)
						{
							f.setCaptionsVisible(captionsVisible, false);
						}
					}
				}

				return true;
			}
			default:
			{
				return super.onOptionsItemSelected(item);
			}
		}
	}

	/**
	 * Creates viewer fragments from three parallel string arrays indexed by page, and records each
	 * instantiated fragment in a weak map so the activity can reach live pages without keeping
	 * destroyed ones in memory.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
	{
		/**
		 * Keyed by page index; a cleared reference returns null from get, and callers check for
		 * that.
		 */
		Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm)
		{
			super(fm);
		}

		@Override
		public Fragment getItem(int position)
		{
			Resources res = getResources();
			if (res != null)
			{
				String[] files = res.getStringArray(R.array.Gallery121882_photo_files);
				String[] titles = res.getStringArray(R.array.Gallery121882_photo_titles);
				String[] captions = res.getStringArray(R.array.Gallery121882_photo_captions);
				// All three arrays are read with the same index, so titles and captions need at
				// least as many entries as files, whose length getCount reports.
				if (files != null && titles != null && captions != null)
				{
					// Takes the current captionsVisible value, so a page created after a toggle
					// matches the pages already shown.
					return PhotoViewerFragment.newInstance("Gallery121882/gallery_728627_689035_121882/" + files[position], titles[position], captions[position], captionsVisible, adManager);
				}
			}
			return null;
		}

		@Override
		public int getCount()
		{
			return getResources().getStringArray(R.array.Gallery121882_photo_files).length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position)
		{
			Object result = super.instantiateItem(container, position);
			if (result != null)
			{
				PhotoViewerFragment fragment = (PhotoViewerFragment) result;
				WeakReference<Fragment> frag = fragments.get(position);
				if (frag != null)
				{
					// Clears the earlier reference for this index before it is replaced with the
					// fragment just returned.
					frag.clear();
				}
				fragments.put(position, new WeakReference<Fragment>(fragment));
			}
			return result;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object)
		{
			super.destroyItem(container, position, object);
			WeakReference<Fragment> frag = fragments.get(position);
			if (frag != null)
			{
				// The map entry stays but its referent is cleared, so lookups give null until the
				// page is instantiated again.
				frag.clear();
			}
		}
	}
}
