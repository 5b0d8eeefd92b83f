package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MenuItem;

public final class AppConfig {

   /**
    * The theme the manifest gives the activity, else the application's theme.
    */
   public static int getThemeId(Context context) {
      if(context instanceof Activity) {
         try {
            return context.getPackageManager()
                  .getActivityInfo(((Activity)context).getComponentName(), 0).getThemeResource();
         } catch (PackageManager.NameNotFoundException ignored) {
         }
      }
      return context.getApplicationInfo().theme;
   }

   /**
    * Up finishes the activity; every other item is declined.
    */
   public static boolean handleOptionsItem(Activity activity, MenuItem item) {
      if(item.getItemId() == android.R.id.home) {
         activity.finish();
         return true;
      }
      return false;
   }

   private AppConfig() {}

}
