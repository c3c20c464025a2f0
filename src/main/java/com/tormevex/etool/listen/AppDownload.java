/*
 * Downloads a file over HTTP into a fixed directory on a worker thread, resuming from a partial
 * temp file when the server honours byte ranges, then renames it and opens the package installer
 * on it. startDownload runs DownloadThread, which builds the paths, fetches into the temp file
 * while posting start and progress messages to DownloadHandler, and on a complete transfer renames
 * the temp file to .apk before launching the install intent. The handler updates one notification
 * keyed by the title's hash, and progress and status go through the shared AppDData.
 */
package com.tormevex.etool.listen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.tormevex.etool.common.HttpClientUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 处理应用APK包下载
 */
public class AppDownload {
    /**
     * Paths are built by plain concatenation with this prefix, so it must keep its trailing slash.
     */
    public static final String APK_PATH = "/sdcard/update/";

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String RANGES = "RANGE";
    public static final String ANDROID_PACKAGE = "android.package";
    public static final String ACCEPT_RANGES = "Accept-Ranges";
    public static final String CONTENT_RANGES = "Content-Range";


    /**
     * Message codes sent from the download thread to DownloadHandler; for progress, arg1 carries a
     * percentage.
     */
    public static final int DOWNLOAD_PROGRESS_MSG = 0x01;
    public static final int DOWNLOAD_SUCCESS_MSG = 0x02;
    public static final int DOWNLOAD_FAIL_MSG = 0x03;
    public static final int DOWNLOAD_CANCEL_MSG = 0x04;
    public static final int DOWNLOAD_START_MSG = 0x05;
    /**
     * Expected full file size in bytes: the reply body length, plus the resume offset when ranges
     * are honoured.
     */
    private long mContentSize;

    private DownloadThread downloadThread = null;
    /**
     * Created in the constructor, so it posts to the Looper of whichever thread built this object;
     * that thread needs one, such as the main thread.
     */
    private DownloadHandler downloadHandler = null;
    Context mContext;
    private NotificationManager mNotifyManager = null;
    private AppDData appDData;

    private class DownloadThread extends Thread {

        private String filePathTemp = null;
        private String finalFilePath = null;
        private InputStream in = null;

        public static final int TIME_OUT = 10 * 1000;

        private Context mContext;

        public DownloadThread(Context context) {
            mContext = context;
        }
        @Override
        public void run() {
            // Any exception, a rejected file name or an interrupt included, is logged and the
            // status goes back to waiting so a later start is not turned away.
            try {
                checkDownloadDir();
                File apkFile = downloadFile();
                if (apkFile != null) {
                    // The rename must come before install, since the returned file points at the
                    // .apk path, which only exists once the temp file is renamed.
                    defineFileName();
                    install(apkFile);
                }

            } catch (Exception e) {
                Log.w("AppDownload", e);
                appDData.changeWaiting();
            }
        }

        private void checkDownloadDir() {
            File apkDir = new File(APK_PATH);
            if (!apkDir.exists()) {
                apkDir.mkdirs();
            }

            // Both paths come from the title, so a title must resolve to a name inside the
            // download directory.
            filePathTemp = pathInDownloadDir(appDData.getTitle() + ".temp");
            finalFilePath = pathInDownloadDir(appDData.getTitle() + ".apk");
        }

        private String pathInDownloadDir(String name) {
            File dir = new File(APK_PATH);
            File target = new File(dir, name);
            try {
                // The trailing separator stops a sibling such as /sdcard/updatex from passing the
                // prefix test; a title like ../x resolves outside and is rejected.
                String base = dir.getCanonicalPath() + File.separator;
                if (!target.getCanonicalPath().startsWith(base)) {
                    throw new IllegalArgumentException("Invalid file name: " + name);
                }
            } catch (IOException e) {
                throw new IllegalArgumentException(e);
            }
            return APK_PATH + name;
        }

        private void defineFileName() {
            File tmp = new File(filePathTemp);
            if (tmp.exists()) {
                File apk = new File(finalFilePath);
                tmp.renameTo(apk);
            }
        }

        private void install(File apkFile) {
            if (apkFile != null) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                mContext.startActivity(intent);
            }
        }

        /**
         * Must run before the first progress message, since DownloadHandler uses the mBuilder and
         * mNotifyManager set here.
         */
        private void showAppDownloadNotify() {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);

