/*
 * Download callback that only writes a debug log line for each preload outcome, including the
 * failure message; VideoPreloader.preloadItem uses it.
 */
package com.tormevex.etool.video;

import com.tormevex.etool.util.Logger;

class PreloadLogListener
    implements VideoPreloader.DownloadCallback
{
    @Override
    public void onPreloadFailure(String message, String url)
    {
        Logger.debug("pre load video fail : " + message);
    }

    @Override
    public void onPreloadSuccess(String path, String url)
    {
        Logger.debug("pre load video success.");
    }
}
