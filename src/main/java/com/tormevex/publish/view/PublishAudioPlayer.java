/*
 * Shows a recorded clip as a clickable panel with an animated icon and a seconds counter, and
 * drives an AACPlayer that setAudioSource builds from a path and an online flag. A click goes
 * through PlayToggleListener to togglePlayback. PlayerCallback and PlayerHandler are each given
 * this view; the fields playing, audioLength, playingAnimation, handler and playerListener are
 * package-visible, so those helpers in the same package can use them. togglePlayback does nothing
 * until setAudioSource has run, and stopPlayback needs that call first because it uses the player
 * without a null check.
 */
package com.tormevex.publish.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormevex.publish.PublishResources;
import com.youdao.ysdk.media.AACPlayer;
import com.youdao.ysdk.media.AACPlayerConfig;

public class PublishAudioPlayer extends RelativeLayout {
  private ImageView icon;
  private TextView timeText;
  AnimationDrawable playingAnimation;

  private AACPlayer player;

  static final int MESSAGE_TICK = 1;
  static final int MESSAGE_STOP_ANIMATION = 2;
  static final int MESSAGE_START_ANIMATION = 3;
  static final int MESSAGE_SHOW_LENGTH = 4;

  boolean playing = false;
  private long elapsedSeconds = 0;
  long audioLength = 0;
  Handler handler = new PlayerHandler(this);
  RecordListener playerListener;
  private String audioTarget;
  private boolean onlineTarget;

  public PublishAudioPlayer(Context context) {
    super(context);
    initView();
  }

  public PublishAudioPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public PublishAudioPlayer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initView();
  }

  private void initView() {
    setBackgroundResource(PublishResources.DrawableResources.publishPlayerBg);

    LayoutInflater.from(getContext()).inflate(PublishResources.LayoutResources.publishAudioPlayer, this, true);
    icon = (ImageView) findViewById(PublishResources.IdResources.playerIcon);
    timeText = (TextView) findViewById(PublishResources.IdResources.playerTime);
    // The icon in the publishAudioPlayer layout must hold an AnimationDrawable, otherwise this cast
    // throws while the view is being built. The animation is stopped so the idle state shows a still frame.
    playingAnimation = (AnimationDrawable) icon.getDrawable();
    playingAnimation.stop();

    setOnClickListener(new PlayToggleListener(this));
  }
  
  /**
   * With no player yet this returns without doing anything. Starting resets elapsedSeconds to 0 so
   * the counter climbs from zero; this method never changes the playing flag.
   */
  final synchronized void togglePlayback() {
    if (player != null) {
      if (playing) {
        player.stop();
      } else {
        elapsedSeconds = 0;
        player.start();
      }
    }
  }

  public synchronized void stopPlayback() {
    player.stop();
  }

  /**
   * Each call builds a new AACPlayer with a fresh PlayerCallback and replaces the player field;
   * nothing here stops the previous instance.
   */
  public void setAudioSource(String audioTarget, boolean onlineTarget) {

    this.audioTarget = audioTarget;
    this.onlineTarget = onlineTarget;
    AACPlayerConfig config = new AACPlayerConfig(audioTarget, onlineTarget);

    config.setPlayerCallback(new PlayerCallback(this));
    player = new AACPlayer(config);
  }

  /**
   * The counter stops at audioLength: with audioLength 3, successive ticks show 1", 2" and 3", and
   * any later ticks leave 3".
   */
  final void tickSecond() {
    if (elapsedSeconds < audioLength) {
      elapsedSeconds += 1;
      updateTimeText(elapsedSeconds);
    }
  }

  private void updateTimeText(long seconds) {
    this.timeText.setText(seconds + "\"");
  }

  /**
   * While playing, the running counter keeps the text; otherwise the total length replaces it.
   */
  public void setAudioLength(long length) {
    this.audioLength = length;
    if (!playing) {
      updateTimeText(audioLength);
    }
  }
  
  @Override
  protected Parcelable onSaveInstanceState() {
    // The superclass state is discarded. Only these fields go into the Bundle, and
    // onRestoreInstanceState reads them back under the same keys.
    super.onSaveInstanceState();

    Bundle bundle = new Bundle();
    bundle.putLong("seconds", elapsedSeconds);
    bundle.putLong("audioLength", audioLength);
    bundle.putBoolean("isPlaying", playing);
    bundle.putString("audioTarget", audioTarget);
    bundle.putBoolean("isOnlineTarget", onlineTarget);

    return bundle;
  }
  
  @Override
  protected void onRestoreInstanceState(Parcelable state) {
    // View rejects a state object that is not its own saved-state type, so null is passed here
    // instead of the Bundle.
    super.onRestoreInstanceState(null);
    
    if (state != null) {
      Bundle bundle = (Bundle) state;
      this.elapsedSeconds = bundle.getLong("seconds");
      this.audioLength = bundle.getLong("audioLength");
      this.playing = bundle.getBoolean("isPlaying");
      this.audioTarget = bundle.getString("audioTarget");
      this.onlineTarget = bundle.getBoolean("isOnlineTarget");
      
      // Rebuilds the player from the saved path. The total length is then shown only if the
      // restored playing flag is false.
      setAudioSource(audioTarget, onlineTarget);
      setAudioLength(audioLength);
    }
  }

  public void setPlayerListener(RecordListener playerListener) {
    this.playerListener = playerListener;
  }
}
