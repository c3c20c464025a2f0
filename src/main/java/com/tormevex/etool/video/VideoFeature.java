/*
 * Keeps eight boolean options as bits of one int. Each getter masks its bit, and each setter ORs
 * the bit in or ANDs with its complement; subclasses supply handle().
 */
package com.tormevex.etool.video;

import android.content.Context;

public abstract class VideoFeature
{
    /**
     * Bits: 0x1 confirm on mobile network, 0x2 auto play, 0x4 replay, 0x8 keep volume, 0x10
     * flag16, 0x20 preload, 0x40 cache while playing, 0x80 close on inline click; all start
     * cleared.
     */
    int flags = 0;

    public abstract void handle(VideoAdAction action, VideoPlayView videoView, Context context);

    public boolean isConfirmOnMobileNetwork()
    {
        // The masked value is compared with the bit's own value, so the getter is true exactly
        // when that bit is set.
        return (this.flags & 0x1) == 1;
    }

    public boolean isCloseOnInlineClick()
    {
        return (this.flags & 0x80) == 128;
    }

    public boolean isFlag16()
    {
        return (this.flags & 0x10) == 16;
    }

    public boolean isAutoPlay()
    {
        return (this.flags & 0x2) == 2;
    }

    public boolean isPreload()
    {
        return (this.flags & 0x20) == 32;
    }

    public boolean isReplayOnCompletion()
    {
        return (this.flags & 0x4) == 4;
    }

    public boolean isCacheWhilePlaying()
    {
        return (this.flags & 0x40) == 64;
    }

    public boolean isKeepVolume()
    {
        return (this.flags & 0x8) == 8;
    }

    public void setConfirmOnMobileNetwork(boolean enabled)
    {
        // Example: flags 0x23 with enabled false gives 0x23 & 0xFFFFFFFE = 0x22, which clears only
        // bit 0x1.
        this.flags = enabled ? (0x1 | this.flags) : (0xFFFFFFFE & this.flags);
    }

    public void setCloseOnInlineClick(boolean enabled)
    {
        this.flags = enabled ? (0x80 | this.flags) : (0xFFFFFF7F & this.flags);
    }

    public void setFlag16(boolean enabled)
    {
        this.flags = enabled ? (0x10 | this.flags) : (0xFFFFFFEF & this.flags);
    }

    public void setAutoPlay(boolean enabled)
    {
        this.flags = enabled ? (0x2 | this.flags) : (0xFFFFFFFD & this.flags);
    }

    public void setPreload(boolean enabled)
    {
        this.flags = enabled ? (0x20 | this.flags) : (0xFFFFFFDF & this.flags);
    }

    public void setReplayOnCompletion(boolean enabled)
    {
        this.flags = enabled ? (0x4 | this.flags) : (0xFFFB & this.flags);
    }

    public void setCacheWhilePlaying(boolean enabled)
    {
        this.flags = enabled ? (0x40 | this.flags) : (0xFFFFFFBF & this.flags);
    }

    public void setKeepVolume(boolean enabled)
    {
        this.flags = enabled ? (0x8 | this.flags) : (0xFFFFFFF7 & this.flags);
    }
}
