/*
 * Publishes the running application through a static getter and, at startup, gives
 * InterstitialHelperBase the app context, a local broadcast manager and one receiver registered
 * through that manager.
 */
package com.mivorio.dev623845.app678897;

import android.app.Application;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class MivorioApplication extends Application {

   private static MivorioApplication instance;

   public static MivorioApplication getInstance() {
      return instance;
   }

   @Override
   public void onCreate() {
      super.onCreate();
      instance = this;

      // Listens for the audio service's state broadcasts.
      InterstitialHelperBase.appContext = this;
      // Must come before the registration below, which goes through this manager.
      InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(this);
      InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
      InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
   }

}
