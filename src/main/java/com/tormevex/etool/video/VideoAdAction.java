/*
 * Wraps a VideoAdViewModel as a playable video item. At construction it reads the video URL, cover
 * image and flags from the model's params. Later it carries the measured duration, a weak link to
 * its bound view and a lazily built play delegate. MediaView listeners read its URL, duration and
 * delegate, and startVideoActivity opens YouDaoVideoActivity with the URL as an extra. Equality
 * and hashing use only the video URL, so two actions for the same URL match as map keys.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.tormevex.etool.util.Logger;

import java.lang.ref.WeakReference;

/**
 * 视频广告动作
 *
 */
public class VideoAdAction {
    public static final String VIDEO_URL_KEY = "videourl";
    public static final String COVER_IMAGE_KEY = "coverimage";
    public static final String VIDEO_FLAGS_KEY = "videoflags";
    
    VideoFeature adDelegate;
    private String videoUrl;
    private String coverImage;
    private int duration;

    /**
     * Default that is kept when no numeric flags param is present.
     */
    private int flags = 17;
    private VideoAdViewModel adData;

    public VideoAdAction(VideoAdViewModel ad) {
        adData = ad;
        parseAdData();
    }

    public int getDuration() {
        return duration;
    }

    /**
     * @param duration the duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * @return the coverImage
     */
    public String getCoverImage() {
        return coverImage;
    }



    private void parseAdData() {
        try {
            videoUrl = adData.getParam(VIDEO_URL_KEY);
            coverImage = adData.getParam(COVER_IMAGE_KEY);
            // String.valueOf turns a missing param into "null", so parseInt throws and flags keeps
            // its default. VideoAdViewModel never puts this key.
            flags = Integer.parseInt(String.valueOf(adData.getParam(VIDEO_FLAGS_KEY)));
            if (TextUtils.isEmpty(videoUrl)) {
                Logger.error("init video ad url check error videoUrl empty");
            }
            if (TextUtils.isEmpty(coverImage)) {
                Logger.error("init video ad data check error coverimageurl empty");
            }
        } catch (NumberFormatException e) {
            Logger.error("init video ad data check error" + e.getMessage());
        }

    }

    public boolean isBoundToMediaView(View view) {
        String renderName = adData.getRenderName();
        return ViewFactoryRegistry.getInstance().getFactory(renderName) instanceof VideoAdViewBinder && view instanceof MediaView;
    }

    /**
     * Returns early unless bindView stored a view that is still alive. Playback then starts on the
     * passed view when it is a MediaView under a video binder.
     */
    public void playInView(Context context, VideoAdViewModel ad, View view) {
        if (viewRef == null) {
            return;
        }
        View tagetView = viewRef.get();
        if (null == tagetView) {
            return;
        }

        String renderName = ad.getRenderName();
        if (ViewFactoryRegistry.getInstance().getFactory(renderName) instanceof VideoAdViewBinder) {
            if (view instanceof MediaView) {
                MediaView myMediaView = ((MediaView) view);
                myMediaView.startPlayback();
            }
        } else {
            Logger.error("video not found render,renderName=" + renderName);
        }
    }

    public VideoAdViewModel getAdData() {
        return adData;
    }

    public void startVideoActivity(Context context) {
        Intent i = new Intent(context, YouDaoVideoActivity.class);
        // NEW_TASK allows starting the activity from a context that is not an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra(VIDEO_URL_KEY, videoUrl);
        context.startActivity(i);
    }

    public void bindView(View view) {
        // Held weakly so the action does not keep a recycled or detached view alive.
        viewRef = new WeakReference<View>(view);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only videoUrl contributes, matching equals; a null URL hashes to 31.
        result = prime * result + ((videoUrl == null) ? 0 : videoUrl.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Comparing getClass rather than using instanceof keeps subclass instances unequal to this
        // class.
        if (getClass() != obj.getClass()) {
            return false;
        }
        VideoAdAction other = (VideoAdAction) obj;
        if (videoUrl == null) {
            if (other.videoUrl != null) {
                return false;
            }
        } else if (!videoUrl.equals(other.videoUrl)) {
            return false;
        }
        return true;
    }

    private WeakReference<View> viewRef;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public VideoFeature getAdDelegate() {
        if (adDelegate != null) {
            return adDelegate;
        } else {
            // Built once on first use from flags and then cached; setAdDelegate replaces it.
            adDelegate = new DefaultPlayRenderer(flags);
            return adDelegate;
        }
    }

    public void setAdDelegate(VideoFeature adDelegate) {
        this.adDelegate = adDelegate;
    }


}
