/*
 * Downloads one AppDData item on a background thread into a file under BASE_PATH, resuming from a
 * partial .temp file and renaming it to its final name when the thread finishes. The worker
 * registers the item with DownloadMgr, sends an HTTP GET with a range header, and streams the body
 * into the temp file. While copying, it reports percent progress to a notification and to
 * DownloadMgr, and moves AppDData through its downloading, completed, exception or waiting states.
 * Progress and success go as messages to DownloadHandler, which updates or cancels the
 * notification and calls the optional DownloadListener on success. Static helpers map a URL to its
 * MD5-named file to check for, locate or delete downloads.
 */
package com.tormevex.etool.listen;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.tormevex.etool.common.HttpClientUtils;
import com.tormevex.etool.util.Md5Util;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class FileDownload {
    /*下载开始*/
    public static final int DOWNLOAD_START_MSG = 5;
    /*下载进度*/
    public static final int DOWNLOAD_PROGRESS_MSG = 1;
    /*下载成功*/
    public static final int DOWNLOAD_SUCCESS_MSG = 2;
    /*下载失败*/
    public static final int DOWNLOAD_FAIL_MSG = 3;
    /*下载取消*/
    public static final int DOWNLOAD_CANCEL_MSG = 4;

    /**
     * This is the header name the request sets; its value is written as "bytes=N-", where N is the
     * resume offset.
     */
    public static final String RANGES = "RANGE";  //支持断点下载标识
    public static final String CONTENT_RANGES = "Content-Range";
    public static final String ACCEPT_RANGES = "Accept-Ranges";

    /**
     * Both temp and final files sit directly in this directory, so removeListenFiles deletes them
     * all together.
     */
    public static final String BASE_PATH = "/sdcard/tatatimes/duotingyingyu";

    /**
     * DownloadHandler calls this on the success message; when it is null, no callback runs.
     */
    DownloadListener downloadListener;

    public interface DownloadListener {
        public void complete();
    }

    private DownloadThread downloadThread = null;
    /**
     * The handler is created in the constructor, so its messages are handled on the looper of the
     * thread that built this object, not on the worker thread.
     */
    private DownloadHandler downloadHandler = null;
    /**
     * mNotifyManager and mBuilder stay null until the worker reaches the body-copy step;
     * DownloadHandler's progress and success cases use them.
     */
    private NotificationManager mNotifyManager = null;
    private NotificationCompat.Builder mBuilder = null;
    TaskStackBuilder stackBuilder = null;
    Context mContext;
    /**
     * This is the expected full size: this response's body length, plus the resume offset when the
     * server honors ranges.
     */
    private long mContentSize;
    private AppDData appDData;

    public FileDownload(Context context, AppDData appDData) {
        this.mContext = context;
        downloadHandler = new DownloadHandler(this, appDData);
        this.appDData = appDData;
    }

    /**
     * Each call starts a new thread. The DownloadMgr check inside downloadFile makes a thread
     * return without fetching when the item is already registered.
     */
    public void startDownload() {
        downloadThread = new DownloadThread(mContext);
        downloadThread.start();
    }

    public void setDownloadListener(DownloadListener listener) {
        this.downloadListener = listener;
    }

    /**
     * @Description : 文件下载线程
     */
    private class DownloadThread extends Thread {
        public static final int TIME_OUT = 10 * 1000; //10秒超时
        private String filePathTemp = null;
        private String finalFilePath = null;
        private InputStream in = null;
        private Context mContext = null;

        public DownloadThread(Context ctx) {
            this.mContext = ctx;
        }

        /**
         * Success is posted whenever downloadFile returns without throwing, including its null
         * returns, so complete() also fires then. Any exception instead resets AppDData to waiting
         * and unregisters the item.
         */
        public void run() {
            try {
                checkDownloadDir();
                File file = downloadFile();
                if (file != null) {
                    defineFileName();
                }
                downloadHandler.obtainMessage(DOWNLOAD_SUCCESS_MSG, 100, 0).sendToTarget();
            } catch (Exception e) {
                Log.w("AppDownload", e);
                appDData.changeWaiting();
                DownloadMgr.getDownloadMgr().removeDownload(appDData.getFileName());
            }
        }

        /**
         * 检测下载文件夹是否存在
         */
        private void checkDownloadDir() {
            //1、检查下载目录是否存在
            File fileDir = new File(BASE_PATH);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }

            // Both names derive from the MD5 of getFileName, so the same item always resumes into
            // the same temp file.
            String filename = Md5Util.md5(appDData.getFileName());
            this.filePathTemp = BASE_PATH + "/" + filename + ".temp";
            this.finalFilePath = BASE_PATH + "/" + filename;
        }

        private void defineFileName() {
            File tempFile = new File(filePathTemp);
            // The rename happens only when a temp file exists; an early return that wrote nothing
            // leaves the names as they were.
            if (tempFile.exists()) {
                tempFile.renameTo(new File(finalFilePath));
            }
        }

        private void showAppDownloadNotify() {
            mNotifyManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping the notification relaunches the class of the context passed in, through a
            // task stack.
            Class activity = mContext.getClass();
            Intent intent = new Intent(mContext, activity);
            stackBuilder = TaskStackBuilder.create(mContext);
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

            mBuilder = new NotificationCompat.Builder(mContext);
            String title = appDData.getTitle();
            mBuilder.setContentTitle(title)
                    .setTicker("开始下载")
                    .setContentIntent(resultPendingIntent);
            mBuilder.setSmallIcon(mContext.getApplicationInfo().icon);

            mBuilder.setProgress(100, 0, false);
            // The title's hashCode is the notification id, so DownloadHandler can update and
            // cancel this same notification from the title alone.
            mNotifyManager.notify(title.hashCode(), mBuilder.build());
        }

        /**
         * 下载文件数据
         */
        private File downloadFile() throws Exception {
            File file = null;
            int downloadSize = 0;

            //1、指定连接查询地址
            String url = appDData.getResolvedUrl();
            HttpGet httpGet = new HttpGet(url);

            //2、获取获取连接对象
            HttpClient httpClient = new DefaultHttpClient();
            HttpClientUtils.setTimeout(httpClient, TIME_OUT);
            HttpClientUtils.setProxy(httpClient, mContext);


            //3、检查是否支持断点下载
            File fileTemp = new File(filePathTemp);
            if (fileTemp.exists()) {
                // Resuming backs up 256 KB from the end of the temp file and fetches that tail
                // again. For example, a 1,000,000-byte temp file gives 1,000,000 - 262,144 =
                // 737,856, and a file under 256 KB restarts at 0.
                downloadSize = Math.max(0, (int) fileTemp.length() - 256 * 1024);
            }

            HttpResponse httpResponse = null;
            // The item is registered before the request is sent; a name that is already registered
            // makes this thread fetch nothing.
            boolean downloading = DownloadMgr.getDownloadMgr().isDownloaded(appDData.getFileName());
            if (!downloading) {

                DownloadMgr.getDownloadMgr().addDownload(appDData.getFileName());
            } else {
                return null;
            }
            // The header is sent even when downloadSize is 0, which asks for the whole file as
            // "bytes=0-".
            httpGet.setHeader(RANGES, "bytes=" + downloadSize + "-");
            httpResponse = httpClient.execute(httpGet);


            //4、设置本次http请求所得到的数据流大小
            mContentSize = httpResponse.getEntity().getContentLength();  //单次访问次数数据流

            boolean isSupportBreakPointDown = supportBreakPointDownload(httpResponse);
            // With range support, the body is only the remainder, so the offset is added to reach
            // the full size; for example, 737,856 plus a 500,000-byte body gives 1,237,856.
            // Without it, the server sends the whole file and writing restarts at offset 0.
            if (isSupportBreakPointDown) {
                mContentSize += downloadSize;
            } else {
                downloadSize = 0;
            }

            //5、判断是否404 或不全
            int httpCode = httpResponse.getStatusLine().getStatusCode();
            // Only 200 and 206 go on; any other code marks the item as an exception and
            // unregisters it.
            if (httpCode != HttpStatus.SC_OK && httpCode != HttpStatus.SC_PARTIAL_CONTENT) {
                appDData.changeException();
                DownloadMgr.getDownloadMgr().removeDownload(appDData.getFileName());
                return null;
            }

            //6、创建文件
            appDData.setContentLength((int) mContentSize);
            file = new File(finalFilePath);
            RandomAccessFile rfile = null;
            // If a finished file is already present, the attempt ends without writing, and the
            // existing file is returned to run().
            if (file.exists()) {
                DownloadMgr.getDownloadMgr().removeDownload(appDData.getFileName());
                return file;
            } else {
                // This state gate keeps an item that is already downloading or in error from being
                // written a second time.
                if (!appDData.isDownloading() && !appDData.isException()) {
                    appDData.changeDownloading();
                    try {
                        rfile = new RandomAccessFile(filePathTemp, "rw");
                        // Writing starts at the resume offset, overwriting the re-fetched 256 KB
                        // tail with the same bytes.
                        rfile.seek(downloadSize);  //开始位置

                        //从流中读取响应数据
                        in = httpResponse.getEntity().getContent();  //按字节流方式读取响应内容
                        byte buffer[] = new byte[4 * 1024];   //每次读取的字节数
                        int readSize = in.read(buffer);

                        showAppDownloadNotify();
                        long time = System.currentTimeMillis();

                        //发送一个消息
                        downloadHandler.obtainMessage(DOWNLOAD_START_MSG, 0, 0).sendToTarget();

                        while (readSize > 0 && this.isAlive()) {
                            if (this.interrupted()) {
                                throw new InterruptedException();
                            }
                            downloadSize += readSize;
                            rfile.write(buffer, 0, readSize);
                            // Progress is sent at most once per 500 ms as downloadSize over
                            // mContentSize. For example, 1,000,000 of 1,237,856 bytes gives 80.
                            if (System.currentTimeMillis() - time > 500) {
                                time = System.currentTimeMillis();
                                downloadHandler.obtainMessage(DOWNLOAD_PROGRESS_MSG, (int) (100 * ((float) downloadSize / (float) mContentSize)), 0).sendToTarget();
                                DownloadMgr.getDownloadMgr().refreshProgress(appDData.getFileName(), (int) (100 * ((float) downloadSize / (float) mContentSize)));
                            }
                            // If the item is marked as an exception during the copy, the loop
                            // stops after the current chunk, unregisters the item and returns
                            // null.
                            if (appDData.isException()) {
                                DownloadMgr.getDownloadMgr().removeDownload(appDData.getFileName());
                                return null;
                            }
                            readSize = in.read(buffer);
                        }

                        // A normal end of stream unregisters the item and marks it completed
                        // before run() renames the temp file.
                        DownloadMgr.getDownloadMgr().stopDownload(appDData.getFileName());
                        appDData.changeCompleted();
                    } finally {
                        rfile.close();
                    }
                } else {
                    return null;
                }
            }
            return file;
        }

        /**
         * The response counts as resumable when Accept-Ranges is "bytes", when a Content-Range
         * value does not start with "bytes", or when the status is 206.
         */
        public boolean supportBreakPointDownload(HttpResponse response) {
            Header header = response.getFirstHeader(ACCEPT_RANGES);
            Header contentRangeHeader = response.getFirstHeader(CONTENT_RANGES);
            boolean isSupportBreakPointDown = false;
            if ((header != null
                    && header.getValue() != null
                    && header.getValue().equalsIgnoreCase("bytes"))
                    || (contentRangeHeader != null
                    && contentRangeHeader.getValue() != null
                    && !contentRangeHeader.getValue().startsWith("bytes"))
                    || response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_PARTIAL) {
                isSupportBreakPointDown = true;
            }
            return isSupportBreakPointDown;
        }
    }


    /**
     * @Description : 下载处理程序
     */

    private class DownloadHandler extends Handler {
        private WeakReference<FileDownload> utilReference = null;
        AppDData appDData;

        public DownloadHandler(FileDownload util, AppDData appDData) {
            this.utilReference = new WeakReference<FileDownload>(util);
            this.appDData = appDData;
        }

        /**
         * Runs on the handler's looper thread. PROGRESS redraws the notification with arg1 as the
         * percent, SUCCESS cancels it and then calls the listener, and START does nothing; no code
         * in this class posts FAIL.
         */
        public void handleMessage(Message msg) {
            //弱引用持有FileDownload实例的引用
            FileDownload theDownload = utilReference.get();
            String title = appDData.getTitle();
            switch (msg.what) {
                case DOWNLOAD_START_MSG:
                    break;
                case DOWNLOAD_PROGRESS_MSG:
                    theDownload.mBuilder.setProgress(100, msg.arg1, false);
                    theDownload.mNotifyManager.notify(title.hashCode(), theDownload.mBuilder.build());
                    break;
                case DOWNLOAD_SUCCESS_MSG:
                    // The cancel is wrapped because mNotifyManager is still null when the worker
                    // returned before the copy step.
                    try {
                        theDownload.mNotifyManager.cancel(title.hashCode());
                    } catch (Exception e) {
                    }

                    if (downloadListener != null) {
                        downloadListener.complete();
                    }
                    break;
                case DOWNLOAD_FAIL_MSG:
                    Toast.makeText(mContext, "下载失败", 1000).show();
                    break;
            }
        }
    }

    /**
     * Only the final MD5-named file counts; a partial .temp file is not treated as downloaded.
     */
    public static boolean isExistFile(String url) {
        //1、检查下载目录是否存在
        String filename = Md5Util.md5(url);
        String finalFilePath = BASE_PATH + "/" + filename;

        File f = new File(finalFilePath);
        if (f.exists()) {
            return true;
        }

        return false;
    }

    public static String getFile(String url) {
        String filename = Md5Util.md5(url);
        return BASE_PATH + "/" + filename;
    }

    /**
     * Deletes every file in BASE_PATH, temp files included, and then clears DownloadMgr; any
     * exception along the way is swallowed.
     */
    public static void removeListenFiles() {
        try {
            File f = new File(BASE_PATH);
            File[] files = f.listFiles();
            for (File file : files) {
                file.delete();
            }
            DownloadMgr.getDownloadMgr().removeAllDownloads();
        } catch (Exception e) {

        }
    }

    /**
     * Deletes only the final file, and unregisters the URL itself from DownloadMgr.
     */
    public static void removeListenFile(String url) {
        String filename = Md5Util.md5(url);
        File f = new File(BASE_PATH + "/" + filename);
        f.delete();
        DownloadMgr.getDownloadMgr().removeDownload(url);
    }

}
