/*
 * Sets up process-wide services at app start: diagnostic reporting, then a Glide instance with
 * smaller memory caches and 16-bit decoding, then the OkHttp image loader. Each step has its own
 * catch, so a failure in one is swallowed and the next still runs. GlideOkHttp.install works on
 * the Glide instance that lightImageLoading creates, so this order must hold.
 */
package app.zaldebex.player.utils;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Application : rapport de diagnostic, Glide allégé (caches mémoire réduits) et chargement des images via OkHttp.
 */
public final class ZaldebexApplication extends Application {

   @Override
   public final void onCreate() {
      super.onCreate();

      try {
         DiagnosticReporter.install(this);
      } catch (Throwable ignored) {
      }

      try {
         this.lightImageLoading();
      } catch (Throwable ignored) {
      }

      try {
         GlideOkHttp.install(this);
      } catch (Throwable ignored) {
      }
   }

   public final void lightImageLoading() {
      GlideBuilder builder = new GlideBuilder();
      // RGB_565 uses 2 bytes per pixel instead of 4, which halves bitmap memory. Glide still picks
      // a format with alpha for images that have transparency.
      RequestOptions baseOptions = new RequestOptions()
         .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565)
         .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
      builder.setDefaultRequestOptions(() -> baseOptions);
      // The memory cache gets 12 MiB (12 × 1024 × 1024 = 12,582,912 bytes) for decoded resources,
      // and the bitmap pool gets 16 MiB for reusable bitmaps.
      builder.setMemoryCache(new LruResourceCache(12 * 1024 * 1024));
      builder.setBitmapPool(new LruBitmapPool(16 * 1024 * 1024));
      // Glide guards its own lazy setup with this same lock, so init can't interleave with a
      // concurrent Glide.get.
      synchronized (Glide.class) {
         Glide.init(this, builder);
      }
   }
}
