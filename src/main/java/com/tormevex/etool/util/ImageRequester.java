package com.tormevex.etool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.tormevex.etool.common.HttpClientUtils;
import com.tormevex.etool.common.task.TaskRunner;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches images off the main thread and hands them, keyed by url, to the callback on the main
 * thread; fetched bitmaps are kept in a small memory cache.
 */
public class ImageRequester {

    public interface ImageCallback {
        void onLoaded(Map<String, Bitmap> bitmaps);

        void onFailure();
    }

    /**
     * Counted in bytes through sizeOf. For example, a 500x500 ARGB_8888 bitmap takes 1,000,000
     * bytes, so about four fit.
     */
    private static final int CACHE_SIZE = 4 * 1024 * 1024;

    private static android.util.LruCache<String, Bitmap> cache;

    public static synchronized void initialize(Context context) {
        if (cache == null) {
            cache = new android.util.LruCache<String, Bitmap>(CACHE_SIZE) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }
            };
        }
    }

    public static void request(List<String> urls, ImageCallback callback) {
        Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
        for (String url : urls) {
            // Until initialize has run there is no cache, and every request goes to the network.
            Bitmap bitmap = cache == null ? null : cache.get(url);
            if (bitmap == null) {
                // One miss refetches the whole list, including the urls already cached. On a full
                // hit, the callback runs at once on the calling thread.
                TaskRunner.execute(new ImageTask(callback), urls.toArray(new String[urls.size()]));
                return;
            }
            bitmaps.put(url, bitmap);
        }
        // An empty list reaches here at once and is reported as loaded with an empty map.
        callback.onLoaded(bitmaps);
    }

    private static class ImageTask extends AsyncTask<String, Void, Map<String, Bitmap>> {
        private final ImageCallback callback;

        ImageTask(ImageCallback callback) {
            this.callback = callback;
        }

        @Override
        protected Map<String, Bitmap> doInBackground(String... urls) {
            Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
            DefaultHttpClient client = new DefaultHttpClient();
            HttpClientUtils.setTimeout(client, 20000);
            try {
                for (String url : urls) {
                    HttpResponse response = client.execute(new HttpGet(url));
                    byte[] bytes = EntityUtils.toByteArray(response.getEntity());
                    // The entity is read even for a status of 400 or more, and that response
                    // counts as a failed image.
                    Bitmap bitmap = response.getStatusLine().getStatusCode() < 400
                            ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
                    if (bitmap == null) {
                        // One failed url fails the whole batch. onFailure runs and nothing is
                        // cached.
                        return null;
                    }
                    bitmaps.put(url, bitmap);
                }
                return bitmaps;
            } catch (Exception e) {
                Logger.error("image request failed", e);
                return null;
            } finally {
                // Releases the client's connections on success, failure and exception alike.
                client.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(Map<String, Bitmap> bitmaps) {
            if (bitmaps == null) {
                callback.onFailure();
                return;
            }
            // Cached on the main thread, only after the whole batch has succeeded.
            if (cache != null) {
                for (Map.Entry<String, Bitmap> entry : bitmaps.entrySet()) {
                    cache.put(entry.getKey(), entry.getValue());
                }
            }
            callback.onLoaded(bitmaps);
        }
    }
}
