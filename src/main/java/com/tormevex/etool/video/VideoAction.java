/*
 * Contract for acting on a video ad action, given its play view and a context.
 */
package com.tormevex.etool.video;

import android.content.Context;

public abstract interface VideoAction
{
    public abstract void handle(VideoAdAction action, VideoPlayView videoView, Context context);
}
