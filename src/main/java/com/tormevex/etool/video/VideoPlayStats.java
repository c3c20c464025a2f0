/*
 * Builds a string parameter map for each video playback event and sends it through a new
 * StatsReporter. buildParams supplies the app version, "id", the title and, when the model yields
 * an ad action, its video URL. Each report method then adds its own fields and an actionType
 * string before reporting under its event constant.
 */
package com.tormevex.etool.video;

import android.content.Context;

import com.tormevex.etool.common.DeviceInfo;

import java.util.HashMap;
import java.util.Map;

public class VideoPlayStats {

    private static Map<String, String> buildParams(VideoAdViewModel adViewModel, Context context) {
        Map<String, String> map = new HashMap<>();
        map.put("appVersion", DeviceInfo.getInstance(context).getAppVersion());
        // The "id" entry carries the model's duration as a decimal string.
        map.put("id", String.valueOf(adViewModel.getDuration()));
        map.put("title", adViewModel.getTitle());
        if (adViewModel.createAdAction() != null) {
            map.put("videoUrl", adViewModel.createAdAction().getVideoUrl());
        }
        return map;
    }

    /**
     * The end and error events send the same keys and differ only in their event constant and
     * actionType value.
     */
    public static void reportPlayEnd(VideoAdViewModel adViewModel, Context context, int duration, int mode) {
        Map<String, String> map = buildParams(adViewModel, context);
        StatsReporter reporter = new StatsReporter();
        map.put("dura", String.valueOf(duration));
        map.put("full", String.valueOf(mode));
        map.put("actionType", "video_play_end");
        reporter.report(StatsReporter.EVENT_PLAY_END, map, context);
    }

    public static void reportPlayError(VideoAdViewModel adViewModel, Context context, int duration, int mode) {
        StatsReporter reporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("dura", String.valueOf(duration));
        map.put("full", String.valueOf(mode));
        map.put("actionType", "video_play_error");
        reporter.report(StatsReporter.EVENT_PLAY_ERROR, map, context);
    }

    /**
     * Only the start event carries "ld", taken from loadTime. Its duration is a long, while the
     * other events take an int.
     */
    public static void reportPlayStart(VideoAdViewModel adViewModel, Context context, long duration, long loadTime, int mode) {
        StatsReporter reporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("dura", String.valueOf(duration));
        map.put("ld", String.valueOf(loadTime));
        map.put("full", String.valueOf(mode));
        map.put("actionType", "video_play_start");
        reporter.report(StatsReporter.EVENT_PLAY_START, map, context);
    }

    /**
     * The duration is sent as "dura", the playback position as "pd" and the view mode as "full".
     */
    public static void reportPlayStop(VideoAdViewModel adViewModel, Context context, int duration, int position, int mode) {
        StatsReporter reporter = new StatsReporter();
        Map<String, String> map = buildParams(adViewModel, context);
        map.put("pd", String.valueOf(position));
        map.put("dura", String.valueOf(duration));
        map.put("full", String.valueOf(mode));
        map.put("actionType", "video_play_stop");
        reporter.report(StatsReporter.EVENT_PLAY_STOP, map, context);
    }
}
