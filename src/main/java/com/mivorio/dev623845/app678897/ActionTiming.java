package com.mivorio.dev623845.app678897;

/**
 * When InterstitialHelperBase runs the caller's action.
 */
public final class ActionTiming {

   /** Before the ad. */
   public static final int IMMEDIATE = 0;
   /** Right after the ad is shown. */
   public static final int AFTER_SHOW = 1;
   /** When the ad is dismissed. */
   public static final int ON_DISMISS = 2;
   /** When the ad is dismissed or fails. */
   public static final int ON_DISMISS_OR_FAILURE = 3;

   private ActionTiming() {}

}
