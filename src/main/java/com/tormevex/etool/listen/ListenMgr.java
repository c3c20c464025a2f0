/*
 * Holds one shared MediaPlayer plus the current article and playlist as static state, and drives
 * playback through ListenService. startPlay records the article and calls loadMenuToPlay, which
 * picks local or network mode, may fetch the menu's playlist, and sends a PLAY_START intent; the
 * service then calls play, which prepares the player from a downloaded file or an http(s) URL.
 * When a track ends, the completion listener asks the play model for the next article and opens
 * it. stop puts a fresh player in mp, so callers must read mp anew rather than keep a reference.
 */
package com.tormevex.etool.listen;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.List;

public class ListenMgr {
	public static final String PLAY_START   = "play_start";
	public static final String PLAY_PAUSE   = "play_pause";
	
	public static final String PLAY_FILE     = "play_file";
	

	public static ListenArticle listenArticle;
	public static List<ListenArticle> listenArticles;

	public static MediaPlayer mp = new MediaPlayer();
	
	/**
	 * Buffering percent, 0 to 100, written by the listener registered below on the player created
	 * at class load; getPlayCacheProgress reads it.
	 */
	public static int cachePercent;
	static{
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			  
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				cachePercent=percent;
			}
		});
	}

    /**
     * The article before the current one in the play model. Any exception from the play model
     * (no playlist yet) returns null.
     */
    public static ListenArticle playPrev(){
        ListenArticle playLa = null;
        try{
            playLa = ListenDataMan.getListenDataMan().getCurrentPlayModel(listenArticle, listenArticles).prev();
        }catch(Exception e){

        }
        return playLa;
    }

    /**
     * Steps forward as playPrev steps back; null when the model throws.
     */
    public static ListenArticle playNext(){
        ListenArticle playLa = null;
        try{
            playLa = ListenDataMan.getListenDataMan().getCurrentPlayModel(listenArticle, listenArticles).next();
        }catch(Exception e){

        }

        return playLa;
    }

    public static void play(String file){
        MediaPlayer.OnCompletionListener onComplete = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Advances only when both a current article and a playlist are set; a null from
                // next() ends the chain.
                if (ListenMgr.listenArticle != null
                        && ListenMgr.listenArticles != null) {

                    ListenArticle next = ListenDataMan.getListenDataMan()
                            .getCurrentPlayModel(ListenMgr.listenArticle, ListenMgr.listenArticles).next();
                    if(next != null) {
                        ListenerBrowserActivity.open(next,ListenerBrowserActivity.instance);
                    }

                }
            }
        };
        try {
            // A downloaded copy wins over streaming, and it resumes from the saved CurrentPosition
            // pref when that is above 0.
            if(FileDownload.isExistFile(file)){
                mp.setDataSource(FileDownload.getFile(file));
                mp.prepare();
                int position = SuperDataMan.getPref("CurrentPosition", 0);
                if (position > 0) {
                    mp.seekTo(position);
                }
                mp.start();

                mp.setOnCompletionListener(onComplete);
            }else if(file.startsWith("http://") || file.startsWith("https://")){
                mp.setDataSource(file);
                mp.prepare();
                mp.setOnCompletionListener(onComplete);
                mp.start();
            }else{
                ToastUtil.showToast("http url error-");
            }
        }catch (Exception e){
            e.printStackTrace();
            // Any setup failure falls back to starting the player if it is not already playing; an
            // illegal state there is only printed.
            if(!mp.isPlaying()) {
                try {
                    mp.start();
                }catch (IllegalStateException ex){
                    ex.printStackTrace();
                }
            }
        }
    }

	public static void startPlay(Context context,ListenArticle article){
		// Switching to an article with a different id releases the player and zeroes the saved
		// position, so the new article starts at the beginning; replaying the same article keeps
		// the position.
		if(ListenMgr.listenArticle!=null && !ListenMgr.listenArticle.getId().equals(article.getId())){
			stop();
			SuperDataMan.savePref("CurrentPosition", 0);
		}
		
		ListenMgr.listenArticle=article;
		loadMenuToPlay(article, context);
	}
	
	public static void checkCache(Context context,ListenArticle article) {
        String mp3Path = article.getMp3path();
        boolean exist = ListenDataMan.getListenDataMan().containDownloadListen(article);
        
		 // A file already on disk is only recorded as downloaded; a missing one is recorded and
		 // its download started, but only when DownloadMgr allows it.
		 if(FileDownload.isExistFile(mp3Path)){
			 if(!exist){
				 ListenDataMan.getListenDataMan().saveDownloadListen(article);
			 }
	      }else{
	    	  if(DownloadMgr.downloadAllowed(context)){
		    	  ListenDataMan.getListenDataMan().saveDownloadListen(article);
		    	  DownloadMgr.getDownloadMgr().startListenDownload(context, article);
	    	  }
	      }
	}

	public static void loadMenuToPlay(ListenArticle article,final Context context) {
		if (article != null) {
            // Local mode or no network: isLocal is set by whether this article is in the refreshed
            // download list, and only a downloaded article is played.
            if(ListenerBrowserActivity.isLocal || !NetworkUtil.isNetworkAvailable(context)) {
				ListenDataMan.getListenDataMan().listDownloadListen();
                if(ListenDataMan.getListenDataMan().containDownloadListen(article)){
                    ListenerBrowserActivity.isLocal = true;
                }else{
                    ListenerBrowserActivity.isLocal = false;
                }

                if(ListenerBrowserActivity.isLocal) {
                    ListenerBrowserActivity.isLocal = true;
                    Intent intent = new Intent(context, ListenService.class);
                    intent.putExtra("type", PLAY_START);

                    intent.putExtra(PLAY_FILE,article.getMp3path());
                    context.startService(intent);
                }
            }else{
                ListenerBrowserActivity.isLocal = false;
                // Online: fetch the article's menu, store it as the playlist that next and prev
                // use, then start playback; on failure only a toast appears.
                ListenDataMan.getListenDataMan().listArticleByMenu(article.getMenuId(), new HttpModuleHandleListener() {
                    @Override
                    public void onFail(Object w, String errorMsg) {
                        ToastUtil.showToast("加载专辑信息失败!");
                    }

                    @Override
                    public void onComplete(Object w, Object r) {
                        listenArticles = (List<ListenArticle>) r;
                        Intent intent = new Intent(context, ListenService.class);
                        intent.putExtra("type", PLAY_START);

                        intent.putExtra(PLAY_FILE,article.getMp3path());
                        context.startService(intent);
                    }
                });
			}
		}
	}

	public static int getPlayPosition() {
		return mp.getCurrentPosition();
	}
	
	public static String getLeftSeconds(){
		// Example: duration 245000 ms and position 60000 ms give 185 s, that is 3 minutes 5
		// seconds, shown "03:05"; minutes are not capped, so 75 minutes reads "75:00".
		int sec=(mp.getDuration()-mp.getCurrentPosition())/1000;
		int seconds=sec%60;
		int minutes=sec/60;
		return (minutes<10?"0"+minutes : minutes) + ":"
    			+ (seconds<10? "0"+seconds:seconds);
	}

	public static int getPlayProgress(int totalWidth) {
		// Example: at 30000 ms of 120000 ms with a width of 400 this gives 100.
		return (int) (mp.getCurrentPosition() / (double)mp.getDuration() * totalWidth);
	}
	
	public static int getPlayCacheProgress(int totalWidth) {
		// Multiplies before dividing in int math: width 400 at 37% gives 14800 / 100 = 148.
		return totalWidth * cachePercent / 100;
	}
	
	public static boolean isPlaying() {
		return mp.isPlaying();
	}

	public static void stop() {
		mp.stop();
		// A released player cannot be reused; the new idle one has no data source or listeners
		// from the old one.
		mp.release();
		
		mp = new MediaPlayer();
	}

	public static void playToSeconds(Context context, int second) {
		// The value goes straight to seekTo, which takes milliseconds.
		mp.seekTo(second);
	}
	
	public static void playTo(Context context, int progress) {
		// progress is a position on a 400-wide scale. Example: 100 on a 240000 ms track seeks to
		// 60000 ms.
		int second=(int) (progress/400.0*mp.getDuration());
		
		mp.seekTo(second);
	}
	
	public static void stopPlay(Context context){
		context.stopService(new Intent(context, ListenService.class));
	}
	
	/**
	 * Sends the pause command to the service. The player keeps its place, so the next play
	 * command resumes there (play() fails on the paused player and its catch starts it again).
	 */
	public static void pausePlay(Context context){
		Intent intent = new Intent(context, ListenService.class);
		intent.putExtra("type", PLAY_PAUSE);
		context.startService(intent);
	}
}
