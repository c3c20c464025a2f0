/*
 * Downloads a video URL into a cache directory in the background and reports the result through a
 * weakly held callback. preload and preloadItem go ahead only when the URL is not cached and its
 * recorded state is absent or 1; they then record the URL and run a DownloadTask. The task's
 * VideoDownloader writes to a temp file named by the URL's MD5, resuming near the end of any
 * earlier partial file, and renames it with an .mp4 suffix when the transfer is complete. The
 * static downloadStates map is written both by the starting code and by the download.
 */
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

public class VideoPreloader
{
    /**
     * Cache files sit directly in this directory: the partial download is named by the URL's MD5,
     * and the finished one adds .mp4.
     */
    private static final String CACHE_DIR = "/sdcard/update/";
    public static final int STATE_IDLE = 0;
    public static final int STATE_QUEUED = 0;
    /**
     * State for each URL, written when a download starts and when it fails, and read by
     * shouldPreload.
     */
    private static Map<String, Integer> downloadStates = new HashMap();

    public static String buildCachePath(String url)
    {
        // Gives only the finished .mp4 path; the partial file has the same path without the
        // suffix.
        return buildCacheDir(Md5Util.md5(url)) + ".mp4";
    }

    private static String buildCacheDir(String name)
    {
        return CACHE_DIR + name;
    }

    public static boolean isCached(String url)
    {
        // The cache check is only a file-existence test, so any file at the finished path counts
        // as cached.
        return new File(buildCachePath(url)).exists();
    }

    public static void preload(String url, DownloadCallback callback)
    {
        if (shouldPreload(url))
            startDownload(url, callback);
    }

    public static void preloadItem(VideoAdAction action)
    {
        // Also requires the action's delegate to allow preloading; the outcome is only logged.
        if ((shouldPreload(action.getVideoUrl())) && (action.getAdDelegate().isPreload()))
            startDownload(action.getVideoUrl(), new PreloadLogListener());
    }

    private static void startDownload(String url, DownloadCallback callback)
    {
        // Recorded before the task runs, so a second call for the same URL finds a state already
        // set.
        downloadStates.put(url, Integer.valueOf(0));
        try
        {
            TaskRunner.execute(new DownloadTask(url, callback), new Void[0]);
            return;
        }
        catch (Exception e)
        {
            Logger.error("fail to fetch data: ", e);
            // If the task cannot be started, the error is logged and the URL's state is left at 0.
            downloadStates.put(url, Integer.valueOf(0));
        }
    }

    private static boolean shouldPreload(String url)
    {
        if (isCached(url))
            return false;
        Integer state = downloadStates.get(url);
        // Goes ahead when no state is recorded or the state is 1; a state of 0 blocks a new
        // download.
        return (state == null) || (state.intValue() == 1);
    }

    public static abstract interface DownloadCallback
    {
        public abstract void onPreloadFailure(String message, String url);

        public abstract void onPreloadSuccess(String path, String url);
    }

    /**
     * Runs a VideoDownloader off the main thread. It then delivers the resulting File, or null on
     * failure, to the callback on the main thread.
     */
    static class DownloadTask extends AsyncTask
    {
        /**
         * Held weakly, so a callback with no other strong reference can be collected before the
         * download ends, and the result is then dropped.
         */
        private final WeakReference<DownloadCallback> listener;
        private final String url;

        @Override
        protected Object doInBackground(Object[] params)
        {
            return runDownload((Void[])params);
        }

        @Override
        protected void onCancelled()
        {
        }

        @Override
        protected void onPostExecute(Object result)
        {
            deliverResult((File)result);
        }

        protected void deliverResult(File file)
        {
            super.onPostExecute(file);
            // A cancelled task reports nothing to the callback.
            if (isCancelled())
                onCancelled();
            else
            {
                VideoPreloader.DownloadCallback callback = this.listener.get();
                if (callback != null)
                {
                    // null from the downloader means a status other than 200 or 206, an incomplete
                    // transfer, or an exception.
                    if (file == null)
                        callback.onPreloadFailure("video download fail", this.url);
                    else
                        callback.onPreloadSuccess(file.getAbsolutePath(), this.url);
                }
            }
        }

        public DownloadTask(String url, VideoPreloader.DownloadCallback callback)
        {
            this.url = url;
            this.listener = new WeakReference<>(callback);
        }

        protected File runDownload(Void[] params)
        {
            return new VideoPreloader.VideoDownloader(this.url).download();
        }
    }

    /**
     * Performs one blocking HTTP GET with a Range header and writes the body into the temp file.
     * download() runs preparePaths, fetchToTempFile and renameTempFile in that order; the paths
     * must be set before the fetch.
     */
    static class VideoDownloader
    {
        public static final String ACCEPT_RANGES_HEADER = "Accept-Ranges";
        public static final String CONTENT_RANGE_HEADER = "Content-Range";
        public static final String RANGE_HEADER = "RANGE";
        public static final int TIMEOUT_MS = 10000;
        private InputStream input = null;
        private String tempPath = null;
        /**
         * Expected full size of the file: the response length, plus the range start when the
         * server honours ranges.
         */
        private long totalLength;
        private String url;
        private String finalPath = null;

