/*
 * Remembers a playback position for each video URL in a static in-memory map. The key is a prefix
 * plus the URL's MD5, so positions last only as long as the process, and the context parameters
 * are not used.
 */
package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public class VideoPositionStore
{
    public static final String KEY_PREFIX = "video_pos_";
    static Map<String, Integer> positions;

    static
    {
        positions = new HashMap();
    }

    private static String buildKey(String url)
    {
        return "video_pos_" + Md5Util.md5(url);
    }

    public static int getPosition(Context context, String url)
    {
        String key = buildKey(url);
        Integer position = positions.get(key);
        if (position != null)
            return position.intValue();
        // An unknown URL reads as position 0, the same value as a saved position of 0.
        return 0;
    }

    public static void savePosition(Context context, String url, int position)
    {
        String key = buildKey(url);
        positions.put(key, Integer.valueOf(position));
    }
}
