package com.mivorio.dev623845.app678897;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo pager. The activity clears pageState whenever another page is selected.
 */
public class PhotoViewPager extends ViewPager {

   Parcelable pageState;

   public PhotoViewPager(Context context) {
      super(context);
   }

   public PhotoViewPager(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

}
