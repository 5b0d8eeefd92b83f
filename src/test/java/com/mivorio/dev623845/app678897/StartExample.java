/*
 * Launches the Dashboard activity as a device would, and prints its title and the text of each
 * recycler entry that has been laid out. It then draws the whole window into a bitmap and saves it
 * as a PNG. Native graphics mode makes that drawing produce real pixels. The file asserts nothing.
 */
package com.mivorio.dev623845.app678897;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the launcher activity as the device would, prints what it lists and writes
 * target/dashboard.png. Run: mvn test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

   @Test
   public void start() throws Exception {
      Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
      shadowOf(dashboard.getMainLooper()).idle();
      System.out.println("Title: " + dashboard.getTitle());
      RecyclerView recycler = dashboard.findViewById(R.id.recycler);
      // Only children the RecyclerView has laid out are listed, and each one is cast to TextView.
      for (int i = 0; i < recycler.getChildCount(); i++) {
         System.out.println("Entry: " + ((TextView) recycler.getChildAt(i)).getText());
      }
      View root = dashboard.getWindow().getDecorView();
      // This uses the decor view's size after setup; a zero width or height would make
      // createBitmap throw.
      Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(shot));
      // The path is relative to the working directory, so the target directory must already exist.
      try (FileOutputStream out = new FileOutputStream("target/dashboard.png")) {
         shot.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: target/dashboard.png");
   }
}
