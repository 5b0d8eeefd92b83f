/*
 * Stores each _data path inserted into the media store in a list, and uses the path's position
 * plus one as its row id. Insert appends the path and returns that id on the uri. Query looks for
 * the path given as args[0] and returns it as a single _ID row, or as no row if the path is
 * absent. For example, inserting /a and then /b gives ids 1 and 2, and querying /b returns 2.
 */
package com.mivorio.dev623845.app678897;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test fixture: a media store that files rows by path (_data), as the device's does for files the
 * app writes to Pictures. Robolectric's own media provider refuses any _data value.
 */
final class PathMediaStore extends ContentProvider {

   private final List<String> paths = new ArrayList<>();

   /**
    * This registers a fresh, empty instance, so it must run before the code under test first
    * reaches the media store.
    */
   static void install() {
      ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PathMediaStore());
   }

   @Override
   public boolean onCreate() {
      return true;
   }

   @Override
   public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
      MatrixCursor rows = new MatrixCursor(new String[] { BaseColumns._ID });
      // The selection is ignored and only args[0] is matched. A path inserted twice is found at
      // its first id.
      if (paths.contains(args[0])) rows.addRow(new Object[] { paths.indexOf(args[0]) + 1 });
      return rows;
   }

   @Override
   public Uri insert(Uri uri, ContentValues values) {
      paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
      return ContentUris.withAppendedId(uri, paths.size());
   }

   @Override
   public String getType(Uri uri) {
      return null;
   }

   @Override
   public int delete(Uri uri, String selection, String[] args) {
      return 0;
   }

   @Override
   public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
   }
}
