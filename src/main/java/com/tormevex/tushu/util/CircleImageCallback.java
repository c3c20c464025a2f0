/*
 * Receives the bitmaps loaded for an image request, takes the one stored under this callback's
 * key, crops it to a circle and shows it in the view; a failed load does nothing.
 */
package com.tormevex.tushu.util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tormevex.etool.util.ImageRequester;

import java.util.Map;

class CircleImageCallback implements ImageRequester.ImageCallback {
    private final String key;
    private final ImageView imageView;

    CircleImageCallback(String key, ImageView imageView) {
        this.key = key;
        this.imageView = imageView;
    }

    @Override
    public void onLoaded(Map<String, Bitmap> result) {
        Bitmap bitmap = result.get(key);
        // A result without this key, or a null view, leaves the view as it was.
        if(bitmap!=null&&imageView!=null){
            bitmap = ImageUtils.toCircle(bitmap);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onFailure() {
    }
}
