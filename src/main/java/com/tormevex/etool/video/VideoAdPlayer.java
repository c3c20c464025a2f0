/*
 * Plays an action's video in the given view, preferring the preloaded cache file for its URL. When
 * the delegate asks for caching while playing, it also starts a preload whose outcome
 * VideoLoadLogger records.
 */
package com.tormevex.etool.video;

import android.content.Context;

public class VideoAdPlayer implements VideoAction {

    @Override
    public void handle(VideoAdAction action, VideoPlayView videoView, Context context) {
        if (!VideoPreloader.isCached(action.getVideoUrl())) {
            videoView.setVideoPath(action.getVideoUrl());
        } else {

            videoView.setVideoPath(VideoPreloader.buildCachePath(action.getVideoUrl()));

        }
        videoView.start();
        VideoFeature videoDelegate = action.getAdDelegate();
        if (videoDelegate != null && videoDelegate.isCacheWhilePlaying()) {
            VideoPreloader.preload(action.getVideoUrl(), new VideoLoadLogger(this));
        }
    }


}
