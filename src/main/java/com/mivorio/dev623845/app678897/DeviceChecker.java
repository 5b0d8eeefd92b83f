package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

public final class DeviceChecker {

   /**
    * True when this device or its user does not allow the app to set a wallpaper.
    */
   public static boolean isWallpaperDisabled() {
      WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
      return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
   }

   /**
    * A chooser over a plain text that names the app and where to get it.
    */
   public static Intent createShareIntent(Activity activity) {
      String appName = activity.getString(R.string.app_name);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("text/plain");
      intent.putExtra(Intent.EXTRA_SUBJECT, appName);
      intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, appName, activity.getPackageName()));
      return Intent.createChooser(intent, activity.getString(R.string.share_using));
   }

   private DeviceChecker() {}

}
