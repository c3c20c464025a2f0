package com.tormevex.etool.listen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.evaluate.DetailNavigator;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ToastUtil;

/**
 * The player screen of one listening article: its text, and the controls of ListenMgr (play and
 * pause, previous and next, the play mode, a seek bar on ListenMgr's 400-step scale), with favour,
 * download and detail buttons. Opening it starts the article playing.
 */
public class ListenerBrowserActivity extends EToolActivity {
    /** The screen on show, or null; ListenMgr opens the next article through it. */
    public static ListenerBrowserActivity instance;
    /** Plays downloaded files only; set by ListenMgr when there is no network. */
    public static boolean isLocal = false;

    /**
     * ListenMgr reports position on this many steps, so half-way through a track shows as 200.
     */
    private static final int SEEK_SCALE = 400;

    ListenArticle article;
    private TextView titleText;
    private TextView contentText;
    private TextView playBtn;
    private TextView playModelBtn;
    private TextView favorBtn;
    private TextView leftTime;
    private SeekBar seekBar;
    private final Handler handler = new Handler();
    /**
     * Reposts itself every second while the screen is resumed; onPause takes it off.
     */
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshPlayState();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Saves the article as the last one heard and shows it. A null article or activity does
     * nothing.
     */
    public static void open(ListenArticle article, Activity activity) {
        if (article != null && activity != null) {
            // Saved before the screen opens, so openLast finds this article next time.
            ListenDataMan.getListenDataMan().saveLastListenArticle(article);
            Intent intent = new Intent(activity, ListenerBrowserActivity.class);
            // Keep the key as spelled, because showArticle reads the same one.
            intent.putExtra("acticle", article);
            // from the player itself (next, previous, end of a track) the same screen takes it
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
            activity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
        }
    }

    public static void openLast(Activity activity) {
        if (activity != null) {
            ListenArticle last = ListenDataMan.getListenDataMan().getLastListenArticle();
            // Nothing opens when no article has been heard yet.
            if (last != null) {
                open(last, activity);
            }
        }
    }

