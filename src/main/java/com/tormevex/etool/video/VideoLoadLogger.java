/*
 * Preload callback for VideoAdPlayer that only logs each preload's outcome: the cached path on
 * success or the error message on failure, plus the URL.
 */
package com.tormevex.etool.video;

import com.tormevex.etool.util.Logger;

class VideoLoadLogger implements VideoPreloader.DownloadCallback {

    final VideoAdPlayer outer;

    VideoLoadLogger(VideoAdPlayer outer) {
        this.outer = outer;
    }

    @Override
    public void onPreloadSuccess(String path, String url) {
        Logger.info("video load successfully ,path:" + path + ",url:" + url);
    }

    @Override
    public void onPreloadFailure(String message, String url) {
        Logger.info("video load fail ,error:" + message + ",url:" + url);
    }
}
