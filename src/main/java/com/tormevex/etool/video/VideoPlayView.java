/*
 * A SurfaceView that owns one MediaPlayer at a time and exposes it through
 * MediaController.MediaPlayerControl. setVideoUri stores the URI and calls openVideo, which builds
 * a fresh player only when both videoUri and surfaceHolder are non-null, then prepares it
 * asynchronously. surfaceHolder starts null and surface events arrive through surfaceCallback.
 * Until the player is prepared, playback calls are recorded in pendingStart and seekWhenReady
 * instead of reaching the player. The listener objects made in the constructors receive this view
 * and can read its package-private fields.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;

import java.io.IOException;

class VideoPlayView extends SurfaceView implements MediaController.MediaPlayerControl {
    String TAG;
    SurfaceHolder surfaceHolder;
    MediaPlayer mediaPlayer;
    Uri videoUri;
    /**
     * Set by setVideoUri before any player exists and cleared by release or setActive(false);
     * MediaView.playVideo reads it so a video is not opened twice.
     */
    boolean active;
    /**
     * videoWidth and videoHeight stay 0 until known; onMeasure keeps the default size while either
     * is zero.
     */
    int videoWidth;
    int videoHeight;
    int surfaceWidth;
    int surfaceHeight;
    /**
     * The player is given sizeChangedListener and the *Handler objects built in the constructors.
     * The errorListener, completionListener and preparedListener fields instead hold outside
     * callbacks stored by the public setters.
     */
    MediaPlayer.OnVideoSizeChangedListener sizeChangedListener;
    MediaPlayer.OnPreparedListener preparedHandler;
    /**
     * Cached player duration in ms. -1 means unknown; it is reset on each openVideo and whenever
     * getDuration runs unprepared.
     */
    private int duration;
    /**
     * Seek target in ms stored by seekTo before preparation; setVideoUri resets it to 0.
     */
    int seekWhenReady;
    /**
     * Cleared by openVideo for each new player. Every playback call checks it before touching
     * mediaPlayer.
     */
    boolean prepared;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnCompletionListener completionHandler;
    private MediaPlayer.OnErrorListener errorHandler;
    private MediaPlayer.OnBufferingUpdateListener bufferingHandler;
    int bufferPercentage;
    SurfaceHolder.Callback surfaceCallback;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaController mediaController;
    /**
     * Set when start is called before the player is ready. A start on a prepared player or any
     * pause clears it, and setVideoUri resets it.
     */
    boolean pendingStart;
    private VideoAdAction videoItem;
    Context context;
    PlayerCallback playerCallback;

    /**
     * The listener objects are built before initVideoView runs, so surfaceCallback is non-null
     * when it is added to the holder.
     */
    public VideoPlayView(Context context1) {
        super(context1);
        TAG = "VideoView";
        surfaceHolder = null;
        mediaPlayer = null;
        active = false;
        sizeChangedListener = new VideoSizeListener(this);
        preparedHandler = new PreparedListener(this);
        completionHandler = new CompletionListener(this);
        errorHandler = new ErrorListener(this);
        bufferingHandler = new BufferingListener(this);
        surfaceCallback = new SurfaceListener(this);
        context = context1;
        initVideoView();
    }

    public VideoPlayView(Context context1, AttributeSet attributeset, int defStyle) {
        super(context1, attributeset, defStyle);
        TAG = "VideoView";
        surfaceHolder = null;
        mediaPlayer = null;
        active = false;
        sizeChangedListener = new VideoSizeListener(this);
        preparedHandler = new PreparedListener(this);
        completionHandler = new CompletionListener(this);
        errorHandler = new ErrorListener(this);
        bufferingHandler = new BufferingListener(this);
        surfaceCallback = new SurfaceListener(this);
        context = context1;
        initVideoView();
    }

    public VideoAdAction getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoAdAction videoad) {
        videoItem = videoad;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean flag) {
        active = flag;
    }

    /**
     * getLayoutParams returns null for a view that has none yet, so this needs layout params set
     * beforehand, as MediaView does.
     */
    public void setSize(int width, int height) {
        ViewGroup.LayoutParams layoutparams = getLayoutParams();
        layoutparams.height = height;
        layoutparams.width = width;
        setLayoutParams(layoutparams);
    }

    public void setPlayerCallback(PlayerCallback playercallback) {
        playerCallback = playercallback;
    }

    public VideoPlayView(Context context1, AttributeSet attributeset) {
        this(context1, attributeset, 0);
        context = context1;
        initVideoView();
    }

    /**
     * getDefaultSize gives the spec size for EXACTLY or AT_MOST and the video size for
     * UNSPECIFIED; then one side is cut to keep the video's aspect ratio. Example: a 1280x720
     * video in 1080x1920 gives 1280*1920 > 720*1080, so height = 720*1080/1280 = 607 and width
     * stays 1080. Both sizes stay as given while either video dimension is zero.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            if (videoWidth * height > videoHeight * width) {
                height = (videoHeight * width) / videoWidth;
            } else if (videoWidth * height < videoHeight * width) {
                width = (videoWidth * height) / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    /**
     * MeasureSpec.AT_MOST caps the desired size at the spec size. UNSPECIFIED keeps the desired
     * size.
     */
    public int resolveAdjustedSize(int desiredSize, int measureSpec) {
        int result = desiredSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            default:
                break;

            // EXACTLY returns the spec size whatever desiredSize is.
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

            case MeasureSpec.AT_MOST:
                result = Math.min(desiredSize, specSize);
                break;
        }
        return result;
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        getHolder().addCallback(surfaceCallback);
        // Push buffers are what older platform versions need for
        // MediaPlayer output.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // A view must be focusable to receive key events, so these lines let onKeyDown see media
        // keys.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setVideoPath(String path) {
        setVideoUri(Uri.parse(path));
    }

    /**
     * Resets the pending seek and start, so a new URI begins at 0 and waits for an explicit start.
     * If the surface holder is still null, openVideo builds no player.
     */
    public void setVideoUri(Uri uri) {
        active = true;
        videoUri = uri;
        seekWhenReady = 0;
        pendingStart = false;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stops and frees the player and clears active, so MediaView.playVideo can open a video again.
     * A second call only clears active again.
     */
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        active = false;
    }

    /**
     * Any previous player is reset and released before a new one is built, so one view never holds
     * two players. prepared, duration and bufferPercentage are reset for each new player.
     */
    final void openVideo() {
        if (videoUri != null && surfaceHolder != null) {
            // Ask the music service to pause before the video starts.
            Intent intent = new Intent("com.android.music.musicservicecommand");
            intent.putExtra("command", "pause");
            context.sendBroadcast(intent);
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setOnPreparedListener(preparedHandler);
                mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
                prepared = false;
                Log.v(TAG, "reset duration to -1 in openVideo");
                duration = -1;
                mediaPlayer.setOnCompletionListener(completionHandler);
                mediaPlayer.setOnErrorListener(errorHandler);
                mediaPlayer.setOnBufferingUpdateListener(bufferingHandler);
                bufferPercentage = 0;
                mediaPlayer.setDataSource(context, videoUri);
                mediaPlayer.setDisplay(surfaceHolder);
                // The same stream MediaView adjusts.
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setScreenOnWhilePlaying(true);
                // prepareAsync returns at once, and prepared stays false until the prepared
                // callback. Until then, start and seekTo only store their request.
                mediaPlayer.prepareAsync();
                attachController();
            } catch (IOException ioexception) {
                Log.w(TAG, (new StringBuilder("Unable to open content: ")).append(videoUri).toString(), ioexception);
                return;
            } catch (IllegalArgumentException illegalargumentexception) {
                Log.w(TAG, (new StringBuilder("Unable to open content: ")).append(videoUri).toString(),
                        illegalargumentexception);
            }
            return;
        }
    }

    /**
     * Hides any old controller before replacing it. attachController wires the new one only if a
     * player exists; otherwise openVideo wires it after creating the player.
     */
    public void setController(MediaController mediacontroller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = mediacontroller;
        attachController();
    }

    private void attachController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // Anchors to the parent view when there is one, otherwise to this surface, and enables
            // the controller only once the player is prepared.
            View view = getParent() instanceof View ? (View) getParent() : this;
            mediaController.setAnchorView(view);
            mediaController.setEnabled(prepared);
        }
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener onpreparedlistener) {
        preparedListener = onpreparedlistener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener oncompletionlistener) {
        completionListener = oncompletionlistener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener onerrorlistener) {
        errorListener = onerrorlistener;
    }

    /**
     * Toggles the controller only when one is set and the player is prepared. It returns false in
     * every case, leaving the event unconsumed.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleController();
        }
        return false;
    }

    public boolean onTrackballEvent(MotionEvent motionevent) {
        if (prepared && mediaPlayer != null && mediaController != null) {
            toggleController();
        }
        return false;
    }

    /**
     * Back, volume, menu, call and end-call keys always go to super, as does every key while
     * unprepared or without both a player and a controller. Otherwise, headset hook and play/pause
     * toggle playback, showing the controller on pause and hiding it on start; these are the only
     * keys reported as handled here. Media stop pauses only while playing; in every other case the
     * controller is toggled, and super still receives the event.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        boolean flag = prepared;
        boolean flag1 = false;
        if (flag) {
            flag1 = false;
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                flag1 = false;
                if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                    flag1 = false;
                    if (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {
                        flag1 = false;
                        if (keyCode != KeyEvent.KEYCODE_MENU) {
                            flag1 = false;
                            if (keyCode != KeyEvent.KEYCODE_CALL) {
                                flag1 = false;
                                if (keyCode != KeyEvent.KEYCODE_ENDCALL) {
                                    flag1 = false;
                                    if (mediaPlayer != null) {
                                        flag1 = false;
                                        if (mediaController != null) {
                                            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                                                if (mediaPlayer.isPlaying()) {
                                                    pause();
                                                    mediaController.show();
                                                } else {
                                                    start();
                                                    mediaController.hide();
                                                }
                                                flag1 = true;
                                            } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                                                pause();
                                                mediaController.show();
                                            } else {
                                                toggleController();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        if (!flag1) {
            flag1 = super.onKeyDown(keyCode, keyevent);
        }
        return flag1;
    }

    private void toggleController() {
        if (mediaController.isShowing()) {
            mediaController.hide();
            return;
        } else {
            mediaController.show();
            return;
        }
    }

    /**
     * Called before preparation, it only records pendingStart.
     */
    public void start() {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            pendingStart = false;
            return;
        } else {
            pendingStart = true;
            return;
        }
    }

    /**
     * Clears pendingStart even when nothing was playing, which cancels a start requested before
     * preparation.
     */
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        pendingStart = false;
    }

    /**
     * Caches the first positive duration; a zero or negative result is queried again on the next
     * call. While unprepared it returns -1 and clears the cache.
     */
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            if (duration > 0) {
                return duration;
            }
            duration = mediaPlayer.getDuration();
            return duration;
        } else {
            duration = -1;
            return duration;
        }
    }

    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    /**
     * Before preparation only the latest target is kept.
     */
    public void seekTo(int msec) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenReady = msec;
        }
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared ? mediaPlayer.isPlaying() : false;
    }

    /**
     * Returns the last value stored for the buffering callback, or 0 without a player.
     */
    public int getBufferPercentage() {
        int percentage = 0;
        if (mediaPlayer != null) {
            percentage = bufferPercentage;
        }
        return percentage;
    }

    /**
     * MediaController queries these capability methods; canPause, canSeekBackward and
     * canSeekForward all report false.
     */
    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return 0;
    }

    public static interface PlayerCallback {

        public abstract void onStateChanged();
    }

}
