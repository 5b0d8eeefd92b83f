package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.content.Intent;

/**
 * What the device offers for setting a wallpaper through other apps.
 */
public final class WallpaperSupport {

   /**
    * True when an activity takes an image through ACTION_ATTACH_DATA ("set as").
    */
   public static boolean isSupported() {
      return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
   }

   /**
    * True when the system wallpaper picker can be shown.
    */
   public static boolean canPrompt() {
      return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
   }

   public static void showPrompt(Activity activity) {
      activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
            activity.getString(R.string.set_as_chooser_title)));
   }

   private static boolean resolves(Intent intent) {
      return intent.resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
   }

   private WallpaperSupport() {}

}
