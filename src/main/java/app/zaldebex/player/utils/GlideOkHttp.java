/*
 * Routes Glide's URL image loads through one OkHttp client. install builds the client, lets
 * SecureConnection configure its TLS, sets timeouts, and registers a Factory as the handler for
 * GlideUrl-to-InputStream loads. The Factory gives that shared client to each Loader it builds,
 * and each Loader makes a Fetcher per request. The Fetcher runs a blocking call and passes the
 * body stream to Glide. Glide later calls cleanup to close the body, or cancel to abort a call in
 * flight, so the Fetcher keeps both between calls.
 */
package app.zaldebex.player.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Charge les images Glide via OkHttp, avec le helper TLS
 * {@link SecureConnection#withLegacyZaldebexTrust}.
 */
public final class GlideOkHttp {
   public static final GlideOkHttp INSTANCE = new GlideOkHttp();

   private GlideOkHttp() {
   }

   /**
    * ZaldebexApplication calls this after lightImageLoading, so the registry changed here belongs
    * to the Glide instance set up there.
    */
   public static void install(ZaldebexApplication app) {
      OkHttpClient.Builder builder = new OkHttpClient.Builder();
      Context applicationContext = app.getApplicationContext();
      SecureConnection.withLegacyZaldebexTrust(builder, applicationContext);
      // A connection gets 15 s to open and each read gets 20 s. A stalled load ends in
      // onLoadFailed once OkHttp raises its timeout.
      builder.connectTimeout(15L, TimeUnit.SECONDS);
      builder.readTimeout(20L, TimeUnit.SECONDS);
      OkHttpClient client = builder.build();
      // replace drops the other loaders registered for this model and data pair, so GlideUrl loads
      // go through this Factory.
      Glide.get(app).getRegistry().replace(GlideUrl.class, InputStream.class, new GlideOkHttp.Factory(client));
   }

   public static final class Loader implements ModelLoader<GlideUrl, InputStream> {
      private final OkHttpClient client;

      public Loader(OkHttpClient client) {
         this.client = client;
      }

      @Override
      public final boolean handles(GlideUrl model) {
         return true;
      }

      @Override
      public final ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
         GlideUrl url = model;
         // The cache key is the GlideUrl alone, so width, height and options never split one URL
         // into separate cache entries.
         return new ModelLoader.LoadData<>(new ObjectKey(url), new GlideOkHttp.Fetcher(this.client, url));
      }
   }

   public static final class Fetcher implements DataFetcher<InputStream> {
      private final OkHttpClient client;
      private final GlideUrl url;
      /**
       * This field is volatile because cancel may run on a different thread from the one blocked
       * in loadData.
       */
      private volatile Call call;
      /**
       * Kept so cleanup can close it after Glide has read the stream; it stays null when the load
       * fails.
       */
      private ResponseBody body;

      public Fetcher(OkHttpClient client, GlideUrl url) {
         this.client = client;
         this.url = url;
      }

      @Override
      public final void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
         Request.Builder requestBuilder = new Request.Builder();
         requestBuilder.url(this.url.toStringUrl());
         Map<String, String> headers = this.url.getHeaders();
         for (Map.Entry<String, String> entry : headers.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            // header() replaces any earlier value for the same name, so at most one value is sent
            // per header name.
            requestBuilder.header(name, value);
         }

         Request request = requestBuilder.build();

         try {
            Call call = this.client.newCall(request);
            this.call = call;
            // execute blocks the calling thread until the response headers arrive or the call
            // fails.
            Response response = call.execute();
            ResponseBody responseBody = response.body();
            // A successful status with a body hands the open stream to Glide, and cleanup closes
            // it later. Any other case, such as a 404, closes the response here and fails with
            // "HTTP 404".
            if (response.isSuccessful() && responseBody != null) {
               this.body = responseBody;
               callback.onDataReady(responseBody.byteStream());
               return;
            }

            response.close();
            callback.onLoadFailed(new IOException("HTTP " + response.code()));
         } catch (Exception e) {
            // Network errors, timeouts and a cancel arriving from another thread all end up here
            // as the load failure.
            callback.onLoadFailed(e);
         }
      }

      @Override
      public final void cleanup() {
         try {
            ResponseBody body = this.body;
            if (body != null) {
               // An error while closing is swallowed, because the load result has already been
               // delivered.
               body.close();
            }
         } catch (Throwable ignored) {
         }

      }

      @Override
      public final void cancel() {
         Call call = this.call;
         if (call != null) {
            call.cancel();
         }

      }

      @Override
      public final Class<InputStream> getDataClass() {
         return InputStream.class;
      }

      @Override
      public final DataSource getDataSource() {
         // REMOTE marks the bytes as coming from the network, which Glide uses in its disk caching
         // decisions.
         return DataSource.REMOTE;
      }
   }

   public static final class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
      private final OkHttpClient client;

      public Factory(OkHttpClient client) {
         this.client = client;
      }

      @Override
      public final ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory unused) {
         return new GlideOkHttp.Loader(this.client);
      }

      @Override
      public final void teardown() {
      }
   }
}
