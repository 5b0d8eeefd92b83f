/*
 * Abstract base for dashboard screens built on MivorioRecyclerActivity. Subclasses decide whether
 * the action bar is hidden and whether a content ad is shown. onCreate applies both choices and
 * then refreshes ads. The options menu adds an always-visible share action, and other items are
 * offered to AppConfig before the superclass.
 */
package com.mivorio.dev623845.app678897;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

   /**
    * Position of this activity's class in getDashboardClassNames, or -1 when the action bar is
    * hidden or no entry matches.
    */
   int layoutIndex = -1;

   @Override
   public void onBackPressed() {
      super.onBackPressed();
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      if(isActionBarHidden()) {
         ActionBar actionBar = getSupportActionBar();
         if (actionBar != null) {
            actionBar.hide();

         }
      } else if(layoutIndex == -1) {
         // Entries are simple names joined to the application package name. With package
         // com.example and entries {"Main", "Home"}, class com.example.Home gets index 1.
         String[] classNames = getDashboardClassNames();
         String cls = getClass().getName();
         String pkg = getPackageName() + ".";
         for(int idx = 0; idx < classNames.length; idx++) {
            if(cls.equals(pkg + classNames[idx])) {
               layoutIndex = idx;
               break;
            }
         }
      }

      if(hasContentAd()) {
         AdManager.showContentAd(this, findViewById(R.id.contentAdLayout));
      }

      AdManager.refresh();
   }

   @Override
   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = getMenuInflater();
      if(inflater != null) {
         inflater.inflate(R.menu.dashboard_options_menu, menu);
      }
      // Added in code after the inflated items, with the fixed id that onOptionsItemSelected
      // matches.
      MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
      if(item != null) {
         item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         item.setIcon(R.drawable.ic_share_black_24dp);
      }
      return super.onCreateOptionsMenu(menu);
   }

   @Override
   public void onDestroy() {
      super.onDestroy();

      if(headerImage != null) {
         headerImage.setImageDrawable(null);
         //noinspection deprecation
         headerImage.setBackgroundDrawable(null);
         headerImage = null;
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case R.id.share:
            startActivity(DeviceChecker.createShareIntent(this));
            return true;
         default:
            // The superclass is consulted only when AppConfig reports the item as unhandled.
            return AppConfig.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
      }
   }

   @Override
   public void onPause() {
      super.onPause();
   }

   @Override
   public void onResume() {
      super.onResume();
   }

   @Override
   public void onStart() {
      super.onStart();
   }

   @Override
   public void onStop() {
      super.onStop();
   }

   protected abstract boolean hasContentAd();

   protected abstract boolean isActionBarHidden();

   private ImageView headerImage;

}
