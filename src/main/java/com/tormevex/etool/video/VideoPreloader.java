package com.tormevex.etool.video;

import android.os.AsyncTask;

import com.tormevex.etool.common.HttpClientUtils;
import com.tormevex.etool.util.Logger;
import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.util.Md5Util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Caches preloaded videos as files named by the MD5 of their URL, and tracks which URLs have a
 * download started in this process.
 */
public class VideoPreloader
{
    private static final String CACHE_DIR = "/sdcard/update/";
    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 0;
    /**
     * Keyed by video URL. Shared by callers and download threads with no locking.
     */
    private static Map<String, Integer> downloadStates = new HashMap();

    /**
     * Cache file for a URL: the cache directory plus the URL's MD5 plus ".mp4". The same URL
     * always maps to the same path.
     */
    public static String buildCachePath(String paramString)
    {
        return buildCacheDir(Md5Util.md5(paramString)) + ".mp4";
    }

    private static String buildCacheDir(String paramString)
    {
        return "/sdcard/update/" + paramString;
    }

    /**
     * True once the final ".mp4" file exists. The temporary file without the extension does not
     * count.
     */
    public static boolean isCached(String paramString)
    {
        return new File(buildCachePath(paramString)).exists();
    }

    /**
     * Does nothing if the URL is already cached or shouldPreload rejects it. The callback is held
     * only weakly.
     */
    public static void preload(String paramString, DownloadCallback paramDownloadCallback)
    {
        if (shouldPreload(paramString))
            startDownload(paramString, paramDownloadCallback);
    }

    /**
     * Needs both shouldPreload and flag 32 on the ad's delegate. Results only go to a logging
     * listener.
     */
    public static void preloadItem(VideoAdAction paramVideoAdAction)
    {
        if ((shouldPreload(paramVideoAdAction.getVideoUrl())) && (paramVideoAdAction.getAdDelegate().isFlag32()))
            startDownload(paramVideoAdAction.getVideoUrl(), new PreloadLogListener());
    }

    /**
     * Records the URL's state before the task runs, so a second preload of the same URL can see
     * it.
     */
    private static void startDownload(String paramString, DownloadCallback paramDownloadCallback)
    {
        downloadStates.put(paramString, Integer.valueOf(0));
        try
        {
            // The download runs off the calling thread. Its result comes back through
            // DownloadTask.onPostExecute.
            TaskRunner.execute(new DownloadTask(paramString, paramDownloadCallback), new Void[0]);
            return;
        }
        catch (Exception localException)
        {
            Logger.error("fail to fetch data: ", localException);
            downloadStates.put(paramString, Integer.valueOf(0));
        }
    }

    /**
     * Rejects cached URLs. Otherwise allows a URL with no recorded state or a state of 1.
     */
    private static boolean shouldPreload(String paramString)
    {
        if (isCached(paramString))
            return false;
        Integer localInteger = (Integer)downloadStates.get(paramString);
        return (localInteger == null) || (localInteger.intValue() == 1);
    }

    /**
     * The first argument is a message on failure and the file path on success. The second is
     * always the URL.
     */
    public static abstract interface DownloadCallback
    {
        public abstract void onPreloadFailure(String paramString1, String paramString2);

        public abstract void onPreloadSuccess(String paramString1, String paramString2);
    }

    /**
     * Downloads one URL in the background. It holds its callback weakly, so a collected callback
     * gets no result.
     */
    static class DownloadTask extends AsyncTask
    {
        private final WeakReference<DownloadCallback> listener;
        private final String url;

        @Override
        protected Object doInBackground(Object[] paramArrayOfObject)
        {
            return runDownload((Void[])paramArrayOfObject);
        }

        @Override
        protected void onCancelled()
        {
        }

        @Override
        protected void onPostExecute(Object paramObject)
        {
            deliverResult((File)paramObject);
        }

        /**
         * Skips the callback when the task was cancelled. A null file means failure.
         */
        protected void deliverResult(File paramFile)
        {
            super.onPostExecute(paramFile);
            if (isCancelled())
                onCancelled();
            else
            {
                VideoPreloader.DownloadCallback localDownloadCallback = this.listener.get();
                if (localDownloadCallback != null)
                {
                    if (paramFile == null)
                        localDownloadCallback.onPreloadFailure("video download fail", this.url);
                    else
                        localDownloadCallback.onPreloadSuccess(paramFile.getAbsolutePath(), this.url);
                }
            }
        }

        public DownloadTask(String paramString, VideoPreloader.DownloadCallback paramDownloadCallback)
        {
            this.url = paramString;
            this.listener = new WeakReference<>(paramDownloadCallback);
        }

        protected File runDownload(Void[] paramArrayOfVoid)
        {
            return new VideoPreloader.VideoDownloader(this.url).download();
        }
    }

