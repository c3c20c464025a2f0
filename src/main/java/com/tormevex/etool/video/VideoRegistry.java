package com.tormevex.etool.video;

import java.util.WeakHashMap;

/**
 * Process-wide lookup of ad actions by key. Entries whose key is no longer referenced elsewhere
 * can be dropped at any time.
 */
public class VideoRegistry
{
    private static VideoRegistry instance;
    private WeakHashMap<String, VideoAdAction> items = new WeakHashMap();

    private VideoRegistry()
    {
    }

    public static synchronized VideoRegistry getInstance()
    {
        if (instance == null)
            instance = new VideoRegistry();
        return instance;
    }

    /**
     * Returns null for an unknown key or a collected entry.
     */
    public VideoAdAction find(String paramString)
    {
        return (VideoAdAction)this.items.get(paramString);
    }

    public void register(String paramString, VideoAdAction paramVideoAdAction)
    {
        this.items.put(paramString, paramVideoAdAction);
    }
}
