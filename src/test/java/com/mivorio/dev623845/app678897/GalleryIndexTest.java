/*
 * Opens the Gallery106593 grid with PathMediaStore installed and checks its thumbnails, the tap
 * into the pager, and the two long-press actions. These are sharing through the asset content
 * provider and saving a wallpaper behind the storage permission, plus the wallpaper-changed toast.
 * Thumbnails decode on ThumbnailLoader's worker thread, so tests wait for the posted result. Each
 * action's effect is read back from Robolectric shadows: started intents, permission requests,
 * broadcasts, dialogs and toasts.
 */
package com.mivorio.dev623845.app678897;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {

   /**
    * An asset path appended to this prefix gives the URI the share test expects.
    */
   static final String ASSET_URI = "content://com.mivorio.dev623845.app678897.provider.FileAssetProvider/";

   private final Application app = RuntimeEnvironment.getApplication();
   private Gallery106593 index;
   private RecyclerView grid;

   @Before
   public void open() {
      // Installed before the activity is built, so it is in place during setup.
      PathMediaStore.install();
      index = Robolectric.buildActivity(Gallery106593.class).setup().get();
      shadowOf(getMainLooper()).idle();
      grid = index.findViewById(R.id.recycler);
   }

   @Test
   public void showsADecodedSquareThumbnailPerEntry() throws Exception {
      assertEquals(app.getResources().getStringArray(R.array.Gallery106593_photo_index_files).length,
            grid.getChildCount());
      for (int i = 0; i < grid.getChildCount(); i++) {
         ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
         // Waits cell by cell, since the single worker decodes one image at a time.
         awaitDrawable(thumbnail);
         assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
         // A null tag means the view no longer waits for a path.
         assertNull(thumbnail.getTag());
         assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
      }
      // sunrise.jpg is 320x240
      Bitmap first = ((BitmapDrawable) ((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
      // This is the full width of the asset, so the bitmap was not scaled down.
      assertEquals(320, first.getWidth());
   }

   @Test
   public void decodedImageGoesOnlyToAViewStillWaitingForIt() {
      ImageView view = new ImageView(app);
      BitmapDrawable drawable = new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
      // The tag names another path, as for a view rebound meanwhile, so the image is dropped.
      view.setTag("other.jpg");
      new ThumbnailRequest(view, "a.jpg").onLoaded(drawable);
      assertNull(view.getDrawable());
      // With the tag matching, the image is set and the tag cleared.
      view.setTag("a.jpg");
      new ThumbnailRequest(view, "a.jpg").onLoaded(drawable);
      assertSame(drawable, view.getDrawable());
      assertNull(view.getTag());
   }

   @Test
   public void tapOpensThePagerAtThatPhoto() {
      grid.getChildAt(1).performClick();
      Intent started = shadowOf(index).getNextStartedActivity();
      assertEquals(Gallery106593_Content.class.getName(), started.getComponent().getClassName());
      // The -1 default makes a missing extra fail; 1 is the tapped cell.
      assertEquals(1, started.getIntExtra("index_position", -1));
   }

   @Test
   public void shareOffersTheAssetUriWhichReadsBack() throws Exception {
      // Second photo, item 1: share.
      longPress(1, 1);
      Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
      assertEquals(ASSET_URI + "Gallery106593/gallery_0/meadow.jpg", uri.toString());

      byte[] photo = readAll(app.getAssets().open("Gallery106593/gallery_0/meadow.jpg"));
      // Byte equality shows the provider streams the asset unchanged.
      assertArrayEquals(photo, readAll(app.getContentResolver().openInputStream(uri)));
      assertEquals("image/jpeg", app.getContentResolver().getType(uri));
      // Receiving apps read the name and size through these OpenableColumns.
      try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
         assertTrue(row.moveToFirst());
         assertEquals("meadow.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
         assertEquals(photo.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
      }
   }

   @Test
   public void missingAssetIsNotFoundAndHasNoSize() {
      Uri uri = Uri.parse(ASSET_URI + "Gallery106593/gallery_0/missing.jpg");
      try {
         app.getContentResolver().openInputStream(uri);
         fail();
      } catch (FileNotFoundException e) {
         assertEquals(app.getString(R.string.unable_to_open_file, uri), e.getMessage());
      }
      try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
         // A missing asset gives no SIZE column at all, rather than a zero size.
         assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
      }
   }

   @Test
   public void setAsWallpaperCopiesThePhotoAndOffersItToSetAsApps() {
      // Granted up front, so no request or rationale gets in the way.
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      longPress(0, 0);
      // The first save is named wallpaper.jpg, in the Nature Wallpaper folder under Pictures.
      assertTrue(wallpaperFile("wallpaper.jpg").exists());
      assertOffersAttachData();
      // A media scan request makes the saved file known to the media store.
      assertTrue(shadowOf(app).getBroadcastIntents().stream()
            .anyMatch(i -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(i.getAction())));

      // A second save does not overwrite: the name takes a counter.
      longPress(0, 0);
      assertTrue(wallpaperFile("wallpaper1.jpg").exists());
   }

   @Test
   public void withoutPermissionItAsksWithCode2AndResumesOnTheGrant() {
      // Without the permission, the press only requests it and writes nothing.
      longPress(2, 0);
      assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
      assertFalse(wallpaperFile("wallpaper.jpg").exists());

      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // The result is delivered by hand after the grant; the screen must then resume the pending
      // save.
      index.onRequestPermissionsResult(2, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
            new int[] { PackageManager.PERMISSION_GRANTED });
      assertOffersAttachData();
   }

   @Test
   public void rationaleDialogAsksOnlyOnOk() {
      // A true rationale flag makes the screen explain in a dialog before asking.
      shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
      longPress(0, 0);
      android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
      dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
      // Idled so that work posted by the click runs before the check.
      shadowOf(getMainLooper()).idle();
      assertNull(shadowOf(index).getLastRequestedPermission());

      longPress(0, 0);
      dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
      dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      shadowOf(getMainLooper()).idle();
      assertEquals(2, shadowOf(index).getLastRequestedPermission().requestCode);
   }

   @Test
   public void withNoSetAsAppTheWallpaperIsSetDirectlyAndOnlyOurChangeIsToasted() {
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      // A change made before the app set anything must not toast.
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(getMainLooper()).idle();
      assertEquals(0, ShadowToast.shownToastCount());

      // Starting an intent that no activity resolves now throws, as on a device without a set-as
      // app, so the screen has to set the wallpaper itself.
      shadowOf(app).checkActivities(true);
      longPress(0, 0);
      assertTrue(shadowOf(android.app.WallpaperManager.getInstance(app)).getBitmap(android.app.WallpaperManager.FLAG_SYSTEM) != null);
      // Two change broadcasts give one toast: only the change the app made is reported.
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
      shadowOf(getMainLooper()).idle();
      assertEquals(1, ShadowToast.shownToastCount());
      assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
   }

   /** Long-presses a thumbnail and picks an item of its context menu: 0 wallpaper, 1 share. */
   private void longPress(int position, int item) {
      // performLongClick returns true only when a listener handled the press.
      assertTrue(grid.getChildAt(position).performLongClick());
      // The context menu shows as the latest dialog; clickOnItem picks an entry by index.
      shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
      shadowOf(getMainLooper()).idle();
   }

   private void assertOffersAttachData() {
      Intent chooser = shadowOf(index).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      // Authority media: the chooser gets a media-store URI, not a file path.
      assertEquals("media", attach.getData().getAuthority());
   }

   static File wallpaperFile(String name) {
      return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "Nature Wallpaper/" + name);
   }

   /** Lets the thumbnail loader's background decode finish and hand its result over. */
   static void awaitDrawable(ImageView view) throws InterruptedException {
      // Up to 500 rounds of 10 ms, about five seconds; on timeout it returns quietly and the
      // caller's assertions fail.
      for (int wait = 0; wait < 500 && view.getDrawable() == null; wait++) {
         Thread.sleep(10);
         shadowOf(getMainLooper()).idle();
      }
   }

   static byte[] readAll(InputStream in) throws IOException {
      // The try closes the passed stream, even when the copy fails.
      try (InputStream stream = in) {
         ByteArrayOutputStream out = new ByteArrayOutputStream();
         stream.transferTo(out);
         return out.toByteArray();
      }
   }
}
