package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts a screen through the interstitial helper, which decides when the start runs.
 */
public final class ActivityLauncher {

   public static void start(final Activity activity, final Intent intent) {
      MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
      boolean adShowing = helper.showAdThen(new Runnable() {
         @Override
         public void run() {
            activity.startActivity(intent);
         }
      });
      if(adShowing) {
         helper.showAd(activity);
      }
   }

   private ActivityLauncher() {}

}
