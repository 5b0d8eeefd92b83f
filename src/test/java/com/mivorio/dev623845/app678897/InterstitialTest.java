/*
 * Checks when the interstitial ad helpers run the action they are handed.
 * MivorioActivity.AdHelper, with no ad to show, returns false and runs the action at once.
 * AdShowingHelper, whose hooks all report an ad that is ready and shown, holds the action back
 * according to its timing constant through the show, failure and dismiss callbacks. The action
 * bumps the shared runs counter, which each timing row resets to zero. The file also checks when a
 * banner is enabled and that a paused-playback broadcast clears the static audio-wait flag.
 */
package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {

   /**
    * A one-slot array lets the anonymous Runnable count its calls. JUnit makes a new test instance
    * for each test, so every test starts at zero.
    */
   private final int[] runs = new int[1];
   private final Runnable action = new Runnable() {
      @Override
      public void run() {
         runs[0]++;
      }
   };

   @Test
   public void appHelperWithNoAdRunsTheActionAtOnce() {
      assertFalse(new MivorioActivity.AdHelper().showAdThen(action));
      assertEquals(1, runs[0]);
   }

   @Test
   public void timingDecidesWhenTheActionRunsAndItRunsOnce() {
      // runs after showAdThen, after a failure, after a dismiss
      int[][] expected = {
            { ActionTiming.IMMEDIATE, 1, 1, 1 },
            { ActionTiming.AFTER_SHOW, 1, 1, 1 },
            { ActionTiming.ON_DISMISS, 0, 0, 1 },
            { ActionTiming.ON_DISMISS_OR_FAILURE, 0, 1, 1 },
      };
      for (int[] row : expected) {
         runs[0] = 0;
         AdShowingHelper helper = new AdShowingHelper(row[0]);
         // This returns true because every hook of AdShowingHelper says the ad is ready and shown.
         assertTrue(helper.showAdThen(action));
         assertEquals("timing " + row[0], row[1], runs[0]);
         helper.onAdFailed();
         assertEquals("timing " + row[0], row[2], runs[0]);
         helper.onAdDismissed();
         // A second dismiss must not run the action again. For ON_DISMISS the count goes 0, 0,
         // then 1, never 2.
         helper.onAdDismissed();
         assertEquals("timing " + row[0], row[3], runs[0]);
      }
   }

   @Test
   public void bannerNeedsAPlacementAndAdsAllowed() {
      MivorioActivity.AdHelper helper = new MivorioActivity.AdHelper();
      // The placement "none" turns the banner off even while ads are allowed.
      assertFalse(helper.isBannerEnabled(null, "none"));
      assertTrue(helper.isBannerEnabled(null, "content"));
      helper.adsAllowed = false;
      assertFalse(helper.isBannerEnabled(null, "content"));
   }

   @Test
   public void pausedBroadcastEndsTheWaitForAnAudioItem() {
      // This flag is static and shared by every helper. The broadcast below is sent synchronously,
      // so its receiver has run before the assertion.
      InterstitialHelperBase.awaitingAudioItem = true;
      // the receiver the application registers; the action and extra names are the app's own
      LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
            .sendBroadcastSync(new Intent("").putExtra("", AudioPlayback.State.Paused.name()));
      assertFalse(InterstitialHelperBase.awaitingAudioItem);
   }

   /** An ad that can always show, with the given timing. */
   private static final class AdShowingHelper extends InterstitialHelperBase {
      /**
       * This value is returned as getState, which the loop feeds with an ActionTiming constant.
       */
      private final int state;

      AdShowingHelper(int state) {
         this.state = state;
      }

      @Override protected boolean canShow() { return true; }
      @Override protected void loadAd() { }
      @Override protected int getState() { return state; }
      @Override protected boolean isLoaded() { return true; }
      @Override protected boolean isReady() { return true; }
      @Override protected boolean showAd(Activity activity) { return true; }
   }
}