            // Tapping the notification relaunches the class of the context that started the
            // download.
            Intent resultIntent = new Intent(mContext, mContext.getClass());
            // The stack builder object will contain an artificial back stack for the
            // started Activity.
            // This ensures that navigating backward from the Activity leads out of
            // your application to the Home screen.
            stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(resultIntent);

            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            mBuilder = new NotificationCompat.Builder(mContext);

            String token = appDData.getTitle();

            mBuilder.setContentTitle(token).setTicker("开始下载")
                    .setContentIntent(resultPendingIntent);

            mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);
            mBuilder.setProgress(100, 0, false);

            Notification notify = mBuilder.build();

            // The notification id is the title's hash, the same id the handler later updates and
            // cancels.
            mNotifyManager.notify(token.hashCode(), notify);
        }

        private File downloadFile() throws Exception {
            File file = null;
            HttpGet httpGet = null;
            HttpResponse httpResponse = null;
            DefaultHttpClient netClient = null;
            RandomAccessFile randomAccessFile = null;

            int startLength = 0;

            httpGet = new HttpGet(appDData.getResolvedUrl());
            netClient = new DefaultHttpClient();

            HttpClientUtils.setTimeout(netClient, TIME_OUT);
            HttpClientUtils.setProxy(netClient, mContext);

            File reffile = new File(filePathTemp);
            // For example a 1,000,000-byte temp file resumes at 737,856 (1,000,000 minus 262,144),
            // while a temp file under 256 KB restarts at 0.
            if (reffile.exists()) {
                startLength = (int) reffile.length();
                // resume 256 KB before the end of the partial file
                startLength = Math.max(0, startLength - (256 * 1024));
            }
            // RANGES holds "RANGE"; HTTP header names are case-insensitive, so servers read it as
            // the Range header.
            httpGet.setHeader(RANGES, "bytes=" + startLength + "-");

            httpResponse = netClient.execute(httpGet);
            mContentSize = httpResponse.getEntity().getContentLength();
            // With the range honoured, the body holds only the remaining bytes, so the offset is
            // added back: 1,262,144 body bytes from offset 737,856 give 2,000,000 in total.
            // Otherwise the file is written again from the start.
            if (supportBreakPointDownload(httpResponse)) {
                mContentSize += startLength;
            } else {
                startLength = 0;
            }

            int statusCode = httpResponse.getStatusLine().getStatusCode();
            // Only 200 and 206 replies are written; any other status marks the data as failed.
            if (statusCode != HttpStatus.SC_OK && statusCode != HttpStatus.SC_PARTIAL_CONTENT) {
                appDData.changeException();
                return null;
            }
            appDData.setContentLength((int) mContentSize);
            file = new File(finalFilePath);
            // Refuses to start when another run already set this data to receiving, or when it is
            // marked failed.
            if (appDData.isDownloading() || appDData.isException()) {
                return null;
            }
            appDData.changeDownloading();
            try {
                randomAccessFile = new RandomAccessFile(filePathTemp, "rw");
                // Writing starts at the resume offset and overwrites the re-fetched tail of the
                // partial file.
                randomAccessFile.seek(startLength);
                in = httpResponse.getEntity().getContent();

                byte[] buffer = new byte[4096];
                int offset = 0;
                // Reads come in chunks of up to 4096 bytes; a non-positive read, such as -1 at end
                // of stream, ends the loop.
                offset = in.read(buffer);

                showAppDownloadNotify();

                long lastTime = System.currentTimeMillis();
                downloadHandler.obtainMessage(DOWNLOAD_START_MSG, 0, 0).sendToTarget();
                while (offset > 0 && isAlive()) {
                    // interrupted() clears the flag; the thrown exception reaches run(), which
                    // resets the status to waiting.
                    if (interrupted()) {
                        throw new InterruptedException();
                    }

                    // startLength now counts all bytes in the file up to this chunk's end and
                    // feeds the progress percentage.
                    startLength += offset;
                    randomAccessFile.write(buffer, 0, offset);


                    long now =  System.currentTimeMillis();
                    // Progress is posted at most about every half second; 1,000,000 of 2,000,000
                    // bytes gives arg1 = 50.
                    if (now - lastTime > 500) {
                        lastTime = now;
                        downloadHandler.obtainMessage(DOWNLOAD_PROGRESS_MSG, (int) ((float) startLength / mContentSize * 100), 0)
                                .sendToTarget();
                     }

                    // Another thread can stop the transfer by setting the exception status; the
                    // success message is sent so the handler removes the notification.
                    if(appDData.isException()) {
                        downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0).sendToTarget();
                        return null;
                    }
                    offset = in.read(buffer);
                }

                downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0).sendToTarget();
                appDData.changeCompleted();

                // a reply without a length (-1) has nothing to check the received bytes against
                if (httpResponse.getEntity().getContentLength() >= 0 && mContentSize - startLength != 0) {
                    // A known length that differs from the bytes written, say 1,999,000 of
                    // 2,000,000, yields null, so nothing is renamed or installed.
                    return null;
                }
            } finally {
                // The file is closed on every exit path, the early null returns and exceptions
                // included.
                if (randomAccessFile != null) {
                    randomAccessFile.close();
                }
            }
            return file;
        }

        /**
         * Any one of the Accept-Ranges, Content-Range or 206 checks counts as support, and then
         * the caller keeps its resume offset.
         */
        public boolean supportBreakPointDownload(HttpResponse httpResponse) {
            return (httpResponse.getFirstHeader(ACCEPT_RANGES) != null
                    && httpResponse.getFirstHeader(ACCEPT_RANGES).getValue() != null && httpResponse
                    .getFirstHeader(ACCEPT_RANGES).getValue().equalsIgnoreCase("bytes"))
                    || (httpResponse.getFirstHeader(CONTENT_RANGES) != null
                    && httpResponse.getFirstHeader(CONTENT_RANGES).getValue() != null && !httpResponse
                    .getFirstHeader(CONTENT_RANGES).getValue().startsWith("bytes")) || httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT;
        }

        /**
         * True when the Content-Type value, lowercased, contains "android.package"; false when the
         * header or its value is absent.
         */
        public boolean isApkDownload(HttpResponse httpResponse) {
            boolean isDownload = false;
            Header header = httpResponse.getFirstHeader(CONTENT_TYPE);
            if (header != null) {
                String mimeType = header.getValue();
                if (mimeType != null && mimeType.toLowerCase().contains(ANDROID_PACKAGE)) {
                    isDownload = true;
                }
            }
            return isDownload;
        }
    }

    private class DownloadHandler extends Handler {

        private WeakReference<AppDownload> utilReference = null;

        AppDData appDData;

        public DownloadHandler(AppDownload downloadUtil, AppDData appDData) {
            utilReference = new WeakReference<AppDownload>(downloadUtil);
            this.appDData = appDData;
        }

        @Override
        public void handleMessage(Message msg) {
            AppDownload downloadUtil = utilReference.get();
            String token = appDData.getTitle();
            // Only start, progress, success and fail have handling; the cancel code falls to
            // default and does nothing.
            switch (msg.what) {
                case DOWNLOAD_START_MSG:
                    Toast.makeText(mContext,"开始下载",1000).show();
                break;
                case DOWNLOAD_PROGRESS_MSG:
                    // arg1 is the percentage computed by the download thread, drawn on a 0 to 100
                    // bar.
                    mBuilder.setProgress(100, msg.arg1, false);
                    Notification notify = mBuilder.build();
                    mNotifyManager.notify(token.hashCode(), notify);
                    break;

                case DOWNLOAD_SUCCESS_MSG:
                    // Success removes the notification rather than showing a finished state.
                    mNotifyManager.cancel(token.hashCode());
                    break;
                case DOWNLOAD_FAIL_MSG:
                    Toast.makeText(mContext,"下载失败",1000).show();
                    break;
                default:
                    break;
            }
        }
    }
    private NotificationCompat.Builder mBuilder=null;
    TaskStackBuilder stackBuilder =null;

    public AppDownload(Context context, AppDData appDData) {
        mContext = context;
        downloadHandler = new DownloadHandler(this, appDData);
        this.appDData = appDData;
    }

    public void startDownload() {
        // Each call starts a new thread; overlapping runs are turned away only by the status check
        // in downloadFile.
        downloadThread = new DownloadThread(mContext);
        downloadThread.start();
    }


    /**
     * Builds the same installer intent as DownloadThread.install, for a file the caller supplies.
     */
    public void installBundledApps(File file) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        mContext.startActivity(installIntent);
    }
}
