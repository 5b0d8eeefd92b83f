/*
 * Starts the dashboard with the package's launch intent under Robolectric. Checks its screen list,
 * the tap that opens a screen, the share and Up menu items, and how ColumnGridLayoutManager picks
 * a span count. Idling the main looper after setup lets work posted during startup run before any
 * assertion.
 */
package com.mivorio.dev623845.app678897;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

   private Dashboard dashboard;
   private RecyclerView recycler;

   @Before
   public void launch() {
      Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
            .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
      dashboard = (Dashboard) Robolectric.buildActivity(Dashboard.class, launcher).setup().get();
      shadowOf(getMainLooper()).idle();
      recycler = dashboard.findViewById(R.id.recycler);
   }

   @Test
   public void listsScreensByManifestLabel() {
      assertTrue(recycler instanceof DetachingRecyclerView);
      // One entry, labelled from the manifest rather than by its class name.
      assertEquals(1, recycler.getChildCount());
      assertEquals("Nature Photos", ((TextView) recycler.getChildAt(0)).getText().toString());
      // 320px wide, preferred column 160px: two columns come closest
      assertTrue(recycler.getLayoutManager() instanceof ColumnGridLayoutManager);
      assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
   }

   @Test
   public void entryTapOpensItsScreen() {
      // The tap goes through ActivityLauncher; the test expects the start to be recorded right
      // away, with no ad in between.
      recycler.getChildAt(0).performClick();
      Intent started = shadowOf(dashboard).getNextStartedActivity();
      assertEquals(Gallery106593.class.getName(), started.getComponent().getClassName());
   }

   @Test
   public void shareItemSharesTheAppAndUpFinishes() {
      // clickMenuItem returns whether the activity handled the item.
      assertTrue(shadowOf(dashboard).clickMenuItem(R.id.share));
      Intent chooser = shadowOf(dashboard).getNextStartedActivity();
      assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
      Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
      assertEquals(Intent.ACTION_SEND, send.getAction());
      String text = send.getStringExtra(Intent.EXTRA_TEXT);
      // The text is the failure message, so a miss shows what was built.
      assertTrue(text, text.contains("Nature Gallery") && text.contains(dashboard.getPackageName()));

      assertFalse(dashboard.isFinishing());
      // Up is expected to finish the activity, not start another.
      shadowOf(dashboard).clickMenuItem(android.R.id.home);
      assertTrue(dashboard.isFinishing());
   }

   @Test
   public void spanCountComesClosestToPreferredWidth() {
      // preferred 160px over 2 requested columns: 80px a column is the target
      assertEquals(3, spanCountAtWidth(250));   // 125, 83, 62: stops once the gap grows
      // 1000 / 10 = 100 px is still above the 80 px target, so only the cap stops the count at 10.
      assertEquals(10, spanCountAtWidth(1000)); // still shrinking: at most 8 more than requested

      // not laid out yet: keeps the request and recomputes after the first layout
      RecyclerView view = new RecyclerView(dashboard);
      ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 2);
      view.setLayoutManager(manager);
      // Called by hand since the list is never attached; not laid out, its width is 0 and the
      // request of 2 stays.
      manager.onAttachedToWindow(view);
      assertEquals(2, manager.getSpanCount());
      view.layout(0, 0, 250, 100);
      // Fires the layout callback the manager waits for; at 250 px it picks 3, as computed above.
      view.getViewTreeObserver().dispatchOnGlobalLayout();
      assertEquals(3, manager.getSpanCount());

      // screen revisited: the list attached again starts from the request, not the last result
      ViewGroup parent = (ViewGroup) recycler.getParent();
      parent.removeView(recycler);
      parent.addView(recycler);
      assertEquals(2, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
   }

   /**
    * Lays out before onAttachedToWindow, so the width is known there and the span count is
    * computed at once.
    */
   private int spanCountAtWidth(int width) {
      RecyclerView view = new RecyclerView(dashboard);
      ColumnGridLayoutManager manager = new ColumnGridLayoutManager(dashboard, 2);
      view.setLayoutManager(manager);
      view.layout(0, 0, width, 100);
      manager.onAttachedToWindow(view);
      return manager.getSpanCount();
   }
}
