package com.tormevex.etool.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tormevex.tushu.util.ImageUtils;

/**
 * The modules' image loader: hands on to ImageLoader; the shape transforms are the app's
 * ImageUtils ones. A corner of 1000 or more is a circle, any other positive corner a round corner.
 */
public class ImageLoader2 {

    public static void load(ImageView view, String url) {
        ImageLoader.load(url, view);
    }

    public static void load(ImageView view, String url, int corner) {
        if (corner >= 1000) {
            ImageLoader.loadCircle(url, view);
        } else if (corner > 0) {
            ImageLoader.loadRound(url, view);
        } else {
            ImageLoader.load(url, view);
        }
    }

    public static Bitmap toCircle(Bitmap bitmap) {
        return ImageUtils.toCircle(bitmap);
    }

    public static Bitmap toRoundCorner(Bitmap bitmap, int corner) {
        return ImageUtils.roundCorners(bitmap, corner);
    }
}
