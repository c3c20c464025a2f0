package com.tormevex.etool.video;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.Map;

/**
 * Runs on the tracker's thread. It fires a listener call only when a view's state changes.
 */
class VisibilityHandler extends Handler
{
    final VisibilityTracker tracker;

    VisibilityHandler(VisibilityTracker paramVisibilityTracker)
    {
        this.tracker = paramVisibilityTracker;
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        super.handleMessage(paramMessage);
        // A tick queued before stop() finds the listener gone and does nothing.
        if (this.tracker.listener == null)
            return;
        for (Map.Entry<View, VideoAdAction> localEntry : this.tracker.views.entrySet())
        {
            View localView = localEntry.getKey();
            Integer localInteger = VisibilityTracker.visibilityStates.get(localView);
            if (localInteger == null)
                localInteger = -1;
            if (this.tracker.isViewVisible(localView))
            {
                if (localInteger.intValue() != 1)
                {
                    VisibilityTracker.visibilityStates.put(localView, Integer.valueOf(1));
                    this.tracker.listener.onVisible(localView, localEntry.getValue());
                }
                continue;
            }
            if (localInteger.intValue() != 0)
            {
                VisibilityTracker.visibilityStates.put(localView, Integer.valueOf(0));
                this.tracker.listener.onHidden(localView, localEntry.getValue());
            }
        }
    }
}
