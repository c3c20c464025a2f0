/*
 * Shows one radio station with a play or pause control, a comment count and a comment publishing
 * box. open and openLast start the screen with the radio as an intent extra. onCreate reads it
 * back, starts the play service, caches the radio and records a footprint. A Timer posts a string
 * on EventBus every second, and onEventMainThread then polls RadioMgr to update the status text,
 * the button and the animated image, so the screen follows the player's real state. onDestroy
 * unregisters from EventBus and cancels that timer.
 */
package com.tormevex.etool.radio;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.CommentLauncher;
import com.tormevex.etool.comment.CommentDataManager;
import com.tormevex.etool.comment.SuperCommentActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.listen.ListenMgr;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class RadioBrowserActivity extends SuperCommentActivity {

    Radio radio;
    TextView playBtn;
    TextView commentBtn;
    private TextView titleText;
    private TextView descText;
    private ImageView playImage;
    Animation operatingAnim;
    TextView playStatus;
    /**
     * Set to true on each change between playing and paused, so the animation is started or
     * cleared once per change rather than on every one-second tick.
     */
    private boolean isAnimateSwitch = true;
    /**
     * The last state seen by onEventMainThread: 0 before the first tick, 1 playing, 2 preparing, 3
     * paused.
     */
    private int lastPlayStatus = 0;
    private Timer timer;

    public static void open(Radio radio, Activity activity) {
        if (radio != null && activity != null) {
            // Stored as the last radio before launching, so openLast can reopen it later.
            RadioDataMan.getDataMan().saveLastRadio(radio);
            Intent intent = new Intent(activity, RadioBrowserActivity.class);
            // onCreate reads the key "la" back with getSerializableExtra.
            intent.putExtra("la", radio);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(intent, 0);
            activity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
        }
    }

    public static void openLast(Activity activity) {
        if (activity != null) {
            // This is null when nothing was stored or the stored JSON failed to parse, and then
            // nothing opens.
            Radio info = RadioDataMan.getDataMan().getLastRadio();
            if (info != null) {
                Intent intent = new Intent(activity, RadioBrowserActivity.class);
                intent.putExtra("la", info);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivityForResult(intent, 0);
                activity.overridePendingTransition(AppResources.AnimRes.open_enter, AppResources.AnimRes.open_exit);
            }
        }
    }

    @Override
    public void loginBack(View view) {
        finish();
    }

    private void refreshCommentNum() {
        // The count is shown after three spaces, and a failure leaves the button text unchanged.
        // onResume calls this, so the count is refreshed each time the screen returns.
        CommentDataManager.getInstance().querySummary(radio.getId(), "radio", new HttpModuleHandleListener() {
            @Override
            public void onFail(Object httpModel, String errMsg) {
            }

            @Override
            public void onComplete(Object httpModel, Object t) {
                String num = (String) t;
                commentBtn.setText("   " + num);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set at the start so the caller's onActivityResult gets RESULT_OK when the screen
        // finishes.
        setResult(RESULT_OK);
        try {
            // requestFeature must run before setContentView, because Android throws if a window
            // feature is requested after content is set.
            getWindow().requestFeature(Window.FEATURE_PROGRESS);
            getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
            // The progress feature is optional.
        }
        setContentView(AppResources.LayoutRes.radio_browser);

        //评论数
        commentBtn = (TextView) findViewById(AppResources.IdRes.comment_btn);
        commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads radio when clicked, which is set further down in this method before any
                // click can arrive.
                CommentLauncher.launch(RadioBrowserActivity.this, radio.getId(), radio.getName(), "radio");
            }
        });

        // open and openLast start this screen only with a non-null radio, and the lines below
        // dereference it at once.
        radio = (Radio) getIntent().getSerializableExtra("la");
        playBtn = (TextView) findViewById(AppResources.IdRes.play_btn);
        titleText = (TextView) findViewById(AppResources.IdRes.title);
        descText = (TextView) findViewById(AppResources.IdRes.desc_text);
        playStatus = (TextView) findViewById(AppResources.IdRes.play_status);
        if (!TextUtils.isEmpty(radio.getName())) {
            titleText.setText(radio.getName());
        }
        if (!TextUtils.isEmpty(radio.getRemark())) {
            descText.setText(radio.getRemark());
        }

        playImage = (ImageView) findViewById(AppResources.IdRes.play_image);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When playing, the player is released. When preparing, the tap only reports
                // buffering, so taps during buffering do not call play again. Otherwise this
                // radio's URL is played. The next timer tick overwrites these labels to match the
                // player.
                if (RadioMgr.isPlaying()) {
                    playBtn.setText("播放");
                    playStatus.setText("播放已暂停");
                    RadioMgr.release();
                } else {
                    if (RadioMgr.isPreparing()) {
                        ToastUtil.show("正在缓存，请等待");
                        playStatus.setText("正在缓冲");
                    } else {
                        playBtn.setText("暂停");
                        playStatus.setText("播放正在进行");
                        RadioMgr.play(radio.getPlayUrl());
                    }
                }

            }
        });

        operatingAnim = AnimationUtils.loadAnimation(this, AppResources.AnimRes.play_image_anim);
        // A linear interpolator keeps the loaded animation at a constant speed.
        operatingAnim.setInterpolator(new LinearInterpolator());

        EventBus.getDefault().register(this);
        timer = new Timer();
        // The TimerTask runs on the timer's own thread, so it only posts, and EventBus delivers to
        // onEventMainThread on the UI thread, where views can be changed. The first post comes
        // after 200 ms, then one every 1000 ms.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                EventBus.getDefault().post("refresh");
            }
        }, 200, 1000);

        //发出停止听力的消息
        ListenMgr.stop();
        // ListenMgr.stop runs before the play service is started. saveRadio caches the radio under
        // its id for RadioDataMan.getRadio.
        RadioMgr.startPlayService(RadioBrowserActivity.this, radio);
        RadioDataMan.getDataMan().saveRadio(radio);
        FootprintManager.getInstance().recordFootprint(FootprintFactory.newRadioRecord(radio.getId(), "听了一个电台", radio.getName(), radio.getImgUrl()));

        //加载发布框
        initPublishView("radio");

    }

    /**
     * Receives every String posted to the default EventBus, not only the timer's, and ignores its
     * content. Trace from a fresh start with two playing ticks: the first sees lastPlayStatus 0,
     * re-arms isAnimateSwitch, starts the animation and clears the flag; the second sees 1 and
     * leaves the running animation alone.
     */
    public void onEventMainThread(String msg) {

        if (RadioMgr.isPlaying()) {
            playStatus.setText("播放正在进行");
            playBtn.setVisibility(View.VISIBLE);
            playBtn.setText("暂停");
            if (lastPlayStatus != 1) {
                isAnimateSwitch = true;
            }
            if (operatingAnim != null && isAnimateSwitch) {
                isAnimateSwitch = false;
                playImage.clearAnimation();
                playImage.startAnimation(operatingAnim);
            }
            lastPlayStatus = 1;
        } else if (RadioMgr.isPreparing()) {
            playStatus.setText("正在缓冲");
            // Preparing hides the button and disarms the switch. Setting lastPlayStatus to 2 makes
            // the next playing or paused tick re-arm it.
            isAnimateSwitch = false;
            playBtn.setVisibility(View.GONE);
            lastPlayStatus = 2;
        } else {
            playStatus.setText("播放已暂停");
            playBtn.setText("播放");
            playBtn.setVisibility(View.VISIBLE);
            if (lastPlayStatus != 3) {
                isAnimateSwitch = true;
            }
            // Clears the animation once, on entering the paused state.
            if (operatingAnim != null && isAnimateSwitch) {
                isAnimateSwitch = false;
                playImage.clearAnimation();
            }
            lastPlayStatus = 3;
        }

    }

    public void playAnimate() {
        if (operatingAnim != null) {
            // Restarts the animation after onPause cleared it; onResume calls this each time the
            // screen returns.
            playImage.clearAnimation();
            playImage.startAnimation(operatingAnim);
        } else if (operatingAnim != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (operatingAnim != null) {
            playImage.clearAnimation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The image is reloaded on every resume, but only when the radio has an image URL.
        if (radio != null && !TextUtils.isEmpty(radio.getImgUrl())) {
            ImageLoader.load(playImage, radio.getImgUrl(), 100);
        }

        playAnimate();
        refreshCommentNum();
    }

    @Override
    protected void onDestroy() {
        // Unregistering and cancelling the timer stop further ticks from reaching the views of a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        timer.cancel();
        // The player is released here only when this setting is false; with its default of true,
        // the release is skipped.
        boolean close = SuperDataMan.getPref(SuperDataMan.SETTING_PLAY_CLOSE, true);
        if (!close) {
            RadioMgr.release();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public String getTargetId() {
        // getTargetId and getSource give the base class the radio id as a string and the source
        // "radio", the same values used by refreshCommentNum and initPublishView.
        return String.valueOf(radio.getId());
    }

    @Override
    public String getSource() {
        return "radio";
    }
}
