/*
 * Sends a playback event report as a single GET URL. report() writes the event type into the given
 * params, copies each entry with a nonempty key and value onto a UrlBuilder, and hands the built
 * URL to RequestSender. The builder adds device identifiers and the OS name when the URL is built.
 * It reads them through the context that report() saves, so buildUrl depends on that field being
 * set first.
 */
package com.tormevex.etool.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.RequestSender;
import com.tormevex.etool.common.dta.BaseUrlGenerator;

import java.util.Map;

public class StatsReporter
{
    /**
     * Event codes passed as eventType; the same number goes into both the type and the values
     * parameters.
     */
    public static final int EVENT_PLAY_START = 3;
    public static final int EVENT_PLAY_STOP = 4;
    public static final int EVENT_PLAY_END = 5;
    public static final int EVENT_PLAY_ERROR = 6;
    private static final String REPORT_URL = "https://stats.example/api.s?h=UKeepHandler";
    private Context context;
    private SharedPreferences preferences;

    public void report(int eventType, Map<String, String> params, Context context)
    {
        if (context != null)
        {
            // The caller's map is changed in place, so it must be mutable.
            params.put("type", String.valueOf(eventType));
            params.put("values", String.valueOf(eventType));
            // Stored for the inner builder, which reads it in buildUrl through StatsReporter.this.
            this.context = context;
            UrlBuilder builder = new UrlBuilder();
            if (params != null)
            {
                for (Map.Entry<String, String> entry : params.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    // Entries whose key or value is null or empty are dropped instead of being
                    // sent.
                    if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value)))
                        builder.addExtraParam(key, value);
                }
            }
            RequestSender.send(builder.buildUrl(), this.context);
        }
    }

    class UrlBuilder extends BaseUrlGenerator
    {
        public UrlBuilder()
        {
            super();
            initUrlString();
        }

        public void addCustomParam(String key, String value)
        {
            addParam(key, value);
        }

        public void addExtraParam(String key, String value)
        {
            addParam(key, value);
        }

        public String buildUrl()
        {
            DeviceInfo deviceInfo = DeviceInfo.getInstance(StatsReporter.this.context);
            setImei(deviceInfo.getImei());
            setAuid(deviceInfo.getAuid());
            setOsAndroid();
            // The result is the fixed report address, then &, then the base class's string of all
            // parameters added so far.
            return REPORT_URL + "&" + toParamsString();
        }

        /**
         * Left empty because every parameter is added directly through addParam calls.
         */
        @Override
        public void generateParams()
        {
        }

        public void setAppName(String value)
        {
            addParam("appName", value);
        }

        public void setAppVersion(String value)
        {
            addParam("appVersion", value);
        }

        public void setAuid(String value)
        {
            addParam("auid", value);
        }

        public void setIds(String value)
        {
            addParam("IDS", value);
        }

        public void setImei(String value)
        {
            addParam("imei", value);
        }

        public void setOsAndroid()
        {
            addParam("os", "ANDROID");
        }

        private void setPkgName(String value)
        {
            addParam("pkgName", value);
        }

        public void setSlotId(String value)
        {
            addParam("slotId", value);
        }

        public void setVariantId(String value)
        {
            addParam("variantId", value);
        }
    }
}
