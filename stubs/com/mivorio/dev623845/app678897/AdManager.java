/*
 * STAND-IN for the ad service's SDK, which is not part of this project. It shows no ad: banners and
 * content ads leave their layouts empty, and no interstitial is ever loaded, so every action that
 * waits on an ad runs at once.
 */
package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdManager {

   public static void showBanner(Activity activity, LinearLayout layout, AdSettings.BannerPlacement placement) {
   }

   public static void showContentAd(Activity activity, LinearLayout layout) {
   }

   public static void refresh() {
   }

   public static void update() {
   }

   public static boolean hasInterstitial() {
      return false;
   }

   public static boolean showInterstitial(Activity activity) {
      return false;
   }

   private AdManager() {}

}
