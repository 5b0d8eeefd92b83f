/*
 * A single loader per process, built lazily on the application context, serves every caller.
 * loadDrawable answers from an LRU cache keyed by asset path. On a miss it queues a decode on one
 * worker thread and posts the bitmap back to the main thread, which wraps it, caches it and
 * delivers it to the request.
 */
package com.mivorio.dev623845.app678897;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images on a background thread and keeps them in a memory cache, sized to an eighth
 * of the heap.
 */
public class ThumbnailLoader {

   private static ThumbnailLoader instance;

   public static synchronized ThumbnailLoader getInstance(Context context) {
      if(instance == null) {
         instance = new ThumbnailLoader(context.getApplicationContext());
      }
      return instance;
   }

   private final Context context;
   private final Handler mainHandler = new Handler(Looper.getMainLooper());
   /**
    * One worker, so decodes run one at a time in the order they were queued.
    */
   private final ExecutorService executor = Executors.newSingleThreadExecutor();
   private final LruCache<String, BitmapDrawable> cache =
         new LruCache<String, BitmapDrawable>((int)(Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
               return value.getBitmap().getByteCount();
            }
         };

   private ThumbnailLoader(Context context) {
      this.context = context;
   }

   /**
    * Returns the cached drawable for the asset path, or null after starting a decode whose result
    * goes to the request on the main thread.
    */
   public BitmapDrawable loadDrawable(final String path, final ThumbnailRequest request) {
      BitmapDrawable cached = cache.get(path);
      if(cached != null) return cached;

      // Two misses on one path both decode; the later put replaces the earlier entry.
      executor.execute(new Runnable() {
         @Override
         public void run() {
            final Bitmap bitmap = decode(path);
            // A missing or undecodable asset gives null, so the request is never called and the
            // view keeps its tag and no image.
            if(bitmap == null) return;
            mainHandler.post(new Runnable() {
               @Override
               public void run() {
                  BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                  cache.put(path, drawable);
                  request.onLoaded(drawable);
               }
            });
         }
      });
      return null;
   }

   private Bitmap decode(String path) {
      try (InputStream in = context.getAssets().open(path)) {
         return BitmapFactory.decodeStream(in);
      } catch (IOException e) {
         return null;
      }
   }

}
