/*
 * Content provider that exposes files packaged in the app's assets. The URI path, minus its
 * leading slash, names the asset. The open methods return its descriptor from AssetManager.openFd,
 * and query reports name, size and type in a one-row cursor. Every file is typed image/jpeg, and
 * the insert, update and delete calls change nothing.
 */
package com.mivorio.dev623845.app678897;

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

public class FileAssetProvider extends ContentProvider {

  /**
   * Formats the unable_to_open_file string with the URI through the application instance.
   */
  private static String buildErrorMessage(Uri uri) {
    return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  private AssetManager assetManager;

  @Override
  public int delete(Uri uri, String selection, String[] selectionArgs) {
    return 0;
  }

  @Override
  public String getType(Uri uri) {
    return "image/jpeg";
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public boolean onCreate() {
    // The asset manager is fetched once here and used by every open and query call.
    assetManager = getContext().getAssets();
    return true;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
    String fileName = uri.getPath().substring(1);
    if(fileName != null) {
      try {
        return assetManager.openFd(fileName);
      } catch (IOException ignored) {
      }
    }
    throw new FileNotFoundException(buildErrorMessage(uri));
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) {
    // Returns null; descriptors come only from the two asset-file overrides, which call openFd.
    return null;
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
    // Same lookup as openAssetFile; the MIME filter and options are not consulted.
    String fileName = uri.getPath().substring(1);
    if(fileName != null) {
      try {
        return assetManager.openFd(fileName);
      } catch (IOException ignored) {
      }
    }
    throw new FileNotFoundException(buildErrorMessage(uri));
  }

  @SuppressWarnings("NullableProblems")
  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    String fileName = uri.getPath().substring(1);
    // Stays 0 when the asset cannot be opened, which also drops the size column below.
    long fileSize = 0;
    if(fileName != null) {
      AssetFileDescriptor fd = null;
      try {
        // The descriptor is opened only to read its length and is closed in the finally block.
        fd = assetManager.openFd(fileName);
        if(fd != null) fileSize = fd.getLength();
      } catch (IOException ignored) {
      } finally {
        if(fd != null) {
          try {
            fd.close();
          } catch (IOException ignored) {
          }
        }
      }
    }

    // Projection, selection and sort order are ignored. The row has name, MIME type and data, plus
    // size when it is known, and the data column holds the last path segment, not a file path.
    MatrixCursor cursor = new MatrixCursor(fileSize == 0 ? new String[] {
            OpenableColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA
    } : new String[] {
            OpenableColumns.DISPLAY_NAME,
            OpenableColumns.SIZE,
            MediaStore.MediaColumns.MIME_TYPE,
            MediaStore.MediaColumns.DATA,
    });
    cursor.addRow(fileSize == 0 ? new Object[] {
            uri.getLastPathSegment(),
            "image/jpeg",
            uri.getLastPathSegment(),
    } : new Object[] {
            uri.getLastPathSegment(),
            fileSize,
            "image/jpeg",
            uri.getLastPathSegment(),
    });
    return cursor;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
    return 0;
  }

}
