/*
 * Serves bundled app assets through content URIs, taking the URI path minus its leading slash as
 * the asset name. onCreate caches the AssetManager that both open methods and query read from.
 * query opens the asset only to learn its length and returns one metadata row, while insert,
 * delete and update change nothing.
 */
package com.mivorio.dev518376.app530762;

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
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ContentProvider for sharing files. 
 */
public class FileAssetProvider extends ContentProvider {
    /**
     * Set in onCreate, so the open and query methods rely on onCreate having run first.
     */
    private AssetManager assetManager;


    private static String buildErrorMessage(Uri uri) {
        // Formats the app's unable_to_open_file string with the URI and is the message of every
        // FileNotFoundException thrown here.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }
    
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String prepath = uri.getPath();
        // Drops the leading slash, so a URI path of "/photo.jpg" becomes the asset name
        // "photo.jpg".
        String path = prepath.substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Returned for every URI, whatever the asset holds.
        return "image/jpeg";
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts)
            throws FileNotFoundException {
        String prepath = uri.getPath();
        String path = prepath.substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // Same lookup as openAssetFile; mimeType and opts are not consulted.
            return assetManager.openFd(path);
        } catch (final IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }
    
    
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        
        // Stays 0 when the asset cannot be opened, which later drops the size column.
        long length = 0;
        String prepath = uri.getPath();
        String path = prepath.substring(1);
        AssetFileDescriptor file = null;
        if (path != null) {
            try {
                file = assetManager.openFd(path);
                if (file != null) {
                    length = file.getLength();
                    // Opened only to read its length, then closed straight away.
                    file.close();
                }
            } catch (IOException e) {
            }
        }

        // The size column is only reported when the asset length is known
        String[] cols = { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        if (length != 0) {
            cols = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
        }

        final MatrixCursor cursor = new MatrixCursor(cols);
        
        // Order must match cols; the last path segment fills both the display name and the data
        // column.
        Object row[] = {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        if (length != 0) {
            // Example: a 2048-byte asset gives the row name, 2048, "image/jpeg", name.
            row = new Object[] {uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()};
        }
        
        cursor.addRow(row);
        
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

}
