/*
 * Hosts a fullscreen MediaView for the URL in the "videourl" extra, looks the item up in
 * VideoRegistry, and finishes at once when none is registered. Playback follows the lifecycle:
 * pause in onPause, start in onResume, stop in onDestroy, and finish saves the position under the
 * URL. A static weak reference holds the view that launched it, so finishActiveView can stop that
 * view without keeping it alive.
 */
package com.tormevex.etool.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.tormevex.etool.util.Logger;

import java.lang.ref.WeakReference;

public class YouDaoVideoActivity extends Activity {
    private static WeakReference<MediaView> holder = null;
    private MediaView videoView;
    private String videoUrl;

    public static void setActiveView(MediaView mediaview) {
        holder = new WeakReference<>(mediaview);
    }

    public static void finishActiveView() {
        MediaView mediaview = getActiveView();
        if (mediaview != null) {
            mediaview.stopPlayback();
        }
        holder = null;
    }

    private static MediaView getActiveView() {
        return holder != null ? holder.get() : null;
    }

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        videoView = new MediaView(this);
        // Set before setVideoItem and playback, so adjustVolume and the stop report treat this
        // view as fullscreen.
        videoView.mode = 1;
        videoView.activity = this;
        setContentView(videoView);
        videoUrl = getIntent().getStringExtra("videourl");
        VideoAdAction action = VideoRegistry.getInstance().find(videoUrl);

        if (action == null) {
            Logger.error("video can't play . videoad is null. ");
            finish();
            return;
        }
        videoView.setVideoItem(action);
    }

    protected void onPause() {
        videoView.pauseVideo();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.startPlayback();

    }

    protected void onDestroy() {
        videoView.stopPlayback();
        super.onDestroy();
    }

    public void finish() {
        VideoPositionStore.savePosition(this, videoUrl, videoView.getPlaybackPosition());
        super.finish();
    }
}
