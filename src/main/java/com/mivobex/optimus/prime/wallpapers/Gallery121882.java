/*
 * Shows a scrolling grid or list of image thumbnails read from the app's assets, and lets the user
 * open one, set it as the wallpaper, or share it. onCreate sizes square thumbnails from the
 * display and attaches PhotoAdapter. Each holder opens a detail activity on tap and builds a
 * context menu whose group id (1 wallpaper, 3 share) and item id (adapter position) are dispatched
 * in onContextItemSelected. Setting a wallpaper first asks for external-storage write permission,
 * keeping the position in pendingItemId so onRequestPermissionsResult can resume. wallpaperPending
 * is shared with a broadcast receiver that shows a success toast once the system reports the
 * change.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery121882 extends AndromoActivity {
    /**
     * Static, so one instance is shared by every instance of this activity; it is read only by
     * checkSettings.
     */
    private static AppSettings appSettings = new AppSettings();
    
    PhotoAdapter adapter;
    protected RecyclerView recycler;
    protected RecyclerView.LayoutManager layoutManager;
    
    /**
     * Set to 2 before a permission request; the rationale dialog passes it on, and
     * onRequestPermissionsResult resumes only for code 2.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo waiting for the storage permission, so the wallpaper can still
     * be set after the asynchronous permission callback.
     */
    private int pendingItemId;
    /**
     * -1 means not fetched yet; onCreate fills it from MenuActionHandler only in that case.
     */
    int menuId = -1;
    private int selectedIndex = -1;
    /**
     * Fixed when the activity is constructed. It gates the wallpaper context-menu entry, the
     * context-menu listener and every branch of setWallpaper.
     */
    private boolean canSetWallpaper = (!(FeatureFlags.isWallpaperDisabled()));
    private boolean canShare = true;
    /**
     * True only between starting a wallpaper write and either its failure or the next
     * wallpaper-changed broadcast, so the success toast appears only for changes this activity
     * started.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver receiver = new WallpaperChangeReceiver();
    /**
     * Thumbnail edge in pixels. It stays 0 until onCreate computes it, which happens before the
     * adapter creates any holder that reads it.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    // 0 = list, 1 = grid
    private int layoutMode = 1;
    
    private Uri copyToPictures(int index, boolean isWallpaper) {
        String filename, ext;
        String assetPath = assetPath(index);
        
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri == null) {
                return null;
            }
            
            File picturesFolder;
            
            filename = assetUri.getLastPathSegment();
            // The extension includes the dot and starts at the last one, so "a.b.jpg" gives
            // ".jpg".
            ext = filename.substring(filename.lastIndexOf("."));
            if (isWallpaper) {
                if ((filename == null) || ("".equals(filename))) {
                    filename = "wallpaper";
                    ext = ".jpg";
                } else {
                    ext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                }
            } else {
                if ((filename == null) || ("".equals(filename))) {
                    filename = "image";
                    ext = ".jpg";
                }
            }
            
            // before API 8 there is no public Pictures directory lookup, so the path is built by hand
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Optimus Prime Wallpapers");
            } else {
                picturesFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Optimus Prime Wallpapers");
            }
            
            // mkdirs also creates any missing parent directories, so the copy below has a target
            // folder.
            if (!picturesFolder.exists()) {
                picturesFolder.mkdirs();
            }
            
            String imagePath = picturesFolder.getAbsolutePath();
            
            if (imagePath != null) {
                imagePath = uniqueFileUrl(imagePath, filename, ext);
            }
            
            Uri imageUri = null;
            File imageFile = null;
            if (imagePath != null) {
                imageUri = Uri.parse(imagePath);
                if (imageUri != null) {
                    imageFile = new File(imageUri.getPath());
                }
            }
            
            if (imageFile != null) {
                try {
                    // AssetManager.openFd works only for assets stored uncompressed in the
                    // package. Otherwise it throws an IOException, which makes this method return
                    // null.
                    AssetFileDescriptor afd = (getResources().getAssets().openFd(assetPath));
                    copyAsset(afd, imageFile);
                    // Indexing the new file lets gallery apps see it, and lets the MediaStore
                    // lookup in setWallpaper find a row for it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            
            return imageUri;
        }
        
        return null;
    }
    
    /**
     * Looks up the file name at index in the photo_files array and prefixes it with the gallery's
     * asset folder. An empty entry yields "". The index must lie within the array, or the lookup
     * throws ArrayIndexOutOfBoundsException.
     */
    private String assetPath(int index) {
        String[] files = (getResources().getStringArray(R.array.Gallery121882_photo_files));
        String assetName = files[index];
        
        if (!"".equals(assetName)) {
            assetName = "Gallery121882/" + "gallery_728627_689035_121882" + "/" + assetName;
        } else {
            assetName = "";
        }
        
        return assetName;
    }
    
    private static String uniqueFileUrl(String directory, String filename, String ext) {
        File f;
        String fname;
        int counter = 0;
        
        fname = filename + ext;
        f = new File(directory, fname);
        while (f.exists()) {
            counter++;
            fname = filename + counter + ext;
            f = new File(directory, fname);
        }
        
        return "file://" + directory + File.separator + fname;
    }
    
    /**
     * Streams the asset into dst through buffered streams in 8 KB chunks. Any IOException is
     * printed and rethrown to the caller, and the finally block closes whichever streams were
     * opened.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dst));
            
            // read returns -1 at end of stream. Only len bytes are written because the last chunk
            // is usually shorter than the buffer.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw (e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw (e);
            }
        }
    }
    
    /**
     * Does nothing unless canSetWallpaper is true. Before API 9, unless LegacyHelper prefers a
     * chooser, the asset is streamed straight into WallpaperManager. Otherwise it is copied to
     * Pictures, a MediaStore content Uri is found or created for it, and a "set as" chooser is
     * opened. Direct writes fall back to a failure toast on IOException.
     */
    private void setWallpaper(int index) {
        if (canSetWallpaper) {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !LegacyHelper.prefersChooser()) {
                if (canSetWallpaper) {
                    WallpaperManager wallpaperManager;
                    String assetPath = assetPath(index);
                    
                    if (assetPath != "") {
                        try {
                            // Set before setStream so that the wallpaper-changed broadcast that
                            // follows a successful write shows the success toast. It is cleared
                            // again in the catch block.
                            wallpaperPending = true;
                            InputStream ins = (getResources().getAssets().open(assetPath));
                            
                            wallpaperManager = WallpaperManager.getInstance(this);
                            try {
                                wallpaperManager.setStream(ins);
                            } finally {
                                // The finally block closes the asset stream whether or not
                                // setStream succeeds.
                                ins.close();
                            }
                        } catch (IOException e) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                if (canSetWallpaper) {
                    String assetPath = assetPath(index);
                    
                    if (assetPath != "") {
                        // canSetWallpaper is true on this path, so the copy is saved under the
                        // "wallpaper" base name.
                        Uri imageUri = copyToPictures(index, canSetWallpaper);
                        if (imageUri == null) {
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            return;
                        }
                        File imageFile = new File(imageUri.getPath());
                        String imagePath = imageFile.getAbsolutePath();
                        
                        ContentResolver mediaProvider = getContentResolver();
                        String[] projection = { MediaStore.Images.Media._ID };
                        // Matches the MediaStore row whose DATA column equals the copied file's
                        // absolute path. If the media scanner has already indexed it, its _ID
                        // gives the content Uri.
                        String selection = MediaStore.Images.Media.DATA + "=? ";
                        String[] selectionArgs = { imagePath };
                        Uri contentUri = null;
                        String contentType;
                        
                        Cursor cursor = mediaProvider.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs, null);
                        if ((cursor != null) && (cursor.moveToFirst())) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                        } else {
                            // When no row exists yet (for example, the scan requested in
                            // copyToPictures has not finished), a row holding only the file path
                            // is inserted to get a content Uri.
                            if (imageFile.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, imagePath);
                                
                                contentUri = mediaProvider.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                        }
                        if (cursor != null) {
                            cursor.close();
                        }
                        
                        if (contentUri != null) {
                            contentType = "image/*";
                            // ACTION_ATTACH_DATA with an image content Uri offers the picture to
                            // apps that can use it, such as wallpaper pickers. The "mimeType"
                            // extra repeats the type for receivers that read it from there.
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(contentUri, contentType);
                            
                            intent.putExtra("mimeType", contentType);
                            Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            
                            try {
                                startActivity(chooserIntent);
                            } catch (ActivityNotFoundException e) {
                                if (LegacyHelper.hasFallback()) {
                                    LegacyHelper.showFallback(this);
                                } else {
                                    // fall back to setting the wallpaper directly
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                wallpaperPending = true;
                                                InputStream ins = (getResources().getAssets().open(assetPath));
                                                WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                                try {
                                                    wallpaperManager.setStream(ins);
                                                } finally {
                                                    ins.close();
                                                }
                                            } catch (IOException e2) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e2) {
                                        ;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    @Override
    protected final boolean isHomeActivity() {
        return (false);
    }
    
    @Override
    protected final String getActivityType() {
        return ("Photo Index");
    }
    
    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery121882_activity_title);
    }
    
    @Override
    protected final boolean checkSettings() {
        return (appSettings.check(this, "none"));
    }
    
    @Override
    protected final void loadContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
    public final String[] getActivityClasses() {
        return (getResources().getStringArray(R.array.activity_000_classes));
    }
    
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    /**
     * The item id carries the adapter position and the group id picks the action, both set in
     * onCreateContextMenu. For example, long-pressing the third thumbnail and choosing share
     * arrives as group 3, id 2. Group 2 is consumed without action, and any other group, or an id
     * of -1, goes to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        boolean result = true;
        
        int index = item.getItemId();
        if (index != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (canSetWallpaper) {
                        // Both values are stored before any request, so the dialog listener and
                        // onRequestPermissionsResult can act on them later.
                        permissionRequestCode = 2;
                        pendingItemId = index;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // The rationale dialog appears when the system advises explaining the
                            // request. OK requests the permission; Cancel does nothing, so no
                            // wallpaper is set.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery121882.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };
                                
                                AlertDialog alert = new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create();
                                alert.show();
                            } else {
                                // The literal 2 matches the case handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is set at once.
                            setWallpaper(pendingItemId);
                        }
                    }
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                    if (canShare) {
                        Intent intent = null;
                        
                        if (canShare) {
                            intent = new Intent(Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String assetPath = assetPath(index);
                            if (assetPath != "") {
                                // The share Uri is the FileAssetProvider authority followed by the
                                // asset path, so the receiving app reads the image through that
                                // provider. The type is declared as image/jpeg whatever the file's
                                // extension.
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivobex.optimus.prime.wallpapers.provider.FileAssetProvider/" + assetPath));
                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }
                        
                        if (intent != null) {
                            this.startActivity(intent);
                        }
                    }
                    break;
                default:
                    result = super.onContextItemSelected(item);
                    break;
            }
        } else {
            result = super.onContextItemSelected(item);
        }
        
        return result;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before the UI is built, so any wallpaper change while this activity exists
        // reaches the receiver until onDestroy.
        registerReceiver(this.receiver, localIntentFilter);
        
        if (menuId == -1) {
            menuId = MenuActionHandler.getMenuId(this);
        }
        
        setupActivity();
        
        recycler = (RecyclerView) (findViewById(R.id.recycler));
        if (recycler != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            
            // A third of the shorter screen side, used as the first estimate. On 1080x1920,
            // min(360, 640) = 360 and 1080/360 = 3 columns exactly, so thumbnails stay 360. On
            // 1920x1080, min(640, 360) = 360; 1920/360 truncates to 5 but the real ratio is 5.33,
            // so it becomes 6 columns. The thumbnails then shrink to 1920/6 = 320 to fill the
            // width.
            thumbnailSize = (Math.min(display.getWidth() / 3, display.getHeight() / 3));
            
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < ((double) display.getWidth() / (double) thumbnailSize)) {
                columnCount++;
            }
            // re-calculate the thumbnail size
            thumbnailSize = display.getWidth() / columnCount;
            
            // Allowed because the recycler's own size does not depend on how many items the
            // adapter holds.
            recycler.setHasFixedSize(true);
            
            // Mode 0 gives a vertical list and 1 a grid of columnCount spans; any other value
            // falls back to the list.
            switch (layoutMode) {
                case 0: {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                }
                default : {
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
            }
            recycler.setLayoutManager(layoutManager);
            
            adapter = new PhotoAdapter(this);
            // Grid spacing is added only in grid mode; the list needs none.
            if (layoutMode == 1) {
                recycler.addItemDecoration(new GridSpacingDecoration(this));
            }
            
            recycler.setAdapter(adapter);
        }
        
        // add in ads
        AdLoader.loadAd(this, ((LinearLayout) (findViewById(R.id.contentAdLayout))), AdSize.Placement.CONTENT);
        
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate; the receiver stays registered until this call.
        unregisterReceiver(receiver);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[],
                                           int[] grantResults) {
        // Only code 2, the wallpaper request, is handled here. An empty grantResults array, which
        // happens when the request is interrupted, is treated as a denial.
        switch (requestCode) {
            case 2: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    setWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }
    
    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        /**
         * Fires for any wallpaper change, including ones made elsewhere. The toast shows only
         * while wallpaperPending is set, and clearing the flag keeps later changes silent.
         */
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    
    /**
     * Item count and thumbnail file names come from the photo_index_files array. The same position
     * is passed to assetPath, which reads photo_files, so the two arrays are read in step by
     * position.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private Context context;
        int arrayId = R.array.Gallery121882_photo_index_files;
        /**
         * These field initialisers run when the adapter is constructed and use the enclosing
         * activity's resources.
         */
        Resources res = getResources();
        String[] resArrayNames = res.getStringArray(arrayId);
        
        public final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            
            /**
             * Every holder opens the detail view on click. It registers the context menu only when
             * at least one of its actions is enabled, and sizes the thumbnail from the
             * thumbnailSize that onCreate computed before creating the adapter.
             */
            public ThumbnailHolder(View view) {
                super(view);
                
                view.setOnClickListener(this);
                
                if ((canSetWallpaper) || (canShare)) {
                    view.setOnCreateContextMenuListener(this);
                }
                
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // square thumbnail of the computed size
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            
            public final void onClick(View view) {
                int position = getAdapterPosition();
                
                try {
                    // The detail activity is found by name at run time; if the class is missing,
                    // the click does nothing. The adapter position travels as "index_position",
                    // and CLEAR_TOP reuses an existing instance in the task.
                    Class contentClass = Class.forName("com.mivobex.optimus.prime.wallpapers.Gallery121882_Content");
                    Intent photoIntent = new Intent(Gallery121882.this, contentClass);
                    photoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    photoIntent.putExtra("index_position", position);
                    NavigationHelper.startActivity(Gallery121882.this, photoIntent);
                } catch (ClassNotFoundException e) {
                }
            }
            
            /**
             * Each entry uses its action as the group id and the adapter position as the item id,
             * which is the pairing onContextItemSelected expects.
             */
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
        
        public PhotoAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            
            imageLoader = ImageLoader.create(context);
        }
        
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The same index_grid_entry layout is inflated for both list and grid modes.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            
            return new ThumbnailHolder(view);
        }
        
        /**
         * The view is tagged with the asset path before loading, and the path goes to the loader's
         * callback. If the loader returns a drawable at once, it is shown immediately and the tag
         * is cleared.
         */
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = ((ThumbnailHolder) holder);
            if ((thumbnailHolder != null) && (thumbnailHolder.thumbnail != null)) {
                String assetPath = "Gallery121882/" + "gallery_728627_689035_121882" + "/" + resArrayNames[position];
                
                ImageLoaderCallback imageLoaderCallback = new ImageLoaderCallback(thumbnailHolder.thumbnail, assetPath);
                thumbnailHolder.thumbnail.setTag(assetPath);
                BitmapDrawable bitmapDrawable = imageLoader.loadBitmap(assetPath, imageLoaderCallback);
                
                if (bitmapDrawable != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmapDrawable);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }
        
        public final int getItemCount() {
            // This array's length sets how many thumbnails are shown; bound positions run from 0
            // to its length minus one.
            return resArrayNames.length;
        }
    }
}
