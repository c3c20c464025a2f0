/*
 * Process-wide, lazily created singleton that maps string keys to VideoAdAction objects through a
 * WeakHashMap. An entry can disappear once its key object is no longer strongly reachable, and
 * find returns null for an absent key.
 */
package com.tormevex.etool.video;

import java.util.WeakHashMap;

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

    public VideoAdAction find(String key)
    {
        return this.items.get(key);
    }

    public void register(String key, VideoAdAction action)
    {
        this.items.put(key, action);
    }
}
