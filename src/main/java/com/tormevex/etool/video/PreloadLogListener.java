package com.tormevex.etool.video;

import com.tormevex.etool.util.Logger;

/**
 * Callback for preloadItem that only writes debug logs.
 */
class PreloadLogListener
    implements VideoPreloader.DownloadCallback
{
    @Override
    public void onPreloadFailure(String paramString1, String paramString2)
    {
        Logger.debug("pre load video fail : " + paramString1);
    }

    @Override
    public void onPreloadSuccess(String paramString1, String paramString2)
    {
        Logger.debug("pre load video success.");
    }
}
