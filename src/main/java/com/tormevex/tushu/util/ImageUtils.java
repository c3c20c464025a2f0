/*
 * Bitmap helpers for loading a remote image into a view as a circle, saving a bitmap as a
 * low-quality JPEG file, and clipping bitmaps to rounded or circular shapes. Both clipping methods
 * draw an anti-aliased rounded rectangle into a new transparent ARGB_8888 bitmap, then draw the
 * source with SRC_IN so only pixels inside that shape survive. They return a new bitmap and do not
 * draw into the input.
 */
package com.tormevex.tushu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.Log;
import android.widget.ImageView;

import com.tormevex.etool.util.ImageRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class ImageUtils {

    /**
     * A null url does nothing; otherwise the request is keyed by the url so the callback can pick
     * its bitmap out of the result map.
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        if (url != null) {
            Context context = imageView.getContext();
            ImageRequester.initialize(context);
            ImageRequester.request(Arrays.asList(url), new CircleImageCallback(url, imageView));
        }
    }

    /**
     * Writes the bitmap at JPEG quality 10 to a millisecond-timestamped file under a fixed
     * directory; returns null for a null bitmap or when opening or writing the stream throws.
     */
    public static String saveBitmapToFile(Bitmap b) {
        String path = null;
        if (b != null) {
            String dirStr = "/sdcard/update/";
            File dir = new File(dirStr);
            if (!dir.exists()){
                dir.mkdir();
            }
            String filePath = dirStr + System.currentTimeMillis()+".jpeg";
            File f = new File(filePath);
            if (!f.exists()){
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    Log.w("imageutils",e);
                }
            }

            OutputStream fOut = null;
            try {
                fOut = new FileOutputStream(f);
                b.compress(Bitmap.CompressFormat.JPEG, 10, fOut);
                fOut.flush();
                fOut.close();
                // the path is only returned once the file was written
                path = filePath;
            } catch (IOException e) {
                Log.w("imageutils",e);
            }
        }

        return path;
    }

    public static Bitmap toDefaultRoundedCorners(Bitmap bitmap) {
        // A fixed 20-pixel radius, not scaled for screen density.
        int roundPx = 20;
         return roundCorners(bitmap, roundPx);
    }

    public static Bitmap roundCorners(Bitmap bitmap, int roundPixels) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap roundBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(roundBitmap);
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, roundPixels, roundPixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return roundBitmap;
    }


    public static Bitmap toCircle(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // The circle's diameter is the shorter side. Example: 200×100 gives a 100-pixel circle at
        // the top-left of a 200×100 output, with the whole source scaled into that square and the
        // rest left transparent.
        int rect = width > height ? height: width;
        Bitmap output = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0, 0, rect, rect);
        canvas.drawRoundRect(rectF, rect / 2, rect / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, null, rectF, paint);
        return output;

    }
}
