/*
 * RecyclerView that drops its adapter whenever it leaves the window.
 */
package com.mivorio.dev623845.app678897;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

   public DetachingRecyclerView(Context context) {
      super(context);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   @Override
   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Passing true also removes and recycles the views currently shown while the adapter is
      // replaced with null.
      swapAdapter(null, true);
   }

}
