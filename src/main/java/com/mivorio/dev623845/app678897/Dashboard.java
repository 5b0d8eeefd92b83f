/*
 * Supplies the launcher's hooks with fixed answers: the screen list from the activity_000_classes
 * array, the app name as both titles, and flags that leave ads and the action bar visible but
 * switch the banner off while asking for a content ad.
 */
package com.mivorio.dev623845.app678897;

/**
 * The launcher: lists the app's screens with the action bar shown and a content ad below.
 */
public class Dashboard extends DashboardActivity {

   @Override
   public String[] getClassNames() {
      return getResources().getStringArray(R.array.activity_000_classes);
   }

   @Override
   protected String getTitleText() {
      return getString(R.string.app_name);
   }

   @Override
   protected String getActivityTitle() {
      return getString(R.string.app_name);
   }

   @Override
   protected void inflateLayout() {
      setContentView(R.layout.dashboard_main);
   }

   @Override
   protected boolean isAdHidden() {
      return false;
   }

   @Override
   protected boolean isAdBannerEnabled() {
      return false;
   }

   @Override
   protected boolean hasContentAd() {
      return true;
   }

   @Override
   protected boolean isActionBarHidden() {
      return false;
   }

}
