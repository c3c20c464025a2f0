/*
 * Loads a remote image into an ImageView through ImageRequester, either as is or cut to a circle
 * or rounded corners. Each load first initializes ImageRequester from the view's Context. It then
 * stamps the view with a fresh token in a shared weak map and passes that token to a callback.
 * When the bitmap arrives, the callback sets it only if the view's stored token still matches, so
 * only the latest request for a view is shown.
 */
package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tormevex.etool.common.TimeUtil;
import com.tormevex.tushu.util.ImageUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 用法:
 * ImageLoader.load(url, imageView);
 */
public class ImageLoader {
    // A map used to ensure multiple calls to "load"
    // in rapid succession on the same ImageView don't try to load
    // multiple images at once.
    private final static WeakHashMap<ImageView, Long> loadTokens = new WeakHashMap<ImageView, Long>();

    private ImageLoader() {
        /* Can't instantiate */
    }

    public static void load(String url, ImageView view) {
        if (view != null) {
            // This runs before the null-url check, so even a call without a url prepares the
            // requester.
            ImageRequester.initialize(view.getContext());
            if (url != null) {
                // Overwriting the view's token makes any older callback for this view see a
                // different value and drop its bitmap. A null url skips this step, so a request
                // already in flight can still finish.
                long token = TimeUtil.now();
                loadTokens.put(view, Long.valueOf(token));
                // The requester takes a list of urls; here it always holds one, and the callback
                // looks up its bitmap by that same url.
                List<String> list = Arrays.asList(url);
                ImageRequester.request(list, new PlainImageCallback(url, view, token));
            }
        } else {
            Logger.warn("Attempted to load an image into a null ImageView");
        }
    }

    public static void loadShaped(String url, ImageView view, String shape) {
        if (view != null) {
            ImageRequester.initialize(view.getContext());
            // Unlike load, this clears the current picture at once, even when url is null, so the
            // view shows nothing while waiting instead of its previous image.
            view.setImageDrawable(null);
            if (url != null) {
                long token = TimeUtil.now();
                loadTokens.put(view, Long.valueOf(token));
                List<String> list = Arrays.asList(url);
                ImageRequester.request(list, new ShapedImageCallback(url, view, token, shape));
            }
        } else {
            Logger.warn("Attempted to load an image into a null ImageView");
        }
    }

    public static void loadCircle(String url, ImageView view) {
        loadShaped(url, view, "circle");
    }

    public static void loadRound(String url, ImageView view) {
        loadShaped(url, view, "round");
    }

    /**
     * 记录ImageView当前请求的标记
     *
     * @param view
     * @param token
     */
    static void setToken(ImageView view, long token) {
        // Lets code in this package stamp a view, which makes every callback carrying a different
        // token leave that view alone.
        loadTokens.put(view, Long.valueOf(token));
    }

    public static void load(ImageView view, String url) {
        load(url, view);
    }

    /**
     * A corner of 1000 or more is a circle, any other positive corner a round corner.
     */
    public static void load(ImageView view, String url, int corner) {
        // Example: corner 1000 picks a circle, 12 picks rounded corners, and 0 or any negative
        // value a plain image. The number itself is not passed on, since ShapedImageCallback
        // always rounds with a radius of 5.
        if (corner >= 1000) {
            loadCircle(url, view);
        } else if (corner > 0) {
            loadRound(url, view);
        } else {
            load(url, view);
        }
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        return ImageUtils.toCircle(bitmap);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int corner) {
        return ImageUtils.roundCorners(bitmap, corner);
    }

    /**
     * Holds the view weakly, so a pending request does not keep a discarded view alive; if the
     * view has been collected, the result is dropped.
     */
    private static class PlainImageCallback implements ImageRequester.ImageCallback {

        private final String url;
        private final WeakReference<ImageView> viewRef;
        private final long token;

        PlainImageCallback(String url, ImageView view, long token) {
            this.url = url;
            this.viewRef = new WeakReference<ImageView>(view);
            this.token = token;
        }

        @Override
        public void onLoaded(Map<String, Bitmap> bitmaps) {
            ImageView view = viewRef.get();
            // Sets the bitmap only if the view still exists, the result holds this exact url, and
            // the view has a recorded token.
            if (view != null && bitmaps != null && bitmaps.containsKey(url)) {
                Long id = loadTokens.get(view);
                if (id != null) {
                    // We only want to serve the most recent request.
                    if (token == id.longValue()) {
                        view.setImageBitmap(bitmaps.get(url));
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            // Failure only logs, and the view keeps whatever it showed before.
            Logger.warn("Failed to load image for ImageView");
        }

    }

    private static class ShapedImageCallback implements ImageRequester.ImageCallback {

        private final String url;
        private final WeakReference<ImageView> viewRef;
        private final long token;
        /**
         * "round" rounds the corners with radius 5, "circle" crops to a circle, and any other
         * value shows the bitmap unchanged.
         */
        private String shape;

        ShapedImageCallback(String url, ImageView view, long token, String shape) {
            this.url = url;
            this.viewRef = new WeakReference<ImageView>(view);
            this.token = token;
            this.shape = shape;
        }

        @Override
        public void onLoaded(Map<String, Bitmap> bitmaps) {
            ImageView view = viewRef.get();
            if (view != null && bitmaps != null && bitmaps.containsKey(url)) {
                Long id = loadTokens.get(view);
                if (id != null) {
                    // We only want to serve the most recent request.
                    if (token == id.longValue()) {
                        if ("round".equals(shape)) {
                            view.setImageBitmap(toRoundCorner(bitmaps.get(url), 5));
                        } else if ("circle".equals(shape)) {
                            view.setImageBitmap(toCircle(bitmaps.get(url)));
                        } else {
                            view.setImageBitmap(bitmaps.get(url));
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure() {
            Logger.warn("Failed to load image for ImageView");
        }

    }

}
