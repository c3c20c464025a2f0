/*
 * Process-wide registry of download progress keyed by a string such as an article's mp3 path, plus
 * the entry point that starts a FileDownload for a listen article. Each entry holds a progress
 * value and a status, where status 2 marks a stopped download that getProgress reports as 100.
 * startListenDownload consults getProgress to avoid starting a second download of a file already
 * in progress.
 */
package com.tormevex.etool.listen;

import android.content.Context;

import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

public class DownloadMgr {
    private static DownloadMgr downloadMgr;

    private DownloadMgr() {
    }

    /**
     * Synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized DownloadMgr getDownloadMgr() {
        if (downloadMgr == null) {
            downloadMgr = new DownloadMgr();
        }
        return downloadMgr;
    }



    public static boolean downloadAllowed(Context context) {
        boolean use2GDown = SuperDataMan.getPref(SuperDataMan.SETTING_2G,false);
        // && binds tighter than ||, so Wi-Fi alone is enough, while mobile data also needs the
        // SETTING_2G preference, which defaults to false.
        if (NetworkUtil.isWifiConnected(context) ||  NetworkUtil.isMobileConnected(context) && use2GDown) {
            return true;
        }
        return false;
    }

    class DownloadData {
        public int progress;
        public int status;
    }

    private Map<String, DownloadData> datas = new HashMap<String, DownloadData>();

    public void startListenDownload(Context context, ListenArticle article) {
        // Nothing happens when the file already exists; a registered entry whose progress is still
        // 0 does not block a new start.
        if (!FileDownload.isExistFile(article.getMp3path())) {
            int status = DownloadMgr.getDownloadMgr().getProgress(article.getMp3path());
            if (status > 0) {
                ToastUtil.show("已开始下载,请等待");
            } else {
                AppDData appDData = new AppDData(article.getMp3path(), article.getTitle());
                appDData.setFileName(article.getMp3path());
                new FileDownload(context, appDData).startDownload();
            }
        }
    }


    public int getProgress(String key) {
        // Unknown keys give 0, the same as a registered download with no progress yet.
        DownloadData downloadData = datas.get(key);
        if (downloadData != null) {
            if (downloadData.status == 2) {
                return 100;
            }
            return downloadData.progress;
        }
        return 0;
    }

    public boolean isDownloaded(String key) {
        // True for any registered entry, whatever its progress or status.
        return datas.get(key) != null;
    }

    public synchronized void addDownload(String key) {
        // A key already present keeps its entry and progress.
        if (datas.get(key) == null) {
            DownloadData downloadData = new DownloadData();
            datas.put(key, downloadData);
        }
    }

    public synchronized void removeDownload(String key) {
        datas.remove(key);
    }

    public synchronized void removeAllDownloads() {
        datas.clear();
    }

    public void refreshProgress(String key,int progress) {
        DownloadData downloadData = datas.get(key);
        if (downloadData != null) {
            downloadData.progress = progress;
        }
        return;
    }

    public void stopDownload(String key) {
        DownloadData downloadData = datas.get(key);
        if (downloadData != null) {
            downloadData.status = 2;
        }
        return;
    }

}
