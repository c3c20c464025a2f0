/*
 * Queues a listening article for download. If its audio file is already on disk, it only records
 * the article in the download list. Otherwise it records the article and either starts the
 * download at once, or, when downloads are not allowed, reports a missing network or asks the user
 * to turn on the mobile-network download setting first. Before each download starts, cacheFile
 * asks ListenDataMan for the article's details by id and stores the result as the last listened
 * article.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.view.View;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.DialogUtils;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

public class DownloadUtils {

    public static void download(final ListenArticle listenArticle, final Context mContext) {
        String url = listenArticle.getMp3path();
        // isDown is read only on the already-downloaded branch, so an existing file is added to
        // the download list just once rather than saved again.
        boolean isDown = ListenDataMan.getListenDataMan().containDownloadListen(listenArticle);

        // The check hashes the mp3 path with Md5Util and looks for that name under
        // FileDownload.BASE_PATH.
        if (FileDownload.isExistFile(url)) {
            ToastUtil.showToast("已下载，无须重新下载");
            if (!isDown)
                ListenDataMan.getListenDataMan().saveDownloadListen(listenArticle);
        } else {
            // The article is recorded in the download list before any network check, so it is
            // listed even when the download does not start here.
            ListenDataMan.getListenDataMan().saveDownloadListen(listenArticle);
            // When downloadAllowed refuses, the network check separates being offline from a
            // connection the setting blocks, and only the second case gets the confirm dialog.
            if (DownloadMgr.downloadAllowed(mContext)) {
                ToastUtil.showToast("已加入下载队列，请到下载管理中查看");
                cacheFile(listenArticle, mContext);
                DownloadMgr.getDownloadMgr().startListenDownload(mContext, listenArticle);
            } else {
                if (!NetworkUtil.isNetworkAvailable(mContext)) {
                    ToastUtil.showToast("网络连接失败");
                } else {
                    DialogUtils.showConfirmDialog("确定打开2G/3G/4G网络下载开关吗？", "使用2G/3G/4G网络下载会消耗流量，请慎重设置"
                            , "打开下载开关", "取消下载", mContext, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming stores the SETTING_2G preference as true and then
                                    // runs the same three steps as the allowed branch above.
                                    SuperDataMan.savePref(SuperDataMan.SETTING_2G, true);
                                    ToastUtil.showToast("已加入下载队列，请到下载管理中查看");
                                    cacheFile(listenArticle, mContext);
                                    DownloadMgr.getDownloadMgr().startListenDownload(mContext, listenArticle);
                                }
                            }
                    );
                }
            }
        }
    }

    /**
     * The lookup is asynchronous, so the caller starts the download without waiting for it; a
     * failure or a null result only shows a toast.
     */
    static void cacheFile(ListenArticle parentArticle, Context context) {

        ListenDataMan.getListenDataMan().listArticle(parentArticle.getId(), new HttpModuleHandleListener() {
            @Override
            public void onFail(Object requestParams, String errmsg) {
                ToastUtil.showToast("无法获取听力文件");
            }

            @Override
            public void onComplete(Object requestParams, Object data) {
                if (data != null) {
                    ListenArticle listenArticle = (ListenArticle) data;
                    ListenDataMan.getListenDataMan().saveLastListenArticle(listenArticle);
                } else {
                    ToastUtil.showToast("无法获取听力文件");
                }
            }
        });
    }


}
