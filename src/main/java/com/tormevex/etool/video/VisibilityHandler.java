/*
 * Runs each visibility tick on the handler's thread. For every tracked view it checks whether at
 * least half is on screen, and calls onVisible or onHidden only when the result differs from the
 * last recorded state. States are kept in a static map shared by all trackers: -1 means never
 * checked, 1 visible and 0 hidden.
 */
package com.tormevex.etool.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Map;

class VisibilityHandler extends Handler
{
    final VisibilityTracker tracker;

    VisibilityHandler(VisibilityTracker tracker)
    {
        this.tracker = tracker;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // A tick queued before stop() finds the listener gone and does nothing.
        if (this.tracker.listener == null)
            return;
        for (Map.Entry<View, VideoAdAction> entry : this.tracker.views.entrySet())
        {
            View view = entry.getKey();
            Integer state = VisibilityTracker.visibilityStates.get(view);
            if (state == null)
                state = -1;
            if (this.tracker.isViewVisible(view))
            {
                if (state.intValue() != 1)
                {
                    VisibilityTracker.visibilityStates.put(view, Integer.valueOf(1));
                    this.tracker.listener.onVisible(view, entry.getValue());
                }
                continue;
            }
            if (state.intValue() != 0)
            {
                VisibilityTracker.visibilityStates.put(view, Integer.valueOf(0));
                this.tracker.listener.onHidden(view, entry.getValue());
            }
        }
    }
}
