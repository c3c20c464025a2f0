/*
 * Receives a loaded article and opens it in ReadBrowserActivity, passing its title and the
 * ReadItem itself as extras, then records it as the last-read article. Because putExtra carries
 * the ReadItem, ReadItem must be Serializable or Parcelable. A failure only shows a fixed toast
 * message.
 */
package com.tormevex.etool.read;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.ToastUtil;

class ArticleOpenListener implements HttpModuleHandleListener {
    private final Activity activity;

    ArticleOpenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(Object httpParams, String value) {
        ToastUtil.show("无法获取数据");
    }

    @Override
    public void onComplete(Object httpParams, Object value) {
        Intent intent = new Intent(activity, ReadBrowserActivity.class);
        ReadItem article = (ReadItem) value;
        intent.putExtra("id", String.valueOf(article.getTitle()));
        intent.putExtra("title", article.getTitle());
        intent.putExtra("news", article);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivityForResult(intent, 0);
        activity.overridePendingTransition(AppResources.AnimRes.enterAnim, AppResources.AnimRes.exitAnim);

        // Runs on every completed load, so getLastArticle returns the most recently opened
        // article.
        ArticleDataManager.getInstance().saveLastArticle(article);
    }
}
