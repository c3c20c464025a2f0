package com.tormevex.etool.video;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.RequestSender;
import com.tormevex.etool.common.dta.BaseUrlGenerator;

import java.util.Map;

/**
 * Sends an event as a GET request to the stats endpoint, with the map entries as query parameters.
 */
public class StatsReporter
{
    public static final int EVENT_TYPE_3 = 3;
    public static final int EVENT_TYPE_4 = 4;
    public static final int EVENT_TYPE_5 = 5;
    public static final int EVENT_TYPE_6 = 6;
    private static final String REPORT_URL = "https://stats.example/api.s?h=UKeepHandler";
    private Context context;
    private SharedPreferences preferences;

    /**
     * Sends nothing when the context is null. The event type is written into the caller's map as
     * both "type" and "values".
     */
    public void report(int paramInt, Map<String, String> paramMap, Context paramContext)
    {
        if (paramContext != null)
        {
            paramMap.put("type", String.valueOf(paramInt));
            paramMap.put("values", String.valueOf(paramInt));
            this.context = paramContext;
            UrlBuilder localUrlBuilder = new UrlBuilder();
            if (paramMap != null)
            {
                for (Map.Entry<String, String> localEntry : paramMap.entrySet())
                {
                    String str1 = localEntry.getKey();
                    String str2 = localEntry.getValue();
                    // Entries with an empty key or value are left out of the URL.
                    if ((!TextUtils.isEmpty(str1)) && (!TextUtils.isEmpty(str2)))
                        localUrlBuilder.addExtraParam(str1, str2);
                }
            }
            RequestSender.send(localUrlBuilder.buildUrl(), this.context);
        }
    }

    class UrlBuilder extends BaseUrlGenerator
    {
        public UrlBuilder()
        {
            super();
            initUrlString();
        }

        public void addCustomParam(String paramString1, String paramString2)
        {
            addParam(paramString1, paramString2);
        }

        public void addExtraParam(String paramString1, String paramString2)
        {
            addParam(paramString1, paramString2);
        }

        /**
         * Device identifiers and the os parameter are added when the URL is built, after the
         * caller's parameters.
         */
        public String buildUrl()
        {
            DeviceInfo localDeviceInfo = DeviceInfo.getInstance(StatsReporter.this.context);
            setImei(localDeviceInfo.getImei());
            setAuid(localDeviceInfo.getAuid());
            setOsAndroid();
            return "https://stats.example/api.s?h=UKeepHandler&" + toParamsString();
        }

        @Override
        public void generateParams()
        {
        }

        public void setAppName(String paramString)
        {
            addParam("appName", paramString);
        }

        public void setAppVersion(String paramString)
        {
            addParam("appVersion", paramString);
        }

        public void setAuid(String paramString)
        {
            addParam("auid", paramString);
        }

        public void setIds(String paramString)
        {
            addParam("IDS", paramString);
        }

        public void setImei(String paramString)
        {
            addParam("imei", paramString);
        }

        public void setOsAndroid()
        {
            addParam("os", "ANDROID");
        }

        private void setPkgName(String paramString)
        {
            addParam("pkgName", paramString);
        }

        public void setSlotId(String paramString)
        {
            addParam("slotId", paramString);
        }

        public void setVariantId(String paramString)
        {
            addParam("variantId", paramString);
        }
    }
}
