/*
 * Grid layout manager that fits the column count to the RecyclerView's width. setSpanCount records
 * the requested count. On attach, computeSpanCount turns that request into the count whose column
 * width is closest to a preferred width from DeviceUtils, and applies it through the superclass so
 * the request is kept. If the view has no width yet, a one-shot global-layout listener repeats the
 * computation after layout. The RecyclerView is held weakly and cleared on detach.
 */
package com.mivorio.dev623845.app678897;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import java.lang.ref.WeakReference;

public class ColumnGridLayoutManager extends GridLayoutManager {

   protected WeakReference<RecyclerView> recyclerViewRef = new WeakReference<>(null);
   protected int spanCount;

   protected final class SpanCountUpdater implements ViewTreeObserver.OnGlobalLayoutListener {

      public SpanCountUpdater(RecyclerView recyclerView) {
         this.recyclerView = recyclerView;
      }

      @SuppressWarnings("deprecation")
      @Override
      public final void onGlobalLayout() {
         // The listener removes itself first so it runs once per registration. The branch is
         // needed because the platform renamed this method in Jelly Bean.
         if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
         } else {
            recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }
         // This goes through the superclass setter so the stored request is not overwritten. If
         // the width is still zero, computeSpanCount registers another listener.
         ColumnGridLayoutManager.super.setSpanCount(computeSpanCount(spanCount));
      }

      private RecyclerView recyclerView;

   }

   public ColumnGridLayoutManager(Context context, int spanCount) {
      super(context, spanCount);
   }

   protected final int computeSpanCount(int requestedSpanCount) {
      int ret = requestedSpanCount;
      final RecyclerView recyclerView = recyclerViewRef.get();
      // With no attached view, the request is returned unchanged.
      if(recyclerView == null) return ret;

      if(recyclerView.getWidth() == 0) {
         // not laid out yet, recompute once the width is known
         ViewTreeObserver vto = recyclerView.getViewTreeObserver();
         vto.addOnGlobalLayoutListener(new SpanCountUpdater(recyclerView));
         return ret;
      }

      final Context ctx = recyclerView.getContext();
      if(DeviceUtils.hasPreferredColumnWidth(ctx)) {
         final int w = recyclerView.getWidth();
         final int preferredWidth = DeviceUtils.getPreferredColumnWidth(ctx);
         final int idealWidth = preferredWidth / requestedSpanCount;

         int currentDiff = Integer.MAX_VALUE;

         // Tries the requested count and up to eight more, stopping once the difference grows. For
         // example, a preferred width of 600 with a request of 2 gives an ideal of 300. In a
         // 1000px view, 2 columns are 500 wide (diff 200), 3 are 333 (diff 33) and 4 are 250 (diff
         // 50), so the loop breaks and returns 3. On a tie the smaller count is kept.
         for(int i = 0; i < 9; i++) {
            int tryAmount = requestedSpanCount + i;
            int tryWidth = w / tryAmount;
            int tryDiff = Math.abs(tryWidth - idealWidth);
            if(tryDiff < currentDiff) {
               currentDiff = tryDiff;
               ret = tryAmount;
            } else if(tryDiff > currentDiff) {
               break;
            }
         }
      }
      return ret;
   }

   @Override
   public void onAttachedToWindow(final RecyclerView recyclerView) {
      super.onAttachedToWindow(recyclerView);
      recyclerViewRef = new WeakReference<RecyclerView>(recyclerView);
      super.setSpanCount(computeSpanCount(spanCount));
   }

   @Override
   public void onDetachedFromWindow(final RecyclerView recyclerView, RecyclerView.Recycler recycler) {
      super.onDetachedFromWindow(recyclerView, recycler);
      recyclerViewRef = new WeakReference<RecyclerView>(null);
   }

   @Override
   public void setSpanCount(int spanCount) {
      super.setSpanCount(spanCount);
      // Stores only requested counts; computed ones go to the superclass alone, so each recompute
      // starts from the request.
      this.spanCount = spanCount;
   }

}
