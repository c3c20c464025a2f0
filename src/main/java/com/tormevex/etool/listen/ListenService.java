/*
 * Carries out playback commands sent as intents on ListenMgr's shared player: PLAY_PAUSE pauses it
 * and PLAY_START plays the file or URL in the PLAY_FILE extra.
 */
package com.tormevex.etool.listen;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

public class ListenService extends Service{
	Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		// Destroying the service stops and recreates the shared player, which is how stopPlay
		// ends playback.
		ListenMgr.stop();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or one without extras is ignored, and a start command without a path does
		// nothing.
		if(intent!=null && intent.getExtras()!=null){
			String type=intent.getExtras().getString("type");
			if(ListenMgr.PLAY_PAUSE.equals(type)){
				ListenMgr.mp.pause();
			}else if(ListenMgr.PLAY_START.equals(type)){
				String mp3Path = intent.getExtras().getString(ListenMgr.PLAY_FILE);
				
				if(mp3Path != null) {
					ListenMgr.play(mp3Path);
				}
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