    /** Fetches the article (or takes it from the cache) and opens it. */
    public static void openById(Long id, final Activity activity) {
        if (id != null && activity != null) {
            ListenDataMan.getListenDataMan().listArticle(id, new HttpModuleHandleListener() {
                @Override
                public void onFail(Object w, String errorMsg) {
                    ToastUtil.show("无法获取听力文件");
                }

                @Override
                public void onComplete(Object w, Object r) {
                    // A null result counts as a failure.
                    if (r != null) {
                        open((ListenArticle) r, activity);
                    } else {
                        ToastUtil.show("无法获取听力文件");
                    }
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.listen_browser);
        instance = this;

        titleText = (TextView) findViewById(AppResources.IdRes.browser_title);
        contentText = (TextView) findViewById(AppResources.IdRes.browser_content);
        playBtn = (TextView) findViewById(AppResources.IdRes.play_btn);
        playModelBtn = (TextView) findViewById(AppResources.IdRes.play_model_btn);
        favorBtn = (TextView) findViewById(AppResources.IdRes.favor_btn);
        leftTime = (TextView) findViewById(AppResources.IdRes.left_time);
        seekBar = (SeekBar) findViewById(AppResources.IdRes.play_seekbar);

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ListenMgr.isPlaying()) {
                    // Saved before the pause, while it is still the playing position.
                    SuperDataMan.savePref("CurrentPosition", ListenMgr.getPlayPosition());
                    ListenMgr.pausePlay(ListenerBrowserActivity.this);
                    playBtn.setText("播放");
                } else {
                    ListenMgr.startPlay(ListenerBrowserActivity.this, article);
                    playBtn.setText("暂停");
                }
            }
        });
        findViewById(AppResources.IdRes.prev_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open() ignores a null article, so a null from ListenMgr opens nothing.
                open(ListenMgr.playPrev(), ListenerBrowserActivity.this);
            }
        });
        findViewById(AppResources.IdRes.next_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ListenMgr.playNext(), ListenerBrowserActivity.this);
            }
        });
        playModelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode shown is the one returned, so the label matches what was set.
                showPlayModel(ListenDataMan.getListenDataMan().changePlayModelAndTip());
            }
        });
        favorBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenDataMan.getListenDataMan().toggleFavor(article);
                showFavor();
            }
        });
        findViewById(AppResources.IdRes.browser_download_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DownloadUtils.download(article, ListenerBrowserActivity.this);
            }
        });
        findViewById(AppResources.IdRes.evaluate_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DetailNavigator.start(ListenerBrowserActivity.this, article);
            }
        });
        findViewById(AppResources.IdRes.favor_list_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListenForwardHelper.toListenFavorListActivity(ListenerBrowserActivity.this);
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. setProgress from refreshPlayState comes here with fromUser
                // false.
                if (fromUser && ListenMgr.isPlaying()) {
                    ListenMgr.playTo(ListenerBrowserActivity.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        showArticle();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent first, so showArticle reads the new article and not the one that opened the
        // screen.
        setIntent(intent);
        showArticle();
    }

    /** Shows the article of the intent, records the footprint and starts it playing. */
    private void showArticle() {
        // open() always puts this extra, so a screen opened through it has an article.
        article = (ListenArticle) getIntent().getSerializableExtra("acticle");
        titleText.setText(article.getTitle());
        contentText.setText(article.getContent());
        // An article from a list may come without its text; the detail is fetched then.
        if (TextUtils.isEmpty(article.getContent())) {
            ListenDataMan.getListenDataMan().listArticle(article.getId(), new HttpModuleHandleListener() {
                @Override
                public void onFail(Object w, String errorMsg) {
                }

                @Override
                public void onComplete(Object w, Object r) {
                    ListenArticle detail = (ListenArticle) r;
                    // A reply for an article that a later intent has since replaced is dropped.
                    if (detail != null && detail.getId().equals(article.getId())) {
                        contentText.setText(detail.getContent());
                    }
                }
            });
        }
        showFavor();
        showPlayModel(ListenDataMan.getListenDataMan().getPlayModel());
        // Recorded on every showing, so each new intent adds a footprint.
        FootprintManager.getInstance().recordFootprint(
                FootprintFactory.newListenRecord(article.getId(), "听了一篇文章", article.getTitle(), article.getImgUrl()));

        // Every showing starts playback, including a new intent for the article already on the
        // screen.
        ListenMgr.startPlay(this, article);
        playBtn.setText("暂停");
    }

    private void showFavor() {
        favorBtn.setText(ListenDataMan.getListenDataMan().containFavor(article) ? "已收藏" : "收藏");
    }

    private void showPlayModel(int mode) {
        if (mode == ListenPlayModel.MODEL_TABLE_CIRCLE) {
            playModelBtn.setText("列表循环");
        } else if (mode == ListenPlayModel.MODEL_RANDOM_CIRCLE) {
            playModelBtn.setText("随机播放");
        } else {
            // Any other mode value shows as single-track loop.
            playModelBtn.setText("单曲循环");
        }
    }

    /** The seek bar, the buffered part and the time left follow the player while it plays. */
    void refreshPlayState() {
        // While paused, the bar and the time left keep their last values.
        if (ListenMgr.isPlaying()) {
            seekBar.setProgress(ListenMgr.getPlayProgress(SEEK_SCALE));
            seekBar.setSecondaryProgress(ListenMgr.getPlayCacheProgress(SEEK_SCALE));
            leftTime.setText(ListenMgr.getLeftSeconds());
            playBtn.setText("暂停");
        } else {
            playBtn.setText("播放");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on each resume, because other screens can change favourites.
        showFavor();
        // Posted at once, so the state shows without waiting a second.
        handler.post(refreshTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    protected void onDestroy() {
        // Cleared only if it is still this screen, so an older screen closing does not clear a
        // newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
