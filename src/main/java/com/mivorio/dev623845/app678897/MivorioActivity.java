package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of every screen. The theme from getThemeId is applied before the window is made; screens call
 * setupContentView from their onCreate.
 */
public abstract class MivorioActivity extends AppCompatActivity {

   /**
    * Interstitial helper over the ad service. With no ad to show, the caller's action runs at once.
    */
   public static class AdHelper extends InterstitialHelperBase {

      /**
       * A banner shows only while ads are allowed and the placement is not "none".
       */
      public boolean isBannerEnabled(Activity activity, String placement) {
         return adsAllowed && !"none".equals(placement);
      }

      @Override
      protected boolean canShow() {
         return adsAllowed && isReady();
      }

      @Override
      protected void loadAd() {
         AdManager.refresh();
      }

      @Override
      protected int getState() {
         return ActionTiming.ON_DISMISS_OR_FAILURE;
      }

      @Override
      protected boolean isLoaded() {
         return AdManager.hasInterstitial();
      }

      @Override
      protected boolean isReady() {
         return isLoaded();
      }

      @Override
      protected boolean showAd(Activity activity) {
         return AdManager.showInterstitial(activity);
      }
   }

   public abstract String[] getClassNames();

   protected abstract String getTitleText();

   protected abstract String getActivityTitle();

   protected abstract void inflateLayout();

   protected abstract boolean isAdHidden();

   protected abstract boolean isAdBannerEnabled();

   protected int getThemeId() {
      return AppConfig.getThemeId(this);
   }

   /**
    * Screens that show a banner place it here; the base shows none.
    */
   public void loadAd() {
   }

   protected void setupContentView() {
      inflateLayout();
      setTitle(getActivityTitle());
      if(!isAdHidden() && isAdBannerEnabled()) {
         loadAd();
      }
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      setTheme(getThemeId());
      super.onCreate(savedInstanceState);
   }

}
