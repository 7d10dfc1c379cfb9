/*
 * A read-only content provider that serves files from the app's assets, using the URI path without
 * its leading slash as the asset name. Both open methods return a descriptor from
 * AssetManager.openFd and turn an IOException into a FileNotFoundException with a localized
 * message. The query method opens the same asset only to read its length, then returns a one-row
 * cursor that describes it. Every item is reported as image/jpeg, and insert, update and delete
 * change nothing. onCreate must run first because it fills the assets field.
 */
package com.mivobex.optimus.prime.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private static String buildOpenErrorMessage(final Uri uri) {
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assets;

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(final Uri uri) {
        return "image/jpeg";
    }

    /**
     * Nothing is ever stored, so no URI is returned for new rows.
     */
    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        final String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            // openFd works only for assets stored uncompressed; a compressed asset throws
            // IOException, which is reported as FileNotFoundException.
            return assets.openFd(path);
        } catch (final IOException ignored) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(final Uri uri, final String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts)
            throws FileNotFoundException {
        // The lookup matches openAssetFile; mimeTypeFilter and opts are not consulted.
        final String path = uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
        try {
            return assets.openFd(path);
        } catch (final IOException ignored) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs,
                        final String sortOrder) {
        final String path = uri.getPath().substring(1);
        // The length stays 0 when the asset cannot be opened, so a missing asset and an empty one
        // give the same cursor.
        long length = 0;
        if (path != null) {
            try {
                final AssetFileDescriptor fd = assets.openFd(path);
                if (fd != null) {
                    length = fd.getLength();
                    // The descriptor is opened only to read its length and is closed at once.
                    fd.close();
                }
            } catch (final IOException ignored) {
            }
        }
        final MatrixCursor cursor;
        final String[] cursorColumns;
        // A zero length leaves the SIZE column out instead of setting it to 0: a 2048-byte asset
        // gives four columns with SIZE 2048, and a missing one gives three.
        if (length == 0) {
            cursorColumns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE,
                            MediaStore.MediaColumns.DATA };
        } else {
            cursorColumns = new String[] { MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE,
                            MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        }
        cursor = new MatrixCursor(cursorColumns);
        if (length == 0) {
            // DISPLAY_NAME and DATA both hold the last path segment, for example a.jpg for
            // img/a.jpg.
            cursor.addRow(new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() });
        } else {
            cursor.addRow(new Object[] { uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment() });
        }
        return cursor;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }

}
