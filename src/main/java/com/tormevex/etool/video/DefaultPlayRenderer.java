/*
 * Plays a video ad item by passing each handle call to its own VideoAdPlayer. The two constructors
 * differ only in the flags value they set, which is 1 when none is given.
 */
package com.tormevex.etool.video;

import android.content.Context;

public class DefaultPlayRenderer extends VideoFeature {

    private VideoAdPlayer delegate = new VideoAdPlayer();

    public DefaultPlayRenderer() {
        super();
        this.flags = 1;
    }

    public DefaultPlayRenderer(int flags) {
        super();
        this.flags = flags;
    }

    @Override
    public void handle(VideoAdAction item, VideoPlayView playView, Context context) {
        delegate.handle(item, playView, context);
    }
}
