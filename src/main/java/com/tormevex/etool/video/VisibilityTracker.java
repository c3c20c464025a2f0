/*
 * Polls tracked views once per second for on-screen visibility. A Timer thread runs
 * VisibilityTimerTask, which posts to VisibilityHandler, which calls isViewVisible and the
 * listener. Polling starts in the constructor with no delay and ends with stop().
 */
package com.tormevex.etool.video;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.tormevex.etool.util.Logger;

import java.util.Timer;
import java.util.WeakHashMap;

public class VisibilityTracker
{
    static WeakHashMap<View, Integer> visibilityStates = new WeakHashMap();
    Handler handler = new Handler();
    VisibilityListener listener;
    private final Rect visibleRect = new Rect();
    private Timer timer;
    /**
     * Supplied by the caller and read on every tick, so views added to it later are checked as
     * well.
     */
    final WeakHashMap<View, VideoAdAction> views;

    public VisibilityTracker(WeakHashMap<View, VideoAdAction> views, VisibilityListener listener)
    {
        this.views = views;
        this.listener = listener;
        // Handler construction needs a Looper on the current thread, so the tracker must be
        // created on such a thread. The handler must exist before the timer's first immediate
        // tick.
        this.handler = new VisibilityHandler(this);
        this.timer = new Timer();
        this.timer.schedule(new VisibilityTimerTask(this), 0L, 1000L);
    }

    // a view counts as visible when at least half of its area is on screen
    public boolean isViewVisible(View view)
    {
        boolean bool = false;
        if ((view != null) && (view.getVisibility() == View.VISIBLE) && (view.getParent() != null) && (view.getGlobalVisibleRect(this.visibleRect)))
        {
            long visibleArea = (long)this.visibleRect.height() * this.visibleRect.width();
            long totalArea = (long)view.getHeight() * view.getWidth();
            // Example: a 200x100 view with a 200x60 visible part gives 12000 against 20000;
            // 100*12000 >= 50*20000 holds, so the view counts as visible. Longs keep the products
            // from overflowing.
            if ((totalArea > 0L) && (100L * visibleArea >= 50L * totalArea))
                bool = true;
        }
        return bool;
    }

    /**
     * Stops polling. A tick already queued still runs, but does nothing once the listener is null.
     */
    public void stop()
    {
        try
        {
            this.timer.cancel();
            this.listener = null;
            return;
        }
        catch (Exception e)
        {
            Logger.warn("video visible tracker destroy fails!");
        }
    }

    public static abstract interface VisibilityListener
    {
        public abstract void onHidden(View view, VideoAdAction action);

        public abstract void onVisible(View view, VideoAdAction action);
    }
}
