/*
 * Opens what the comments belong to when the top-bar source button is pressed. For source "baike",
 * in any letter case, it looks the article up by targetId and opens its detail screen, or shows a
 * toast when the article is not found. For other sources it hands source and targetId to the
 * receiver that CommentDataManager has for that source, and does nothing if there is none.
 */
package com.tormevex.etool.comment;

import android.view.View;

import com.tormevex.etool.baike.Baike;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.baike.BaikeManager;
import com.tormevex.etool.util.ToastUtil;

class SourceClickListener implements android.view.View.OnClickListener {
    final CommentActivity activity;

    SourceClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if("baike".equalsIgnoreCase(this.activity.source)){
            Baike baike = BaikeManager.getInstance().findByArticleId(this.activity.targetId);
            if(baike != null) {
                BaikeDetailActivity.open(baike, this.activity);
            }else
                ToastUtil.show("该数据已丢失 ");
        }else{
            CommentReceiver receiver = CommentDataManager.getInstance().getHandler(this.activity.source);
            if(receiver!=null)
                receiver.onTargetClick(this.activity.source, this.activity.targetId);
        }
    }
}
