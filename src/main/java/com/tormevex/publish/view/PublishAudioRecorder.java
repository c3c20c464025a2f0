/*
 * Records a voice clip while a button is held, then shows the clip in an embedded
 * PublishAudioPlayer. onTouch starts an AudioRecorder on press, stops it 250 ms after release
 * through handler and RecorderStopper, and cancels it if the gesture is cancelled. While
 * recording, a one-thread scheduler runs RecordTimer every second. When recording stops,
 * recordLengthMillis rounded to whole seconds decides the outcome: one second or more shows the
 * recorded panel, less shows the idle panel and deletes the file. Each panel switch notifies the
 * VisibilityListener, and PublishPostToolbar reads the file and length back.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.publish.PublishResources;
import com.youdao.ysdk.YSDK;
import com.youdao.ysdk.audiorecord.AudioPathUtil;
import com.youdao.ysdk.audiorecord.AudioRecorder;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <code>PublishAudioRecorder</code> allows users to hold down a button and record audio from their microphones.
 */
public class PublishAudioRecorder extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

  protected final static int STATE_IDLE = 0;
  protected final static int STATE_RECORDING = 1;

  /**
   * 2 * 60 * 1000 = 120000 ms, which gives the progress bar a maximum of 120 one-second steps.
   */
  private final static long DEFAULT_MAX_RECORD_MILLIS = 2 * 60 * 1000;
  private final static int MILLIS_PER_SECOND = 1000;

  private ProgressBar progressBar;
  private View pulseView;
  private TextView durationText;
  private AudioRecorder recorder;
  private AudioListener recordingListener;
  private File voiceFile;
  private PublishAudioPlayer player;
  private ScaleAnimation pulseAnimation;
  private RelativeLayout idlePanel;
  private RelativeLayout recordingPanel;

  private long startRecordTime = 0;
  private long recordLengthMillis;
  private boolean recording = false;
  /**
   * Only the progress bar's maximum follows this value; prepareRecorder always builds the recorder
   * with DEFAULT_MAX_RECORD_MILLIS.
   */
  private long maxRecordTimeMillis = DEFAULT_MAX_RECORD_MILLIS;

  private VisibilityListener visibilityListener;

  Handler handler = new RecorderHandler(this);

  /**
   * One pool thread, so RecordTimer runs one at a time and never on the UI thread.
   */
  ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);
  ScheduledFuture<?> tickFuture = null;

  public PublishAudioRecorder(Context context) {
    super(context);
    initView();
  }

  public PublishAudioRecorder(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PublishAudioRecorder(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * The first run comes one second after the call, then every second after that, and each call
   * hands the task a new counter starting at 1. startRecording cancels the previous task through
   * cancelRecording before tickFuture is replaced.
   */
  public void startTimer() {
    final AtomicInteger counter = new AtomicInteger(1);
    tickFuture = scheduler.scheduleAtFixedRate(new RecordTimer(this, counter), 1000, 1000, TimeUnit.MILLISECONDS);
  }

  /**
   * Synchronized together with setRecordLengthMillis, so a value written on another thread is
   * visible here.
   */
  public synchronized long getRecordLengthMillis() {
    return recordLengthMillis;
  }

  final synchronized void setRecordLengthMillis(long recordLengthMillis) {
    this.recordLengthMillis = recordLengthMillis;
  }

  public void stopTimer() {
    if (tickFuture != null) {
      // cancel(false) lets a tick that is already running finish, but prevents any later runs.
      tickFuture.cancel(false);
    }
  }

  private void initView() {
    if (getBackground() == null) {
      // 0xffffff has a zero alpha byte, so this background colour is fully transparent.
      setBackgroundColor(0xffffff);
    }

    LayoutInflater.from(getContext()).inflate(PublishResources.LayoutResources.publishAudioRecorder, this, true);
    progressBar = (ProgressBar) findViewById(PublishResources.IdResources.recordProgress);
    progressBar.setProgress(0);
    // The cast applies to the millisecond value before the division, so that value must fit in an
    // int; 120000 / 1000 gives a maximum of 120.
    progressBar.setMax((int) maxRecordTimeMillis / MILLIS_PER_SECOND);
    durationText = (TextView) findViewById(PublishResources.IdResources.recordTime);
    pulseView = findViewById(PublishResources.IdResources.recordPulse);
    idlePanel = (RelativeLayout) findViewById(PublishResources.IdResources.recordIdle);
    recordingPanel = (RelativeLayout) findViewById(PublishResources.IdResources.recordDone);
    player = (PublishAudioPlayer) findViewById(PublishResources.IdResources.recordPlayer);

    View recordButton = findViewById(PublishResources.IdResources.recordButton);
    recordButton.setOnTouchListener(this);
    findViewById(PublishResources.IdResources.recordDelete).setOnClickListener(this);

    // Only the vertical scale animates, from 4x down to 1x, around the default top-left pivot.
    // INFINITE with REVERSE makes it swing back and forth once per second until it is cancelled.
    pulseAnimation = new ScaleAnimation(1.0f, 1f, 4.0f, 1.0f);
    pulseAnimation.setDuration(1000);
    pulseAnimation.setRepeatCount(ScaleAnimation.INFINITE);
    pulseAnimation.setRepeatMode(ScaleAnimation.REVERSE);
    pulseAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

    YSDK.init(getContext());
    // player must already be found above, because prepareRecorder passes it this file's path. The
    // same voiceFile is kept for every take after this.
    prepareRecorder(new File(AudioPathUtil.getPath()));
    updateProgress(0);
  }

  /**
   * Points both the player and a newly built recorder at the same file, so playback plays the clip
   * just recorded.
   */
  private void prepareRecorder(File file) {
    this.voiceFile = file;
    player.setAudioSource(voiceFile.getAbsolutePath(), false);
    AudioRecorder.Builder builder = new AudioRecorder.Builder(voiceFile.getAbsolutePath());
    builder.setOnInfoListener(new RecorderInfoListener(this));
    builder.setMaxTime((int) DEFAULT_MAX_RECORD_MILLIS);
    recorder = builder.create();
  }
  
  /**
   * A <code>VisibilityListener</code> can be used to register callbacks to perform
   * an action when the <code>PublishAudioRecorder</code> shows or hides its recorded state.
   * 
   * @param listener the <code>VisibilityListener</code>
   */
  public void setVisibilityListener(VisibilityListener listener) {
    this.visibilityListener = listener;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    // Returning true consumes ACTION_DOWN, which is what lets the later UP and CANCEL events reach
    // this listener.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        startRecording();
        break;
      case MotionEvent.ACTION_UP:
        // The stop runs 250 ms later via handler, so the recorder keeps capturing for that long
        // after the finger lifts.
        handler.postDelayed(new RecorderStopper(this), 250);
        break;
      case MotionEvent.ACTION_CANCEL:
        cancelRecording();
        break;
    }

    return true;
  }

  @Override
  public void onClick(View view) {
    // The listener is told before cancelRecording resets the length, the panels and the file.
    if (view.getId() == PublishResources.IdResources.recordDelete) {
      if (recordingListener != null) {
        recordingListener.onRecordCancel();
      }

      cancelRecording();
    }
  }

  public void setMaxRecordTime(long maxTimeMillis) {
    this.maxRecordTimeMillis = maxTimeMillis;
    progressBar.setMax((int) this.maxRecordTimeMillis / MILLIS_PER_SECOND);
  }

  private void startRecording() {
    // Cancelling first stops any take in progress, stops playback, zeroes the length and deletes
    // the previous file, so each press starts from the idle state.
    this.cancelRecording();
    
    pulseView.startAnimation(pulseAnimation);

    try {
      recorder.start();
      if (recordingListener != null) {
        recordingListener.onRecordStart();
      }

      // This is set only after recorder.start succeeded. If start throws, stopRecording stays a
      // no-op, no timer is started, the pulse stops and the user is told.
      recording = true;
      
      startTimer();
    } catch (Exception e) {
      Log.e("PublishAudioRecorder", "Exception occured while starting to record", e);
      pulseAnimation.cancel();
      Toast.makeText(getContext(), "无法录音", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Does nothing unless a start succeeded. The flag is cleared before the length is judged, and
   * the length used is whatever recordLengthMillis holds at this moment.
   */
  final void stopRecording() {
    if (this.recording) {
      stopTimer();
      pulseAnimation.cancel();
      recorder.stop();
      
      if (recordingListener != null) {
        recordingListener.onRecordStop();
      }

      this.recording = false;
      this.onRecordFinished(toSeconds(getRecordLengthMillis()), true);
    }
  }

  /**
   * A take that rounds to zero seconds counts as empty: the progress resets, the idle panel
   * returns and the file is deleted. The toast appears only when showToast is true.
   */
  private void onRecordFinished(int durationInSeconds, boolean showToast) {
    if (durationInSeconds >= 1) {
      updateProgress(durationInSeconds);
      showRecordedState(durationInSeconds);
    } else {
      updateProgress(0);
      showIdleState();
      if (voiceFile != null) {
        voiceFile.delete();
      }
      if (showToast) { 
        Toast.makeText(getContext(), PublishResources.StringResources.publishRecordTooShort, Toast.LENGTH_SHORT).show();
      }
    }
  }
  
  /**
   * When a take is in progress, stopRecording may first show the recorded panel; the steps below
   * then replace it with the idle panel and delete the file.
   */
  public void cancelRecording() {
    this.stopRecording();
    player.stopPlayback();
    setRecordLengthMillis(0);
    updateProgress(0);
    showIdleState();
    if (voiceFile != null) {
      voiceFile.delete();
    }
  }
  
  /**
   * The player receives its length in seconds before its panel becomes visible.
   */
  private void showRecordedState(long durationInSeconds) {
    player.setAudioLength(durationInSeconds);
    idlePanel.setVisibility(GONE);
    recordingPanel.setVisibility(VISIBLE);
    if (visibilityListener != null) {
      visibilityListener.show();
    }
  }
  
  private void showIdleState() {
    idlePanel.setVisibility(VISIBLE);
    recordingPanel.setVisibility(GONE);
    if (visibilityListener != null) {
      visibilityListener.hide();
    }
  }
  
  void updateProgress(int seconds) {
    // Uses the same seconds-with-quote format as the player; progress counts whole seconds against
    // the maximum set from maxRecordTimeMillis.
    durationText.setText(String.format("%s\"", seconds));
    progressBar.setProgress(seconds);
  }
  
  @Override
  protected Parcelable onSaveInstanceState() {
    // The superclass state is dropped. voiceFile is set during construction, so its path is
    // available to save here.
    super.onSaveInstanceState();
    
    Bundle bundle = new Bundle();
    bundle.putString("voiceFile", voiceFile.getAbsolutePath());
    bundle.putLong("startRecordTime", this.startRecordTime);
    bundle.putLong("recordLengthInMillis", recordLengthMillis);
    bundle.putLong("maxRecordTimeMillis", this.maxRecordTimeMillis);
    return bundle;
  }

  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // Null is passed for the same reason as in PublishAudioPlayer: the saved state is a plain
    // Bundle.
    super.onRestoreInstanceState(null);
    if (state != null) {
      Bundle bundle = (Bundle) state;
      File file = new File(bundle.getString("voiceFile"));
      this.startRecordTime = bundle.getLong("startRecordTime");
      this.recordLengthMillis = bundle.getLong("recordLengthInMillis");
      this.maxRecordTimeMillis = bundle.getLong("maxRecordTimeMillis"); 
      // If the saved file is missing or unreadable, the length is forced to 0 so that the idle
      // state is shown. The false passed below keeps the too-short toast from appearing on
      // restore.
      if (file.exists() && file.canRead()) {
        prepareRecorder(file);
      } else {
        recordLengthMillis = 0;
      }
      this.onRecordFinished(toSeconds(recordLengthMillis), false);
    }
  }
  
  /**
   * Rounds half up: 500 ms gives 1 and is kept, 499 ms gives 0 and is discarded, and 1500 ms gives
   * 2.
   */
  final int toSeconds(long recordLengthMillis) {
    return (int) Math.round(recordLengthMillis / 1000.0);
  }

  /**
   * Retrieves the audio file that was recorded.
   * 
   * @return the voice file, or <code>null</code> if no file was recorded or the file cannot be read
   */
  public File getVoiceFile() {
    return (voiceFile.exists() && voiceFile.canRead()) ? voiceFile : null;
  }
  
  public void setRecordingListener(AudioListener recordingListener) {
    this.recordingListener = recordingListener;
  }
  
  public void setPlayerListener(RecordListener playerListener) {
    // Forwards to the embedded player; the recorder keeps no copy of the listener.
    this.player.setPlayerListener(playerListener);
  }
  
  public void stopPlayback() {
    this.player.stopPlayback();
  }
}
