package com.mivorio.dev623845.app678897;

import android.content.Context;

public final class DeviceUtils {

   public static boolean hasPreferredColumnWidth(Context context) {
      return getPreferredColumnWidth(context) > 0;
   }

   /**
    * The preferred width of one grid column in pixels, from the preferred_column_width dimen.
    */
   public static int getPreferredColumnWidth(Context context) {
      return context.getResources().getDimensionPixelSize(R.dimen.preferred_column_width);
   }

   private DeviceUtils() {}

}
