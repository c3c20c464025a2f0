package com.tormevex.etool.video;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.tormevex.etool.AppResources;

/**
 * The player's built-in images.
 */
public enum VideoIcon {
    VIDEO_CLOSE(AppResources.DrawableRes.videoClose),
    VIDEO_BOTTOM_BG(AppResources.DrawableRes.videoBottomBg),
    VIDEO_FULLSCREEN(AppResources.DrawableRes.videoFullscreen),
    VIDEO_PLAY(AppResources.DrawableRes.videoPlay);

    private final int resId;

    VideoIcon(int resId) {
        this.resId = resId;
    }

    public Drawable getDrawable(Context context) {
        // Drawables from one resource share constant state. Call mutate() before changing one so
        // the others stay as they are.
        return context.getResources().getDrawable(resId);
    }
}
