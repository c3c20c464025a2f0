/*
 * TimerTask that posts the string "refresh_seekbar" on the default EventBus at each run, on the
 * timer's thread.
 */
package com.tormevex.etool.radio;

import de.greenrobot.event.EventBus;

import java.util.TimerTask;

class RefreshTask extends TimerTask {
    final RadioTabFragment owner;

    RefreshTask(RadioTabFragment radioTabFragment) {
        owner = radioTabFragment;
    }

    public void run() {
        EventBus.getDefault().post("refresh_seekbar");
    }
}
