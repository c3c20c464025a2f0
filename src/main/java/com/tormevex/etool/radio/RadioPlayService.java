package com.tormevex.etool.radio;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by RadioMgr.startPlayService with the station's stream under "url": plays it through
 * RadioMgr. It is started only and never bound.
 */
public class RadioPlayService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused; start the service instead.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can receive a null intent; without extras or a url nothing plays.
        if (intent != null && intent.getExtras() != null) {
            String url = intent.getExtras().getString("url");
            if (url != null) {
                RadioMgr.play(url);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
