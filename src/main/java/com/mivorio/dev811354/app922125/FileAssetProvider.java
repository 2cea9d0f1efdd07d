/*
 * Content provider that serves files from the app's assets, using the URI path without its leading
 * slash as the asset name. openAssetFile and openTypedAssetFile open the asset descriptor
 * directly. query reports the name and MIME type, plus the size when it can be read. Every type is
 * reported as image/jpeg, and insert, update and delete change nothing.
 */
package com.mivorio.dev811354.app922125;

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
 * A ContentProvider implementation that serves static file assets.
 */
public class FileAssetProvider extends ContentProvider {
	// Fields
	private AssetManager assetManager;

	// Private Static Methods
	private final static String getErrorMessage(Uri uri) {
		// Builds the not-found message from a string resource with the URI as its argument,
		// through the application singleton.
		return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

	// ContentProvider Methods
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		// Obtain a reference to the asset manager
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) {
		return null;
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		// Example: a URI path of /images/a.jpg opens the asset images/a.jpg.
		final String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			// openFd only works for assets stored uncompressed in the package, and any
			// IOException, including that case, is rethrown as FileNotFoundException.
			return assetManager.openFd(filename);
		} catch (IOException e) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		// Ignores the MIME filter and options and opens the same descriptor as openAssetFile.
		final String filename = uri.getPath().substring(1);
		if (filename == null) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}

		try {
			return assetManager.openFd(filename);
		} catch (IOException e) {
			throw new FileNotFoundException(getErrorMessage(uri));
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		final String filename = uri.getPath().substring(1);

		// A size of 0 means the asset could not be opened or is empty, and either way the size
		// column is left out rather than reported as 0.
		long fileSize = 0;
		if (filename != null) {
			try {
				AssetFileDescriptor afd = assetManager.openFd(filename);
				if (afd != null) {
					fileSize = afd.getLength();
					try {
						afd.close();
					} catch (IOException e) { /* ignore */ }
				}
			} catch (IOException e) { /* ignore */ }
		}

		String[] columns = fileSize == 0 ? new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
				: new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		MatrixCursor cursor = new MatrixCursor(columns);
		// The last path segment fills both the display name and the data column.
		cursor.addRow(fileSize == 0 ? new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()} :
				new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}
