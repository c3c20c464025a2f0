/*
 * Lists the signed-in user's own comments for the source given in the intent, with
 * pull-to-refresh. The list is loaded through CommentDataManager.queryMyComments using the user's
 * open id and login type, and MyCommentLoadListener handles the result. Row taps go to
 * MyCommentItemClickListener. Both onCreate and a refresh call loadComments, which makes no query
 * when nobody is signed in.
 */
package com.tormevex.etool.comment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends EToolActivity implements SwipeRefreshLayout.OnRefreshListener {
    SwipeRefreshLayout refreshLayout;
    ImageView loadingImage;
    private String source;
    private AnimationDrawable loadingAnimation;
    private ListView listView;
    MyCommentListAdapter commentAdapter;

    /**
     * Created with the activity and handed to the adapter, so updates must change this instance in
     * place for the adapter to see them.
     */
    List<Comment> comments = new ArrayList<Comment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The caller receives RESULT_OK however the screen closes.
        setResult(RESULT_OK);

        source = getIntent().getStringExtra("source");
        // Window features must be requested before setContentView; failures are ignored.
        try {
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }
        setContentView(AppResources.LayoutRes.activity_my_comment);


        // comments
        listView = ((ListView) findViewById(AppResources.IdRes.commentList));
        // The adapter gets a plain Handler; nothing in this class handles its messages.
        commentAdapter = new MyCommentListAdapter(this, comments, AppResources.LayoutRes.my_comment_item, new Handler(), false);
        listView.setAdapter(commentAdapter);
        loadComments();

        // commentList
        listView.setOnItemClickListener(new MyCommentItemClickListener(this));


        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        loadingImage = (ImageView) findViewById(AppResources.IdRes.loadingImage);
        loadingImage.setBackgroundResource(AppResources.DrawableRes.loading_animation);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        // The animation is started and then stopped within onCreate.
        loadingAnimation.start();


        loadingAnimation.stop();
    }

    public void loadComments() {
        // Without a signed-in user this returns without querying, so a pull-to-refresh in that
        // state starts no request.
        User user = UserManager.getInstance().getUser();
        if(user != null){
            // source is passed as read from the intent and is null when the extra was missing.
            CommentDataManager.getInstance().queryMyComments(user.getOpenId(), user.getLoginType(),source, new MyCommentLoadListener(this));
        }
    }

    /**
     * Back handler from the layout; it overrides the base class version and only closes the
     * screen.
     */
    @Override
    public void loginBack(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public void onRefresh() {
        loadComments();
    }
}
