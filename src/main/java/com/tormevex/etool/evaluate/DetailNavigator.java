/*
 * Opens ListenEvaluateDetailActivity for an article, put into the intent under the same "acticle"
 * key its onCreate reads back, then plays a left-push slide animation.
 */
package com.tormevex.etool.evaluate;

import android.app.Activity;
import android.content.Intent;

import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenArticle;

public class DetailNavigator {
    public static void start(Activity context, ListenArticle article) {
        Intent intent = new Intent(context,ListenEvaluateDetailActivity.class);
        intent.putExtra("acticle",article);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
