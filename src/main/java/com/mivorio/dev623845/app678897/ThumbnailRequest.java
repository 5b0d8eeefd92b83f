package com.mivorio.dev623845.app678897;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Where a decoded image goes. The view's tag holds the path it still waits for; a view that was
 * rebound to another path in the meantime keeps its image.
 */
public class ThumbnailRequest {

   private final ImageView imageView;
   private final String path;

   public ThumbnailRequest(ImageView imageView, String path) {
      this.imageView = imageView;
      this.path = path;
   }

   void onLoaded(BitmapDrawable drawable) {
      if(path.equals(imageView.getTag())) {
         imageView.setImageDrawable(drawable);
         imageView.setTag(null);
      }
   }

}
