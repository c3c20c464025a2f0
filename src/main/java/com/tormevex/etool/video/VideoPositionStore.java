package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps playback positions per URL in memory only. They are lost when the process ends.
 */
public class VideoPositionStore
{
    public static final String KEY_PREFIX = "video_pos_";
    static Map<String, Integer> positions;

    static
    {
        positions = new HashMap();
    }

    /**
     * Keys are "video_pos_" plus the URL's MD5.
     */
    private static String buildKey(String paramString)
    {
        return "video_pos_" + Md5Util.md5(paramString);
    }

    /**
     * Returns 0 for a URL with no saved position.
     */
    public static int getPosition(Context paramContext, String paramString)
    {
        String str = buildKey(paramString);
        Integer localInteger = (Integer)positions.get(str);
        if (localInteger != null)
            return localInteger.intValue();
        return 0;
    }

    public static void savePosition(Context paramContext, String paramString, int paramInt)
    {
        String str = buildKey(paramString);
        positions.put(str, Integer.valueOf(paramInt));
    }
}