        public VideoDownloader(String url)
        {
            this.url = url;
        }

        private File fetchToTempFile() throws IOException
        {
            RandomAccessFile output = null;
            int position = 0;
            HttpGet request = new HttpGet(this.url);
            HttpClient client = new DefaultHttpClient();
            HttpClientUtils.setTimeout(client, TIMEOUT_MS);
            File tempFile = new File(this.tempPath);
            int rangeStart;
            // resume 256 KB before the end of the partial file
            if (tempFile.exists())
                rangeStart = Math.max(0, (int)tempFile.length() - 262144);
            else
                rangeStart = 0;
            // Example: a 1,000,000-byte partial file gives rangeStart 737856, so the request asks
            // for bytes=737856-. A partial file under 262144 bytes restarts from 0.
            request.setHeader(RANGE_HEADER, "bytes=" + rangeStart + "-");
            HttpResponse response = client.execute(request);
            // getContentLength can return -1 when the length is unknown. The total then never
            // equals the final position, so the result is treated as incomplete.
            this.totalLength = response.getEntity().getContentLength();
            if (supportsRange(response))
            {
                // The response length counts only the requested tail, so the range start is added
                // back and writing begins at that offset.
                this.totalLength = (rangeStart + this.totalLength);
                position = rangeStart;
            }
            int status = response.getStatusLine().getStatusCode();
            File finalFile;
            if ((status != 200) && (status != 206))
                finalFile = null;
            else
            {
                finalFile = new File(this.finalPath);
                // If the finished file already exists, the body is not read and that file is
                // returned as it is.
                if (!finalFile.exists())
                {
                    try
                    {
                        output = new RandomAccessFile(this.tempPath, "rw");
                        // Bytes before the offset are kept from the earlier partial download, and
                        // bytes from the offset onward are overwritten.
                        output.seek(position);
                        this.input = response.getEntity().getContent();
                        byte[] buffer = new byte[4096];
                        int count = this.input.read(buffer);
                        long lastTime = System.currentTimeMillis();
                        while (count > 0)
                        {
                            position += count;
                            output.write(buffer, 0, count);
                            if (System.currentTimeMillis() - lastTime > 500L)
                                lastTime = System.currentTimeMillis();
                            count = this.input.read(buffer);
                        }
                    }
                    finally
                    {
                        output.close();
                    }
                    // incomplete download
                    if (this.totalLength - position != 0L)
                        finalFile = null;
                }
            }
            // Example: with totalLength 1,000,000 and only 999,000 bytes written, the difference
            // of 1000 makes the result null. The temp file stays for a later resume from 736856.
            return finalFile;
        }

        private void preparePaths()
        {
            // An empty name gives the cache directory itself, which is created with its parents if
            // it is missing.
            String cacheDir = VideoPreloader.buildCacheDir("");
            File dir = new File(cacheDir);
            if (!dir.exists())
                dir.mkdirs();
            String hash = Md5Util.md5(this.url);
            this.tempPath = VideoPreloader.buildCacheDir(hash);
            this.finalPath = (VideoPreloader.buildCacheDir(hash) + ".mp4");
        }

        private void renameTempFile()
        {
            File tempFile = new File(this.tempPath);
            if (tempFile.exists())
            {
                File finalFile = new File(this.finalPath);
                tempFile.renameTo(finalFile);
            }
        }

        public File download()
        {
            try
            {
                preparePaths();
                File file = fetchToTempFile();
                if (file != null)
                {
                    // Moves the temp file to the .mp4 name only when fetchToTempFile returned a
                    // file.
                    renameTempFile();
                    return file;
                }
                // On failure the URL's state is set to 0, which is the value shouldPreload
                // rejects.
                VideoPreloader.downloadStates.put(this.url, Integer.valueOf(0));
            }
            catch (Exception e)
            {
                Logger.error("video download", e);
                VideoPreloader.downloadStates.put(this.url, Integer.valueOf(0));
            }
            return null;
        }

        /**
         * True when Accept-Ranges says bytes (in any case), when the Content-Range check passes,
         * or when the status is 206. A true result makes fetchToTempFile add the range start to
         * the length and seek to it.
         */
        public boolean supportsRange(HttpResponse response)
        {
            Header acceptRanges = response.getFirstHeader(ACCEPT_RANGES_HEADER);
            Header contentRange = response.getFirstHeader(CONTENT_RANGE_HEADER);
            return ((acceptRanges != null) && (acceptRanges.getValue() != null) && (acceptRanges.getValue().equalsIgnoreCase("bytes")))
                    || ((contentRange != null) && (contentRange.getValue() != null) && (!contentRange.getValue().startsWith("bytes")))
                    || (response.getStatusLine().getStatusCode() == 206);
        }
    }
}
