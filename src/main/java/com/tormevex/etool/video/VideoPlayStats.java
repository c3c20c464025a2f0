package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.common.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds report parameters and sends start (3), stop (4), end (5) and error (6) events through
 * StatsReporter.
 */
public class VideoPlayStats {

    private static Map<String, String> buildParams(VideoAdViewModel adViewModel, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
        // The "id" key carries the view model's duration value, not an identifier.
        map.put("id", String.valueOf(adViewModel.getDuration()));
        map.put("title", adViewModel.getTitle());
        // videoUrl is included only when createAdAction returns an action. The method is called a
        // second time to read the URL.
        if (adViewModel.createAdAction() != null) {
            map.put("videoUrl", adViewModel.createAdAction().getVideoUrl());
        }
        return map;
    }

    public static void reportPlayEnd(VideoAdViewModel adViewModel, Context context, int i, int j) {
        Map<String, String> map = buildParams(adViewModel, context);
        StatsReporter corestatsreporter = new StatsReporter();
        map.put("dura", String.valueOf(i));
        map.put("full", String.valueOf(j));
        map.put("actionType", "video_play_end");
        corestatsreporter.report(5, map, context);
    }

    public static void reportPlayError(VideoAdViewModel adViewModel, Context context, int i, int j) {
        StatsReporter corestatsreporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("dura", String.valueOf(i));
        map.put("full", String.valueOf(j));
        map.put("actionType", "video_play_error");
        corestatsreporter.report(6, map, context);
    }

    public static void reportPlayStart(VideoAdViewModel adViewModel, Context context, long l, long l1, int fullValue) {
        StatsReporter corestatsreporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("dura", String.valueOf(l));
        map.put("ld", String.valueOf(l1));
        map.put("full", String.valueOf(fullValue));
        map.put("actionType", "video_play_start");
        corestatsreporter.report(3, map, context);
    }

    /**
     * Parameter i is the display mode, sent as "dura". i1 is the playback position, sent as "pd".
     * playData is the view mode, sent as "full".
     */
    public static void reportPlayStop(VideoAdViewModel adViewModel, Context context, int i, int i1, int playData) {
        StatsReporter corestatsreporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("pd", String.valueOf(i1));
        map.put("dura", String.valueOf(i));
        map.put("full", String.valueOf(playData));
        map.put("actionType", "video_play_stop");
        corestatsreporter.report(4, map, context);
    }
}
