/*
 * Drives the photo pager activity through Robolectric, opened at the second photo. The tests cover
 * the page it shows, the captions toggle across recreation, sharing through the FileProvider,
 * set-as-wallpaper, the activity's theme and the manifest's Glide module. Setup installs
 * PathMediaStore before the activity is built, so wallpaper copies can be filed in the media
 * store, and then idles the main looper. The helpers reach a page's view through the adapter's
 * fragmentRefs and drive the photo's long-press menu through the latest dialog.
 */
package com.mivorio.dev623845.app678897;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

   private final Application app = RuntimeEnvironment.getApplication();
   private ActivityController<Gallery106593_Content> controller;
   private Gallery106593_Content pager;

   @Before
   public void openAtSecondPhoto() {
      PathMediaStore.install();
      // The index_position extra picks the page to open at; here it is 1, the second photo.
      controller = Robolectric.buildActivity(Gallery106593_Content.class,
            new Intent(app, Gallery106593_Content.class).putExtra("index_position", 1)).setup();
      pager = controller.get();
      // This runs the work queued on the main looper before any test reads the pager's pages.
      shadowOf(getMainLooper()).idle();
   }

   @Test
   public void opensAtIndexPositionWithPhotoTitleAndCaption() throws Exception {
      assertEquals(1, pager.viewPager.getCurrentItem());
      View page = page(1);
      assertEquals("Meadow", ((TextView) page.findViewById(R.id.title)).getText().toString());
      assertEquals("A green meadow in spring", ((TextView) page.findViewById(R.id.caption)).getText().toString());
      ImageView photo = page.findViewById(R.id.photo);
      GalleryIndexTest.awaitDrawable(photo);
      assertTrue(photo.getDrawable() instanceof BitmapDrawable);
      // meadow.jpg is 240x320: fitted to the page's height
      photo.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
      // A 240x320 image scaled by 400/320 = 1.25 gives exactly 300x400, which fills the page.
      assertEquals(300, photo.getMeasuredWidth());
      assertEquals(400, photo.getMeasuredHeight());
   }

   @Test
   public void captionsToggleHidesLivePagesAndSurvivesRecreation() {
      shadowOf(pager).clickMenuItem(R.id.captions);
      TextView current = page(1).findViewById(R.id.title);
      TextView neighbour = page(0).findViewById(R.id.caption);
      // The page on screen hides its text with an animation, while the neighbouring page is set
      // GONE without one.
      assertEquals(View.GONE, current.getVisibility());
      assertNotNull(current.getAnimation());
      assertEquals(View.GONE, neighbour.getVisibility());
      assertNull(neighbour.getAnimation());

      // The hidden-captions choice must survive recreation, and toggling again brings the caption
      // back.
      pager = controller.recreate().get();
      shadowOf(getMainLooper()).idle();
      assertEquals(View.GONE, page(1).findViewById(R.id.caption).getVisibility());
      shadowOf(pager).clickMenuItem(R.id.captions);
      assertEquals(View.VISIBLE, page(1).findViewById(R.id.caption).getVisibility());
   }

   @Test
   public void shareSendsACopyThroughTheFileProvider() throws Exception {
      byte[] photo = GalleryIndexTest.readAll(app.getAssets().open("Gallery106593/gallery_0/meadow.jpg"));
      shadowOf(pager).clickMenuItem(R.id.share);
      Uri fromActionBar = stream(shadowOf(pager).getNextStartedActivity());
      assertEquals("com.mivorio.dev623845.app678897.provider", fromActionBar.getAuthority());
      assertArrayEquals(photo, GalleryIndexTest.readAll(app.getContentResolver().openInputStream(fromActionBar)));

      longPressPhoto(1);
      assertArrayEquals(photo, GalleryIndexTest.readAll(app.getContentResolver()
            .openInputStream(stream(shadowOf(pager).getNextStartedActivity()))));

      // no room for the copy: the action-bar item shares nothing, and the screen stays up
      File files = pager.getFilesDir();
      for (File copy : files.listFiles()) {
         copy.delete();
      }
      // Emptying and deleting the files directory, then creating a plain file at the same path,
      // makes writing the copy fail.
      assertTrue(files.delete() && files.createNewFile());
      // The item still reports that it was handled, but no chooser is started.
      assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
      assertNull(shadowOf(pager).getNextStartedActivity());
   }

   @Test
   public void setAsWallpaperCopiesThePhotoAndOffersItToSetAsApps() {
      // This permission is granted so that the activity can write the wallpaper copy.
      shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
      shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
      assertTrue(GalleryIndexTest.wallpaperFile("wallpaper.jpg").exists());
      // The chooser wraps an ACTION_ATTACH_DATA intent whose data uri carries the media store
      // authority, which PathMediaStore answers here.
      Intent attach = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
      assertEquals("media", attach.getData().getAuthority());

      longPressPhoto(0);
      // The second copy is named wallpaper1.jpg, so the first copy is not overwritten.
      assertTrue(GalleryIndexTest.wallpaperFile("wallpaper1.jpg").exists());
   }

   @Test
   public void runsWithThePinnedCounterpartOfTheManifestTheme() {
      assertEquals(R.style.DetailOverrides_UnpinnedNoImage, AppConfig.getThemeId(pager));
      TypedValue overlay = new TypedValue();
      pager.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
      // windowActionBarOverlay resolves to 0, so in this theme the action bar does not overlay the
      // content.
      assertEquals(0, overlay.data);
   }

   @Test
   public void glideModuleFromTheManifestAsksForArgb8888() {
      // ManifestParser reads the Glide modules declared in the manifest, and exactly one is
      // expected.
      List<GlideModule> modules = new ManifestParser(app).parse();
      assertEquals(1, modules.size());
      final DecodeFormat[] asked = new DecodeFormat[1];
      // This GlideBuilder subclass only records the format that the module asks for.
      modules.get(0).applyOptions(app, new GlideBuilder(app) {
         @Override
         public GlideBuilder setDecodeFormat(DecodeFormat format) {
            asked[0] = format;
            return this;
         }
      });
      assertTrue(modules.get(0) instanceof GlideConfiguration);
      assertEquals(DecodeFormat.PREFER_ARGB_8888, asked[0]);
   }

   private View page(int position) {
      // This needs a page that the adapter holds for that position; without one, the lookup
      // throws.
      return pager.pagerAdapter.fragmentRefs.get(position).get().getView();
   }

   /** Long-presses the current photo and picks an item of its context menu: 0 wallpaper, 1 share. */
   private void longPressPhoto(int item) {
      assertTrue(page(pager.viewPager.getCurrentItem()).findViewById(R.id.photo).performLongClick());
      shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(item);
      // Idling lets the chosen action's posted work finish before the test checks its result.
      shadowOf(getMainLooper()).idle();
   }

   private static Uri stream(Intent chooser) {
      // The chooser carries the share intent as EXTRA_INTENT, and that intent carries the photo
      // uri as EXTRA_STREAM.
      return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
   }
}
