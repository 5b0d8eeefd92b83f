/*
 * Measures AspectRatioImageView under AT_MOST specs and checks the sizes it picks. Every view gets
 * ratios of 0.5 and a ratio parent of R.id.pager. The views differ only in their aspect flags and
 * in the intrinsic size of a ShapeDrawable, which needs no bitmap.
 */
package com.mivorio.dev623845.app678897;

import android.app.Activity;
import android.app.Application;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AspectRatioImageViewTest {

   private final Application app = RuntimeEnvironment.getApplication();

   @Test
   public void bothFlagsFitTheDrawableInsideTheBox() {
      // A 100x50 drawable is 2:1; in a 300x300 box the width limits, so 300 wide gives 150 high.
      AspectRatioImageView view = view("widthDrivesHeight|heightDrivesWidth", 100, 50);
      measure(view, 300, 300);
      assertSize(view, 300, 150);
   }

   @Test
   public void oneFlagSizesTheOtherSideByTheRatio() {
      // 400x300 is 4:3: width 200 gives height 150, well under the 999 allowed.
      AspectRatioImageView view = view("widthDrivesHeight", 400, 300);
      measure(view, 200, 999);
      assertSize(view, 200, 150);

      // 400x200 is 2:1: height 100 gives width 200.
      view = view("heightDrivesWidth", 400, 200);
      measure(view, 999, 100);
      assertSize(view, 200, 100);
   }

   @Test
   public void ancestorCapOnlyShrinks() {
      // ancestor 400x400 at ratio 0.5 caps the box at 200x200
      AspectRatioImageView view = view("widthDrivesHeight|heightDrivesWidth", 100, 100);
      FrameLayout ancestor = new FrameLayout(app);
      ancestor.setId(R.id.pager);
      ancestor.setLayoutParams(new FrameLayout.LayoutParams(400, 400));
      ancestor.addView(view);
      // Offered 300x300, the 200x200 cap wins.
      measure(view, 300, 300);
      assertSize(view, 200, 200);
      // Offered less than the cap, the view keeps 100x100.
      measure(view, 100, 100);
      assertSize(view, 100, 100);

      // no ancestor has the id: the walk ends at the window's root and nothing is capped
      view = view("widthDrivesHeight|heightDrivesWidth", 100, 100);
      // Placed in an activity's content so the view has a real window root above it.
      Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
      measure(view, 300, 300);
      assertSize(view, 300, 300);
   }

   private AspectRatioImageView view(String flags, int drawableWidth, int drawableHeight) {
      // The ratioParent reference is what ties the cap to the ancestor with R.id.pager.
      AspectRatioImageView view = new AspectRatioImageView(app, Robolectric.buildAttributeSet()
            .addAttribute(R.attr.aspectFlags, flags)
            .addAttribute(R.attr.ratioParent, "@id/pager")
            .addAttribute(R.attr.widthRatio, "0.5")
            .addAttribute(R.attr.heightRatio, "0.5")
            .build());
      ShapeDrawable drawable = new ShapeDrawable();
      drawable.setIntrinsicWidth(drawableWidth);
      drawable.setIntrinsicHeight(drawableHeight);
      view.setImageDrawable(drawable);
      return view;
   }

   private static void measure(View view, int width, int height) {
      // AT_MOST makes each number an upper bound, so the view may pick less.
      view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
   }

   private static void assertSize(View view, int width, int height) {
      assertEquals(width, view.getMeasuredWidth());
      assertEquals(height, view.getMeasuredHeight());
   }
}
