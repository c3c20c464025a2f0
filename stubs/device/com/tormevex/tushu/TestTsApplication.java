// Stand-in for the device's media decoder: Robolectric loads this class in place of the manifest's
// TsApplication whenever it is on the test classpath, so every run (the start command and each test)
// has a decoder that prepares any source and plays it for a minute; a video source also tells its
// picture size before it is prepared, as a real player does.
package com.tormevex.tushu;

import android.media.MediaPlayer;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

public class TestTsApplication extends TsApplication {
   static final int LENGTH = 60000;
   static final int VIDEO_WIDTH = 320;
   static final int VIDEO_HEIGHT = 180;

   @Override
   public void onCreate() {
      ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(LENGTH, 0));
      // runs after the code that made the player has set its source, before the prepared callback
      ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.postEvent((mp, s) -> {
         String source = s.getDataSource() == null ? "" : ReflectionHelpers.getField(s.getDataSource(), "dataSource");
         if (!source.toLowerCase().contains(".mp4")) return;
         ReflectionHelpers.setField(s, "videoWidth", VIDEO_WIDTH);
         ReflectionHelpers.setField(s, "videoHeight", VIDEO_HEIGHT);
         MediaPlayer.OnVideoSizeChangedListener listener = ReflectionHelpers.getField(mp, "mOnVideoSizeChangedListener");
         if (listener != null) listener.onVideoSizeChanged(mp, VIDEO_WIDTH, VIDEO_HEIGHT);
      }));
      super.onCreate();
   }
}