    /**
     * Fetches one URL into a temporary file in the cache directory, then renames it to the ".mp4"
     * path.
     */
    static class VideoDownloader
    {
        public static final String ACCEPT_RANGES_HEADER = "Accept-Ranges";
        public static final String CONTENT_RANGE_HEADER = "Content-Range";
        public static final String RANGE_HEADER = "RANGE";
        public static final int TIMEOUT_MS = 10000;
        private InputStream input = null;
        private String tempPath = null;
        private long totalLength;
        private String url;
        private String finalPath = null;

        public VideoDownloader(String paramString)
        {
            this.url = paramString;
        }

        /**
         * Returns the final file when a 200 or 206 response was fully written or that file already
         * exists. Returns null for any other status, or when the byte count does not match the
         * expected total.
         */
        private File fetchToTempFile() throws IOException
        {
            RandomAccessFile localRandomAccessFile = null;
            int i = 0;
            HttpGet localHttpGet = new HttpGet(this.url);
            HttpClient localHttpClient = new DefaultHttpClient();
            HttpClientUtils.setTimeout(localHttpClient, 10000);
            File localFile1 = new File(this.tempPath);
            int j;
            // resume 256 KB before the end of the partial file
            if (localFile1.exists())
                j = Math.max(0, (int)localFile1.length() - 262144);
            else
                j = 0;
            localHttpGet.setHeader("RANGE", "bytes=" + j + "-");
            HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
            // With range support the entity length counts only the remaining bytes, so the start
            // offset is added back to get the full size.
            this.totalLength = localHttpResponse.getEntity().getContentLength();
            if (supportsRange(localHttpResponse))
            {
                this.totalLength = (j + this.totalLength);
                // Without range support writing starts at offset 0, because the body is taken as
                // the whole file.
                i = j;
            }
            int k = localHttpResponse.getStatusLine().getStatusCode();
            File localFile2;
            if ((k != 200) && (k != 206))
                localFile2 = null;
            else
            {
                localFile2 = new File(this.finalPath);
                // An existing final file is returned without reading the body.
                if (!localFile2.exists())
                {
                    try
                    {
                        localRandomAccessFile = new RandomAccessFile(this.tempPath, "rw");
                        localRandomAccessFile.seek(i);
                        this.input = localHttpResponse.getEntity().getContent();
                        byte[] arrayOfByte = new byte[4096];
                        int i1 = this.input.read(arrayOfByte);
                        long l1 = System.currentTimeMillis();
                        while (i1 > 0)
                        {
                            i += i1;
                            localRandomAccessFile.write(arrayOfByte, 0, i1);
                            if (System.currentTimeMillis() - l1 > 500L)
                                l1 = System.currentTimeMillis();
                            i1 = this.input.read(arrayOfByte);
                        }
                    }
                    finally
                    {
                        // Closes the file even when a read or write throws. The exception still
                        // reaches download().
                        localRandomAccessFile.close();
                    }
                    // incomplete download
                    if (this.totalLength - i != 0L)
                        localFile2 = null;
                }
            }
            return localFile2;
        }

        /**
         * Creates the cache directory if needed. The temporary path is the MD5 path without an
         * extension.
         */
        private void preparePaths()
        {
            String str = VideoPreloader.buildCacheDir("");
            File localFile = new File(str);
            if (!localFile.exists())
                localFile.mkdirs();
            String str1 = Md5Util.md5(this.url);
            this.tempPath = VideoPreloader.buildCacheDir(str1);
            this.finalPath = (VideoPreloader.buildCacheDir(str1) + ".mp4");
        }

        private void renameTempFile()
        {
            File localFile1 = new File(this.tempPath);
            if (localFile1.exists())
            {
                File localFile2 = new File(this.finalPath);
                localFile1.renameTo(localFile2);
            }
        }

        /**
         * Returns the cached file or null. Failure and exceptions both reset the URL's state
         * entry.
         */
        public File download()
        {
            try
            {
                preparePaths();
                File localFile = fetchToTempFile();
                if (localFile != null)
                {
                    renameTempFile();
                    return localFile;
                }
                VideoPreloader.downloadStates.put(this.url, Integer.valueOf(0));
            }
            catch (Exception localException)
            {
                Logger.error("video download", localException);
                VideoPreloader.downloadStates.put(this.url, Integer.valueOf(0));
            }
            return null;
        }

        /**
         * Treats the response as ranged if it says "Accept-Ranges: bytes", has the Content-Range
         * condition below, or has status 206.
         */
        public boolean supportsRange(HttpResponse paramHttpResponse)
        {
            Header localHeader1 = paramHttpResponse.getFirstHeader("Accept-Ranges");
            Header localHeader2 = paramHttpResponse.getFirstHeader("Content-Range");
            return ((localHeader1 != null) && (localHeader1.getValue() != null) && (localHeader1.getValue().equalsIgnoreCase("bytes")))
                    || ((localHeader2 != null) && (localHeader2.getValue() != null) && (!localHeader2.getValue().startsWith("bytes")))
                    || (paramHttpResponse.getStatusLine().getStatusCode() == 206);
        }
    }
}
