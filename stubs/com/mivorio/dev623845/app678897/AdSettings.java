/*
 * STAND-IN for the ad service's settings (see AdManager): only the banner placement the app names.
 */
package com.mivorio.dev623845.app678897;

public final class AdSettings {

   public enum BannerPlacement {
      CONTENT
   }

   private AdSettings() {}

}
