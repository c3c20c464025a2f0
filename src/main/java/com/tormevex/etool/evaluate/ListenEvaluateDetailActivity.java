/*
 * Shows one listen article's details in a list header and, below it, the articles ListenDataMan
 * reports as downloaded. onCreate reads the article from the intent, inflates the header, wires
 * its challenge, browse and favourite buttons to their listeners, and attaches a
 * ListenArticleAdapter over the articles list. The first onResume then fills the header through
 * updateDetail and loads the list; later resumes change nothing. The article and favorIcon fields
 * are package-visible because the click listeners read them.
 */
package com.tormevex.etool.evaluate;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.R;
import com.tormevex.etool.listen.ListenArticle;
import com.tormevex.etool.listen.ListenDataMan;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.view.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class ListenEvaluateDetailActivity extends EToolActivity {
    ListenArticle article;
    private SwipeListView listView;
    private View headerView;
    private View emptyView;
    private ListenArticleAdapter adapter;
    /**
     * Shared by reference with the adapter, which reads it directly, so rows appear after adding
     * here and notifying the adapter.
     */
    private List<ListenArticle> articles = new ArrayList<>();

    private ImageView coverImage;
    private TextView titleView;
    private TextView typeView;
    private TextView durationView;
    private TextView downloadCountView;
    private View challengeButton;
    private View browseButton;
    ImageView favorIcon;

    public void updateDetail() {
        // Returns at once when the intent carried no article.
        if (article == null) return;
        // Title and type are only written when non-empty, otherwise the header keeps the text its
        // layout already had.
        if (!TextUtils.isEmpty(article.getTitle())) {
            titleView.setText(article.getTitle());
        }
        if (!TextUtils.isEmpty(article.getTypeName())) {
            typeView.setText(article.getTypeName());
        }
        durationView.setText(DateUtils.formatDuration(article.getMp3TimeComsume()));
        if (article.getDownloadCount() != null) {
            downloadCountView.setText(article.getDownloadCount() + " 次下载");
        }
        ImageLoader.load(coverImage,article.getImgUrl());
        // Not a favourite shows icon_check_favor and a favourite shows icon_favor;
        // FavorClickListener follows the same mapping after its toggle.
        if (!ListenDataMan.getListenDataMan().containFavor(article)) {
            favorIcon.setImageResource(R.drawable.icon_check_favor);
        } else {
            favorIcon.setImageResource(R.drawable.icon_favor);
        }
    }


    private View createHeaderView(ViewGroup parent) {
        // Inflated against the list view for layout params but not attached, since addHeaderView
        // attaches it.
        View root = LayoutInflater.from(this).inflate(R.layout.listen_evaluate_detail_head_item, parent,false);

        coverImage = (ImageView) root.findViewById(R.id.cover_image);
        titleView = (TextView) root.findViewById(R.id.title_view);
        typeView = (TextView) root.findViewById(R.id.article_type_view);
        durationView = (TextView) root.findViewById(R.id.duration_view);
        downloadCountView = (TextView) root.findViewById(R.id.count_tv);
        challengeButton = root.findViewById(R.id.review_view);
        challengeButton.setOnClickListener(new ChallengeClickListener(this));
        browseButton = root.findViewById(R.id.edit_view);
        browseButton.setOnClickListener(new BrowserClickListener(this));

        View favorView = root.findViewById(R.id.favor_view);
        favorIcon = (ImageView) root.findViewById(R.id.favor_icon_view);
        favorView.setOnClickListener(new FavorClickListener(this));
        return root;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.listen_evaluate_detail_activity);
        // The key must match the one DetailNavigator.start writes.
        article = (ListenArticle) getIntent().getSerializableExtra("acticle");
        emptyView = findViewById(R.id.activity_root_id);
        listView = (SwipeListView) findViewById(R.id.article_list_view);
        // The header is added before the adapter is built because the adapter reads the list's
        // header count in its constructor.
        headerView = createHeaderView(listView);
        listView.addHeaderView(headerView);
        adapter = new ListenArticleAdapter(this, articles,listView);
        listView.setAdapter(adapter);
    }

    private boolean firstResume = true;
    @Override
    protected void onResume(){
        super.onResume();
        // The flag keeps the list from being appended again on each return to this screen, which
        // would duplicate every row.
        if (firstResume) {
            firstResume = false;
            updateDetail();
            articles.addAll(ListenDataMan.getListenDataMan().listDownloadListen());
            adapter.notifyDataSetChanged();
        }
    }



}
