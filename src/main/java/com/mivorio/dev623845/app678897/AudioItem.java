/*
 * Parcelable with no fields: writeToParcel writes nothing and CREATOR builds a fresh instance for
 * each read, so its parcels carry no data. The private constructor leaves CREATOR as the only way
 * to create one.
 */
package com.mivorio.dev623845.app678897;

import android.os.Parcel;
import android.os.Parcelable;

public final class AudioItem implements Parcelable {

   public final int describeContents() {
      return 0;
   }

   public final void writeToParcel(Parcel dest, int flags) {
   }

   public static final Creator<AudioItem> CREATOR = new Creator<AudioItem>() {

      @Override
      public final AudioItem createFromParcel(Parcel in) {
         return new AudioItem();
      }

      @Override
      public final AudioItem[] newArray(int size) {
         return new AudioItem[size];
      }

   };

   private AudioItem() {}

}
