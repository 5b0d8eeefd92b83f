package com.mivorio.dev623845.app678897;

/**
 * States that the audio service reports in its broadcasts.
 */
public final class AudioPlayback {

   public enum State {
      Paused
   }

   private AudioPlayback() {}

}
