/*
 * Builds a black player view from a VideoPlayView surface, a cover image with a large centered
 * play button, a loading spinner, a close button, and a bottom bar with play/pause, a seek bar, a
 * position label and a fullscreen button. setVideoItem shows the cover. startPlayback, after an
 * optional confirmation off wifi, calls playVideo, which hands the item to its ad delegate to
 * drive the surface. stopPlayback returns to the cover and reports the stop. closeVideo saves the
 * position, registers the item by URL, then finishes the hosting YouDaoVideoActivity or opens one.
 * Fields are package-private, so listener classes given this view in initViews can read and change
 * them.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.Logger;
import com.tormevex.etool.util.ImageLoader;
import com.tormevex.etool.util.NetworkUtil;

public class MediaView extends RelativeLayout {
    public static final int STATE_IDLE = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_STOPPED = 4;
    public static final int STATE_ERROR = 5;

    private static final int VALUE_ZERO = 0;
    private static final int VALUE_ONE = 1;
    private static final int FLAG_ONE = 1;
    private static final int FLAG_TWO = 2;
    /**
     * Delay in ms before message FLAG_ONE is posted to handler again after the user releases the
     * seek bar. onStartTrackingTouch removes any pending FLAG_ONE, so those messages stop while
     * the thumb is dragged.
     */
    private static final int SEEK_DELAY_MS = 686;
    private static final float SCALE_X = 2.0f;
    private static final float SCALE_Y = 2.0f;
    /**
     * YouDaoVideoActivity sets this on the view it hosts; while it is null, closeVideo opens that
     * activity instead of finishing one.
     */
    Activity activity;
    VideoAdAction videoItem;
    VideoPlayView videoView;
    Button playButton;
    Button closeButton;
    TextView positionText;
    ImageView coverImage;
    PlaybackListener listener;
    RelativeLayout bottomBar;
    SeekBar seekBar;
    AudioManager audioManager;
    ProgressBar loadingBar;
    /**
     * While true, SeekListener ignores user drags instead of seeking.
     */
    boolean seeking;
    boolean controlsShown;
    boolean firstScrollPending;
    Button playPauseButton;
    int maxVolume;
    /**
     * Cleared to 0 by handleTouch on every ACTION_UP.
     */
    int scrollMode;
    GestureDetector gestureDetector;
    Handler handler;
    /**
     * Last seek-bar value the user dragged to; it is passed unchanged to seekTo, so it is in
     * milliseconds.
     */
    long seekPosition;
    /**
     * 0 means inline and 1 means fullscreen, as YouDaoVideoActivity sets it. adjustVolume picks
     * the volume from it and stopPlayback sends it as the "full" value.
     */
    int mode;
    long lastTouchTime;
    /**
     * Wall-clock time in ms that playVideo records just before calling the delegate.
     */
    long startTime;
    int volume;
    private Button fullscreenButton;
    private TextView durationText;

    /**
     * Each constructor clears the same touch, seek and timing fields and then calls initViews, so
     * every instance gets the full child tree however it is created.
     */
    public MediaView(Context context) {
        super(context);
        seeking = false;
        controlsShown = false;
        firstScrollPending = false;
        scrollMode = 0;
        seekPosition = 0;
        lastTouchTime = 0;
        startTime = 0;
        initViews();
    }

    public MediaView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        seeking = false;
        controlsShown = false;
        firstScrollPending = false;
        scrollMode = 0;
        seekPosition = 0;
        lastTouchTime = 0;
        startTime = 0;
        initViews();
    }

    public MediaView(Context context, AttributeSet attributeset, int defStyle) {
        super(context, attributeset, defStyle);
        seeking = false;
        controlsShown = false;
        firstScrollPending = false;
        scrollMode = 0;
        seekPosition = 0;
        lastTouchTime = 0;
        startTime = 0;
        initViews();
    }

    public MediaView(Context context, AttributeSet attributeset, int defStyle, int defStyleRes) {
        super(context, attributeset, defStyle);
        seeking = false;
        controlsShown = false;
        firstScrollPending = false;
        scrollMode = 0;
        seekPosition = 0;
        lastTouchTime = 0;
        startTime = 0;
        initViews();
    }

    /**
     * Children added later draw on top, so the order matters: surface, close button, spinner,
     * bottom bar, then the cover over those, and the big play button last over the cover. The
     * numeric addRule arguments are RelativeLayout verb constants, and -1 and -2 sizes are
     * MATCH_PARENT and WRAP_CONTENT.
     */
    public void initViews() {
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        setBackgroundColor(0xff000000);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        // Rule 13 is CENTER_IN_PARENT. The surface gets the full area, its own onMeasure shrinks
        // it to the video's aspect ratio, and this rule keeps the result centered.
        layoutparams.addRule(13);
        videoView = new VideoPlayView(getContext());
        videoView.setId(1);
        videoView.setLayoutParams(layoutparams);
        addView(videoView);
        closeButton = new Button(getContext());
        int closeSize = DisplayUtils.dpToPxRounded(36F, getContext());
        android.widget.RelativeLayout.LayoutParams closeButtonParams = new android.widget.RelativeLayout.LayoutParams(closeSize, closeSize);
        // Rules 10 and 11 are ALIGN_PARENT_TOP and ALIGN_PARENT_RIGHT, pinning the 36 dp close
        // button to the top-right corner.
        closeButtonParams.addRule(10);
        closeButtonParams.addRule(11);
        closeButton.setBackgroundDrawable(VideoIcon.VIDEO_CLOSE.getDrawable(getContext()));
        closeButton.setLayoutParams(closeButtonParams);
        addView(closeButton);

        int spinnerSize = DisplayUtils.dpToPxRounded(20F, getContext());
        loadingBar = new ProgressBar(getContext());
        android.widget.RelativeLayout.LayoutParams loadingBarParams = new android.widget.RelativeLayout.LayoutParams(spinnerSize, spinnerSize);
        loadingBarParams.addRule(13);
        loadingBar.setLayoutParams(loadingBarParams);
        addView(loadingBar);

        int bottomBarHeight = DisplayUtils.dpToPxRounded(40F, getContext());
        bottomBar = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams bottomBarParam = new RelativeLayout.LayoutParams(-1, bottomBarHeight);
        bottomBarParam.addRule(9);
        // Rule 8 is ALIGN_BOTTOM against the child whose id is FLAG_ONE (1), the video surface, so
        // the 40 dp bar lies over the video's bottom edge. Rule 9 keeps it flush left.
        bottomBarParam.addRule(8, FLAG_ONE);
        bottomBar.setLayoutParams(bottomBarParam);
        bottomBar.setBackgroundDrawable(VideoIcon.VIDEO_BOTTOM_BG.getDrawable(getContext()));
        addView(bottomBar);

        playPauseButton = new Button(getContext());
        playPauseButton.setId(2);
        int playPauseSize = DisplayUtils.dpToPxRounded(25.0f, getContext());
        android.widget.RelativeLayout.LayoutParams playPauseParams = new android.widget.RelativeLayout.LayoutParams(playPauseSize, playPauseSize);
        playPauseParams.addRule(9);
        playPauseParams.addRule(15);
        // setMargins takes raw pixels, so these gaps stay the same pixel size on every screen
        // density, while the button size itself is converted from dp.
        playPauseParams.setMargins(15, 0, 5, 0);
        playPauseButton.setBackgroundResource(AppResources.DrawableRes.videoPause);
        playPauseButton.setLayoutParams(playPauseParams);
        bottomBar.addView(playPauseButton);

        fullscreenButton = new Button(getContext());
        fullscreenButton.setId(3);
        int fullScreenSize = DisplayUtils.dpToPxRounded(25.0f, getContext());
        android.widget.RelativeLayout.LayoutParams fullScreenButtonParams = new android.widget.RelativeLayout.LayoutParams(fullScreenSize, fullScreenSize);
        fullScreenButtonParams.addRule(11);
        fullScreenButtonParams.addRule(15);
        fullScreenButtonParams.setMargins(5, 0, 15, 0);
        fullscreenButton.setBackgroundDrawable(VideoIcon.VIDEO_FULLSCREEN.getDrawable(getContext()));
        // This resource background replaces the VIDEO_FULLSCREEN drawable set on the line above,
        // so the resource is what shows.
        fullscreenButton.setBackgroundResource(AppResources.DrawableRes.videoFullscreen);
        fullscreenButton.setLayoutParams(fullScreenButtonParams);
        bottomBar.addView(fullscreenButton);

        positionText = new TextView(getContext());
        positionText.setId(4);
        android.widget.RelativeLayout.LayoutParams positionTextParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        positionTextParams.addRule(15);
        // Rule 0 is LEFT_OF: the position text sits just left of the fullscreen button (id 3), and
        // rule 15 centers it vertically.
        positionTextParams.addRule(0, 3);
        positionTextParams.setMargins(8, 0, 22, 0);
        positionText.setText("00:00");
        positionText.setTextColor(-1);
        positionText.setTextSize(14.0f);
        positionText.setLayoutParams(positionTextParams);
        bottomBar.addView(positionText);

        durationText = new TextView(getContext());
        durationText.setId(5);
        android.widget.RelativeLayout.LayoutParams durationTextParams = new android.widget.RelativeLayout.LayoutParams(-2, -2);
        durationTextParams.addRule(15);
        durationTextParams.addRule(1, 2);
        durationTextParams.setMargins(15, 0, 8, 0);
        durationText.setText("00:00");
        durationText.setTextColor(-1);
        durationText.setTextSize(14.0f);
        durationText.setLayoutParams(durationTextParams);

        seekBar = new SeekBar(getContext());
        android.widget.RelativeLayout.LayoutParams seekBarParams = new android.widget.RelativeLayout.LayoutParams(-2, DisplayUtils.dpToPxRounded(30.0f, getContext()));
        seekBarParams.addRule(1, 2);
        // The seek bar stretches between the play/pause button (id 2) and the position text (id 4).
        // Those ids must stay unique within bottomBar.
        seekBarParams.addRule(0, 4);
        seekBarParams.addRule(15);
        seekBar.setIndeterminate(false);
        seekBar.setThumbOffset(50);
        seekBar.setOnSeekBarChangeListener(new SeekListener());
        seekBar.setLayoutParams(seekBarParams);
        bottomBar.addView(seekBar);
        // The cover fills the whole view and FIT_XY stretches its image to that size without
        // keeping the aspect ratio.
        coverImage = new ImageView(getContext());
        android.widget.RelativeLayout.LayoutParams imageviewlayoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        coverImage.setLayoutParams(imageviewlayoutparams);
        coverImage.setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
        addView(coverImage);
        playButton = new Button(getContext());
        int playbtnSize = DisplayUtils.dpToPxRounded(70.0F, getContext());
        android.widget.RelativeLayout.LayoutParams playbtnSizeParams = new android.widget.RelativeLayout.LayoutParams(playbtnSize, playbtnSize);
        playbtnSizeParams.addRule(13);
        playButton.setBackgroundDrawable(VideoIcon.VIDEO_PLAY.getDrawable(getContext()));
        playButton.setLayoutParams(playbtnSizeParams);
        addView(playButton);
        playButton.setOnClickListener(new ControllerClickListener(this));
        coverImage.setOnClickListener(new PlayClickListener(this));
        // SeekListener, attached above, reaches handler only from touch callbacks, and those
        // cannot fire before initViews returns.
        handler = new ProgressHandler(this);
        fullscreenButton.setOnClickListener(new ControlsClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        // One listener serves the play/pause button, the video surface and this whole view, so a tap on
        // any of them takes the same play/pause path.
        PlayPauseClickListener playPauseClickListener = new PlayPauseClickListener(this);
        playPauseButton.setOnClickListener(playPauseClickListener);
        videoView.setOnClickListener(playPauseClickListener);
        setOnClickListener(playPauseClickListener);
        videoView.setOnErrorListener(new MediaErrorListener(this));
        // The cover starts hidden here even though setVideoItem later shows it. The bar and close
        // button are INVISIBLE, keeping their layout space, whereas stopPlayback sets them GONE.
        coverImage.setVisibility(GONE);
        videoView.setOnPreparedListener(new MediaPreparedListener(this));
        videoView.setOnCompletionListener(new MediaCompletionListener(this));

        bottomBar.setVisibility(INVISIBLE);
        closeButton.setVisibility(INVISIBLE);
    }

    /**
     * Reads the position before pausing, saves it under the item's URL, and registers the item in
     * VideoRegistry, where YouDaoVideoActivity looks it up by that URL. A hosted view finishes its
     * activity, whose finish saves the position again. An inline view opens the activity for the
     * same URL. videoItem must already be set.
     */
    final void closeVideo() {
        int position = videoView.getCurrentPosition();
        VideoPositionStore.savePosition(getContext(), videoItem.getVideoUrl(), position);
        VideoRegistry.getInstance().register(videoItem.getVideoUrl(), videoItem);
        videoView.pause();
        stopPlayback();
        if (listener != null) {
            listener.onPlaybackPaused(this, videoItem);
        }
        if (activity != null) {
            activity.finish();
        } else {
            openVideoActivity(getContext(), videoItem.getVideoUrl());
        }
    }

    /**
     * Inline mode (0) sets the music stream to 0 and fullscreen mode (1)
     * sets it to 5. Nothing here restores the earlier volume, and nothing changes when isKeepVolume is
     * true.
     */
    public void adjustVolume() {
        if (!videoItem.getAdDelegate().isKeepVolume()) {
            if (mode == 0) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            } else {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
            }
        }
    }

    /**
     * Must run before any touch reaches handleTouch, which calls gestureDetector without a null
     * check. It also turns on long-press detection for MediaGestureListener.
     */
    public void initGesture() {
        gestureDetector = new GestureDetector(getContext(), new MediaGestureListener(this));
        gestureDetector.setIsLongpressEnabled(true);
        setOnTouchListener(new MediaTouchListener(this));
    }

    /**
     * ACTION_UP ends a gesture, so scrollMode goes back to zero before the detector sees the
     * event.
     */
    public boolean handleTouch(View view, MotionEvent motionevent) {
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            scrollMode = VALUE_ZERO;
        }
        return gestureDetector.onTouchEvent(motionevent);
    }

    /**
     * showCover, playVideo and closeVideo use videoItem without a null check, so this must be
     * called before them. startPlayback alone guards against a null item.
     */
    public void setVideoItem(VideoAdAction videoad) {
        videoItem = videoad;
        showCover();
    }

    /**
     * Shows the play icon and pauses the surface, which does nothing unless its player is prepared
     * and playing. The listener still hears of a pause even when nothing was playing.
     */
    public void pauseVideo() {
        playPauseButton.setBackgroundResource(AppResources.DrawableRes.videoPlay);
        videoView.pause();
        if (listener != null) {
            listener.onPlaybackPaused(this, videoItem);
        }
    }

    /**
     * An empty cover URL is only logged; the view still switches to the cover and passes the value
     * to ImageLoader. Clearing active lets a later playVideo pass its isActive check.
     */
    public void showCover() {
        if (TextUtils.isEmpty(videoItem.getCoverImage())) {
            Logger.error("can't render cover image,cover image is null");
        }
        videoView.setActive(false);
        coverImage.setVisibility(VISIBLE);
        playButton.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        videoView.setVisibility(GONE);
        ImageLoader.load(coverImage, videoItem.getCoverImage());
    }

    /**
     * Autoplay on attach happens only when isAutoPlay is set. The ad data is told separately, and
     * only if it is present.
     */
    public void onVisible() {
        if (videoItem.getAdDelegate().isAutoPlay()) {
            startPlayback();
        }
        if (videoItem.getAdData() != null) {
            videoItem.getAdData().onMediaViewAttached(this);
        }
    }

    public void onStop() {
        stopPlayback();
    }

    /**
     * Does nothing while the surface is already playing. videoItem is checked here, before any
     * call on it.
     */
    public void startPlayback() {
        if (!videoView.isPlaying()) {
            if (videoItem == null) {
                Logger.error("play exception!media view can't found video data");
                return;
            }
            videoItem.getAdData().onMediaViewDetached(this);
            // Ask for confirmation before playing over a connection that is not wifi.
            if (!videoItem.getAdDelegate().isConfirmOnMobileNetwork() || !NetworkUtil.isConnected(getContext()) || NetworkUtil.isWifi(getContext())) {
                playVideo();
            } else {
                // Reached only when the item asks for confirmation and a connection other than
                // wifi is up; with no connection at all it plays without asking. The dialog
                // buttons go to ConfirmClickListener and CancelClickListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("播放提示");
                builder.setMessage("当前为非wifi联网，你是否要继续播放？");
                builder.setPositiveButton("继续播放", new ConfirmClickListener(this));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * isActive stays true from setVideoUri until release or setActive(false). Once the surface has
     * been given a video, repeat calls do nothing until stopPlayback or showCover clears it.
     */
    public void playVideo() {
        if (!videoView.isPlaying() && !videoView.isActive()) {
            startTime = System.currentTimeMillis();
            videoItem.getAdDelegate().handle(videoItem, videoView, getContext());
            // Shows the spinner and surface and hides the cover and big play button; stopPlayback
            // reverses all four.
            loadingBar.setVisibility(VISIBLE);
            videoView.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
            coverImage.setVisibility(GONE);
        }
    }

    /**
     * Clears active first so a later playVideo can run again. A stop is reported with the item's
     * duration, the current position and mode only while the surface is still playing, but the
     * stop listener is told every time. The player is only hidden here, not released.
     */
    public void stopPlayback() {
        videoView.setActive(false);
        coverImage.setVisibility(VISIBLE);
        loadingBar.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        bottomBar.setVisibility(GONE);
        closeButton.setVisibility(GONE);
        if (videoView.isPlaying()) {
            int position = videoView.getCurrentPosition();
            VideoPlayStats.reportPlayStop(videoItem.getAdData(), getContext(), videoItem.getDuration(), position, mode);
        }
        videoView.setVisibility(GONE);
        if (listener != null) {
            listener.onPlaybackStopped(this, videoItem);
        }
    }

    /**
     * 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a context
     * that is not an activity. The activity reads the URL from the "videourl" extra. The weak
     * reference set first lets YouDaoVideoActivity.finishActiveView stop this view.
     */
    public void openVideoActivity(Context context, String videoUrl) {
        YouDaoVideoActivity.setActiveView(this);
        Intent intent = new Intent(getContext(), YouDaoVideoActivity.class);
        intent.addFlags(0x10000000);
        intent.putExtra("videourl", videoUrl);
        getContext().startActivity(intent);
    }

    public void setListener(PlaybackListener playbacklistener) {
        listener = playbacklistener;
    }

    /**
     * Returns 0 until the surface's player is prepared.
     */
    public int getPlaybackPosition() {
        return videoView.getCurrentPosition();
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * pauseVideo and closeVideo send onPlaybackPaused, and stopPlayback sends onPlaybackStopped.
     * listener may be null, and each of those calls checks it.
     */
    public static interface PlaybackListener {

        public abstract void onPlaybackStarted(MediaView mediaview, VideoAdAction videoad);

        public abstract void onPlaybackStopped(MediaView mediaview, VideoAdAction videoad);

        public abstract void onPlaybackCompleted(MediaView mediaview, VideoAdAction videoad);

        public abstract void onPlaybackPaused(MediaView mediaview, VideoAdAction videoad);

        public abstract void onError(MediaView mediaview, VideoAdAction videoad);
    }

    /**
     * Drag progress goes straight to seekTo, so the bar's max must be set in milliseconds for
     * seeks to land where the thumb is.
     */
    class SeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
            // setProgress calls made in code arrive with fromUser false, so they never trigger a
            // seek.
            if (fromUser && !seeking) {
                videoView.seekTo(progress);
                seekPosition = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekbar) {
            handler.removeMessages(FLAG_ONE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekbar) {
            handler.sendEmptyMessageDelayed(FLAG_ONE, SEEK_DELAY_MS);
        }
    }

}
