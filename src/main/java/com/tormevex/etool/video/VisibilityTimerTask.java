/*
 * Timer-thread task that posts an empty message to the tracker's handler, which moves each
 * visibility check onto the handler's thread.
 */
package com.tormevex.etool.video;

import java.util.TimerTask;

class VisibilityTimerTask extends TimerTask
{
    final VisibilityTracker tracker;

    VisibilityTimerTask(VisibilityTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void run()
    {
        this.tracker.handler.sendMessage(this.tracker.handler.obtainMessage());
    }
}
